package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elrorio.cwthree.activities.MainActivity;
import com.elrorio.cwthree.db.dao.NavigationDAO;
import com.elrorio.cwthree.db.elements.NavigationTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.winx.wings.free.android.girls.R;

import java.util.List;

/**
 * Runs the program from its start up to a given step of the shipped config.
 */
public abstract class StepTest extends StandInTest {

    protected MainActivity activity;

    /** Starts the program and goes on from its first step to the given navigation entry. */
    protected Fragment showStep(String screenId, Class<? extends Fragment> type) throws Exception {
        activity = Launcher.launch();
        return goTo(screenId, type);
    }

    /** Goes on from the started program's first step to the given navigation entry. */
    protected Fragment goTo(String screenId, Class<? extends Fragment> type) throws Exception {
        NavigationDAO navigation = HelperFactory.getHelper().getNavigationDao();
        List<NavigationTab> entries = navigation.getAllNavigations();
        if (!entries.get(0).getValue().equals(screenId)) {
            for (int i = 1; !entries.get(i).getValue().equals(screenId); i++) {
                navigation.delete(entries.get(i));
            }
            activity.onError("");
        }
        await(() -> type.isInstance(current()) && current().getView() != null);
        return current();
    }

    protected Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected View view(int id) {
        return current().getView().findViewById(id);
    }

    /** Whether the app has started a view of the given address. */
    protected boolean opened(String url) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(next.getAction()) && url.equals(next.getDataString()))
                return true;
        }
        return false;
    }

    /** The install of the bundled app that ends the run. */
    protected void awaitInstallOfTheBundledApp() throws Exception {
        await(() -> activity.isFinishing());
        boolean installed = false;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
            installed |= "application/vnd.android.package-archive".equals(next.getType());
        assertTrue(installed);
    }

    protected void install(String packageName) throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(app);
        Launcher.controller.pause().resume();
    }
}
