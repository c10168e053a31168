package standin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorio.cwthree.activities.MainActivity;
import com.elrorio.cwthree.answer.SplashFragment;
import com.elrorio.cwthree.utils.AppPrefs;
import com.winx.wings.free.android.girls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the program as its host does: with the stand-in server running, it launches MainActivity
 * on a device that has location on, lets the main looper run until the first step screen shows,
 * saves a picture of the screen as target/screen.png and prints the screen and its texts.
 * Run it with: mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends StandInTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First step screen: " + currentStep(activity).getClass().getSimpleName()
                + " (screen \"" + AppPrefs.getScreenType() + "\"), saved as target/screen.png");
        printTexts(currentStep(activity).getView());
    }

    /** The running program, for tests that take it through pause and resume. */
    public static ActivityController<MainActivity> controller;

    /** Launches the program and runs it until the first step after the splash shows. */
    public static MainActivity launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps,network");
        await(() -> currentStep(activity) != null && !(currentStep(activity) instanceof SplashFragment)
                && currentStep(activity).getView() != null);
        return activity;
    }

    static Fragment currentStep(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
