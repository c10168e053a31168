/*
 * Robolectric tests of the main activity. They cover start-up from the served config, stepping
 * through navigation entries to the final install, step lookup that does not depend on the locale,
 * and the location prompt on the splash.
 */
package com.elrorio.cwthree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.elrorio.cwthree.answer.AgeFragment;
import com.elrorio.cwthree.answer.AnswerFragment;
import com.elrorio.cwthree.answer.TimerStepFragment;
import com.elrorio.cwthree.db.dao.NavigationDAO;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AdManager;
import com.elrorio.cwthree.utils.AppPrefs;
import com.winx.wings.free.android.girls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Locale;

import standin.Launcher;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInTest {

    @Test
    public void startFetchesTheConfigAndShowsTheFirstStep() throws Exception {
        MainActivity activity = Launcher.launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AgeFragment);
        assertEquals("age", AppPrefs.getScreenType());
        // The shipped config yields thirteen steps, and the run starts at step index zero.
        assertEquals(13, AppPrefs.getStepCount());
        assertEquals(0, AppPrefs.getCurrentStep());
        assertTrue(server.requests.contains("GET /config"));
    }

    @Test
    public void eachDoneStepShowsTheNextEntryAndTheLastInstallsTheBundledApp() throws Exception {
        MainActivity activity = Launcher.launch();
        NavigationDAO navigation = HelperFactory.getHelper().getNavigationDao();
        // subList(2, 13) spans indices 2 through 12, so only the first two of the thirteen entries
        // remain and the run ends two steps later.
        navigation.delete(navigation.getAllNavigations().subList(2, 13));

        // onError moves on to the next navigation entry, which is the answer step here.
        activity.onError("");
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AnswerFragment);
        assertEquals("answer", AppPrefs.getScreenType());

        // With no entry left, the activity finishes and starts a package-install view intent for
        // result, whose file must exist and hold data.
        activity.onError("");
        await(() -> activity.isFinishing());
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void stepTypesReadTheSameInATurkishLocale() {
        Locale before = Locale.getDefault();
        // In a Turkish default locale, case mapping treats the letter i differently; for example,
        // TIMERSTEP lowercases to tımerstep. The lookup must still find the timer step, and the
        // finally block restores the previous locale for later tests.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertTrue(AdManager.createStepFragment("timerStep") instanceof TimerStepFragment);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void withLocationOffTheSplashAsksForItAndGoesOnEitherWay() throws Exception {
        // An empty allowed-providers setting means location is off, which makes the splash show
        // its prompt.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog geo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Turn on location", shadowOf(geo).getTitle().toString());
        assertEquals("Not now", geo.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Declining moves on to the first step, records that the prompt is disabled, and shows no
        // further dialog.
        geo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AgeFragment);
        assertTrue(AppPrefs.isGeoDialogDisabled());
        assertEquals(geo, ShadowAlertDialog.getLatestDialog());
    }
}
