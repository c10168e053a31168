/*
 * Robolectric tests that run every step type through the activity, from age entry through checks,
 * timers, the slot machine, the app wall, banner walls and the final screens to the coin step.
 * Tests either open a step with showStep, or launch and first rewrite database rows so that a step
 * takes another path. They check views by id, stored preferences, dialogs, toasts and recorded
 * requests, and they clear that record when a later request must come from a later action. Two
 * tests hold AsyncTask work in a list and run it only after its step was left.
 */
package com.elrorio.cwthree.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.elements.NavigationTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.DeviceInfo;
import com.winx.wings.free.android.girls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Launcher;
import standin.StepTest;

/**
 * Each step as the program runs it: started from the shipped config through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StepsTest extends StepTest {

    @Test
    public void ageStoresAValidYearAndGenderAndGoesOn() throws Exception {
        // Picker value 39 is refused twice: first for the missing gender, then, with female
        // chosen, as an incorrect date. Either way no birth year is stored.
        showStep("age", AgeFragment.class);
        NumberPicker years = (NumberPicker) view(R.id.pickerdate);
        years.setValue(39);
        view(R.id.button_1).performClick();
        assertEquals(activity.getString(R.string.select_gender), ShadowToast.getTextOfLatestToast());
        view(R.id.button_female).performClick();
        view(R.id.button_1).performClick();
        assertEquals(activity.getString(R.string.incorrect_date), ShadowToast.getTextOfLatestToast());
        assertEquals("", AppPrefs.getBirthYear());

        // Value 40 passes and is stored as birth year 1999 with the gender, then the step tracks
        // the entered data and goes to the answer step.
        years.setValue(40);
        view(R.id.button_1).performClick();
        assertEquals("1999", AppPrefs.getBirthYear());
        assertEquals("female", AppPrefs.getGender());
        awaitRequest("GET /track", "event=ENTERED_DATA_AGE");
        await(() -> current() instanceof AnswerFragment);
    }

    @Test
    public void answerShowsTheInputsAndKeepsEachAnswerByKey() throws Exception {
        showStep("answer", AnswerFragment.class);
        assertEquals(View.VISIBLE, view(R.id.circlePageIndicator).getVisibility());
        assertEquals("Your answers shape your wings.", ((TextView) view(R.id.description)).getText().toString());
        ViewGroup inputs = (ViewGroup) view(R.id.inputs);
        // Children 1 and 3 of the inputs container are the edit fields whose texts are checked by
        // key below.
        assertEquals("Your name", ((TextView) inputs.getChildAt(0)).getText().toString());
        ((EditText) inputs.getChildAt(1)).setText("Bloom");
        ((EditText) inputs.getChildAt(3)).setText("pink");
        view(R.id.button_1).performClick();
        // Each answer is kept in the answers preferences under its input's key.
        assertEquals("Bloom", activity.getSharedPreferences("answers", 0).getString("name", null));
        assertEquals("pink", activity.getSharedPreferences("answers", 0).getString("color", null));
        await(() -> current() instanceof ScreenFragment);
        assertTrue(AppPrefs.getCurrentStep() > 0);
    }

    @Test
    public void checkRunsItsTimerThenShowsTheServedFaultsWithTheirFixes() throws Exception {
        showStep("check", ScreenFragment.class);
        // The served description has the device name, upper-cased, put into its text.
        assertEquals("We look for what may slow your " + DeviceInfo.getDeviceName().toUpperCase() + " down.",
                ((TextView) view(R.id.description)).getText().toString());
        // Entering the step shows an offer dialog and, once that is declined, a second dialog that
        // is declined too before the timer runs.
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Free magic wings", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> ShadowAlertDialog.getLatestDialog() != offer);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // While the timer shows its wait title, a click on button_1 leaves it enabled.
        await(() -> "Please wait".equals(((TextView) view(R.id.TitleProgressBr)).getText().toString()));
        view(R.id.button_1).performClick();
        assertTrue(view(R.id.button_1).isEnabled());
        await(() -> view(R.id.fault_container_1).getVisibility() == View.VISIBLE);
        // The faults request names its category and the app; the first served fault gets a fix
        // button, the second gets none.
        assertTrue(awaitRequest("GET /faults", "category=performance").contains("app=cw3"));
        assertEquals("Battery drains fast", ((TextView) view(R.id.fail_text_1)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.fail_button_1).getVisibility());
        assertEquals("Memory is fine", ((TextView) view(R.id.fail_text_2)).getText().toString());
        assertEquals(View.GONE, view(R.id.fail_button_2).getVisibility());

        // Cleared so that the next video request must come from the click on button_2.
        server.requests.clear();
        view(R.id.button_2).performClick();
        await(() -> current() instanceof TimerStepFragment);
        awaitRequest("GET /vast", "placement=video");
    }

    @Test
    public void checkWithoutItsTimerShowsTheFaultsAtOnceAndFixAllOpensEachFaultsOwnDialog() throws Exception {
        // Before the check step shows, its timer is deleted and its fault type becomes second. Its
        // second dialog also takes its description as its title, so the fault dialog opened later
        // can be recognised.
        activity = Launcher.launch();
        ScreenTab check = HelperFactory.getHelper().getScreenDao().getScreensType("check").get(0);
        HelperFactory.getHelper().getTimerDAO().deleteById(check.getTimer().getId());
        check.setTypeFault("second");
        HelperFactory.getHelper().getScreenDao().update(check);
        DialogTab faultDialog = HelperFactory.getHelper().getDialogDao().getDialogsScreen(check.getId()).get(1);
        faultDialog.setTitle(faultDialog.getDescription());
        HelperFactory.getHelper().getDialogDao().update(faultDialog);

        goTo("check", ScreenFragment.class);
        // Both served faults must be saved for the screen before the dialogs are handled.
        await(() -> HelperFactory.getHelper().getFaultDao().getFailScreen(check.getId()).size() == 2);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> ShadowAlertDialog.getLatestDialog() != offer);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Without a timer the faults appear at once and the timer container is gone; button_1 then
        // opens the fault's own dialog.
        await(() -> view(R.id.fail_button_2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.container_timer).getVisibility());
        view(R.id.button_1).performClick();
        assertEquals("Install Magic Wings Quiz to unlock your wings",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void stepsWithTheirHeaderHiddenTakeTheGlobalBackground() throws Exception {
        activity = Launcher.launch();
        // Navigation entry i + 1 is pointed at screens[i], so entries 1 to 4 lead through these
        // four screens, each with its header hidden.
        String[] screens = {"age", "appwall", "timer", "final"};
        List<NavigationTab> entries = HelperFactory.getHelper().getNavigationDao().getAllNavigations();
        for (int i = 0; i < screens.length; i++) {
            ScreenTab screen = HelperFactory.getHelper().getScreenDao().getScreensType(screens[i]).get(0);
            screen.setDisplayHeader(false);
            HelperFactory.getHelper().getScreenDao().update(screen);
            entries.get(i + 1).setValue(screens[i]);
            HelperFactory.getHelper().getNavigationDao().update(entries.get(i + 1));
        }
        for (String screen : screens) {
            Fragment before = current();
            // Each onError call moves to the next entry. The wait also needs the new fragment's
            // view before its root background is read, and that background must be white.
            activity.onError("");
            await(() -> current() != before && current().getView() != null);
            assertEquals(screen, AppPrefs.getScreenType());
            View root = ((ViewGroup) current().getView()).getChildAt(0);
            assertEquals(Color.WHITE, ((ColorDrawable) root.getBackground()).getColor());
        }
    }

    @Test
    public void timerCountsDownFasterThroughEachMinusAdAndGoesOnAtZero() throws Exception {
        TimerStepFragment timer = (TimerStepFragment) showStep("timer", TimerStepFragment.class);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The start dialog's positive button starts the countdown, which the test awaits through
        // the fragment's own fields.
        await(() -> timer.timerRunning && timer.secondsLeft > 0);
        assertEquals(View.VISIBLE, view(R.id.container_timer).getVisibility());
        TextView right = (TextView) view(R.id.minusSevenRight);
        // Each minus ad takes two seconds off the offered cut: the label goes from -5 sec to -3
        // sec after the interstitial, and to -1 sec after the video.
        assertEquals("-5 sec", right.getText().toString());

        // Cleared so that the ad requests below must come from the minus clicks.
        server.requests.clear();
        view(R.id.minusSevenLeft).performClick();
        awaitRequest("GET /interstitial", "placement=interstitial");
        await(() -> "-3 sec".equals(right.getText().toString()));

        view(R.id.minusSevenRight).performClick();
        awaitRequest("GET /vast", "placement=video");
        await(() -> "-1 sec".equals(right.getText().toString()));
        awaitRequest("GET /track", "event=CLICK_MINUS_2");

        // Once the countdown reaches zero, the slot machine follows and the final timer screen is
        // tracked.
        await(() -> current() instanceof SlotMachineFragment);
        awaitRequest("GET /track", "event=DISPLAY_SCREEN_TIMER_FINAL");
    }

    @Test
    public void slotMachineWinsEveryThirdSpinAndItsPrizeOpensTheRequest() throws Exception {
        showStep("slot", SlotMachineFragment.class);
        // A spin count of 3 makes the next spin a winning one, so one click hides the spin button
        // and shows the prize button.
        AppPrefs.setSpinCount(3);
        assertEquals(View.GONE, view(R.id.button_3).getVisibility());
        view(R.id.button_1).performClick();
        await(() -> view(R.id.button_3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.button_1).getVisibility());

        view(R.id.button_3).performClick();
        // The prize opens the offer's click URL, then button_2 moves on to the app wall.
        assertTrue(opened("http://127.0.0.1:8089/click?id=com.example.wingsquiz"));
        view(R.id.button_2).performClick();
        await(() -> current() instanceof AppWallFragment);
    }

    @Test
    public void appWallUnlocksOnceTheOfferIsInstalled() throws Exception {
        showStep("appwall", AppWallFragment.class);
        assertEquals("Install one app for Winx Wings", ((TextView) view(R.id.title)).getText().toString());
        // The app wall stays locked until its offer is installed: the positive button only records
        // the pending package, and a resume without the install changes nothing.
        assertTrue(!view(R.id.button_1).isEnabled());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "com.example.wingsquiz".equals(AppPrefs.getPendingPackage()));
        Launcher.controller.pause().resume();
        assertTrue(!view(R.id.button_1).isEnabled());

        // Once the package is installed in the shadow package manager, accepting the offer again
        // and resuming enables button_1.
        PackageInfo quiz = new PackageInfo();
        quiz.packageName = "com.example.wingsquiz";
        shadowOf(activity.getPackageManager()).installPackage(quiz);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "com.example.wingsquiz".equals(AppPrefs.getPendingPackage()));
        Launcher.controller.pause().resume();
        await(() -> view(R.id.button_1).isEnabled());
        view(R.id.button_1).performClick();
        await(() -> current() instanceof BannerWallFragment);
    }

    @Test
    public void eachBannerWallLoadsItsBannersAndGoesOn() throws Exception {
        showStep("bannerwall1", BannerWallFragment.class);
        // Each wall must request at least three banners and enable button_1, whose click leads to
        // the next screen type in the array.
        for (String next : new String[]{"bannerwall2", "bannerwall3", "bannerwall4", "finaldownload"}) {
            server.requests.clear();
            Fragment wall = current();
            await(() -> count("GET /banner") >= 3);
            await(() -> view(R.id.button_1).isEnabled());
            view(R.id.button_1).performClick();
            await(() -> current() != wall && current().getView() != null && next.equals(AppPrefs.getScreenType()));
        }
    }

    @Test
    public void finalDownloadListsTheFeedsOffersThenConvertsAndInstalls() throws Exception {
        showStep("finaldownload", FinalDownloadFragment.class);
        assertEquals("Your Winx Wings wings are ready", ((TextView) view(R.id.title)).getText().toString());
        ViewGroup offers = (ViewGroup) view(R.id.container_appwall);
        // The feed supplies two offers. Clicking the first opens its click URL, records its
        // package as pending and sends a tracked click.
        await(() -> offers.getChildCount() == 2);
        assertEquals("Magic Wings Quiz", ((TextView) offers.getChildAt(0).findViewById(R.id.textview_title)).getText().toString());
        offers.getChildAt(0).performClick();
        assertTrue(opened("http://127.0.0.1:8089/click?id=com.example.wingsquiz"));
        assertEquals("com.example.wingsquiz", AppPrefs.getPendingPackage());
        awaitRequest("GET /track", "event=CLICK_OFFER_FINAL_STEEP");

        // The enabled button_1 sends a conversion, and the bundled app's install follows.
        await(() -> view(R.id.button_1).isEnabled());
        view(R.id.button_1).performClick();
        awaitRequest("GET /track", "event=CONVERSION");
        awaitInstallOfTheBundledApp();
    }

    @Test
    public void finalListsTheFeedsOffersThenConvertsAndInstalls() throws Exception {
        showStep("final", FinalScreenFragment.class);
        assertEquals("All done! Winx Wings is waiting for you.", ((TextView) view(R.id.title)).getText().toString());
        ViewGroup offers = (ViewGroup) view(R.id.container_appwall);
        await(() -> offers.getChildCount() == 2);
        assertEquals("Fairy Dress Up", ((TextView) offers.getChildAt(1).findViewById(R.id.textview_title)).getText().toString());
        // As on the download step, the button sends a conversion and ends with the bundled app's
        // install.
        await(() -> view(R.id.button_1).isEnabled());
        view(R.id.button_1).performClick();
        awaitRequest("GET /track", "event=CONVERSION");
        awaitInstallOfTheBundledApp();
    }

    @Test
    public void finalEndsTheRunEvenWhenLeftBeforeItsLastTaskRuns() throws Exception {
        showStep("final", FinalScreenFragment.class);
        // overrideExecutor collects AsyncTask work in held instead of running it, so the button's
        // task is still pending when onError leaves the step.
        List<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        await(() -> view(R.id.button_1).isEnabled());
        view(R.id.button_1).performClick();
        activity.onError("");
        await(() -> current() instanceof CoinsFragment && current().getView() != null);
        // A copy is iterated because running a held task may queue more into held. The install
        // must happen even though the step is gone.
        new ArrayList<Runnable>(held).forEach(Runnable::run);
        awaitInstallOfTheBundledApp();
    }

    @Test
    public void theFinalStepsCanBeLeftWhileTheirOffersLoad() throws Exception {
        activity = Launcher.launch();
        List<Runnable> held = new ArrayList<Runnable>();
        // Offer loading is held back while both final steps are left, and running the held tasks
        // afterwards must not fail.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        goTo("finaldownload", FinalDownloadFragment.class);
        activity.onError("");
        await(() -> current() instanceof FinalScreenFragment && current().getView() != null);
        activity.onError("");
        await(() -> current() instanceof CoinsFragment && current().getView() != null);
        new ArrayList<Runnable>(held).forEach(Runnable::run);
    }

    @Test
    public void coinsComeFromAnAdAnOfferAndTheAppWallUntilTheRunEnds() throws Exception {
        CoinsFragment coins = (CoinsFragment) showStep("coins", CoinsFragment.class);
        // Both buttons must be enabled before the three coin sources are tried in turn.
        await(() -> view(R.id.button_1).isEnabled() && view(R.id.button_3).isEnabled());

        // The video button stays disabled during its ad and is enabled again after ten coins are
        // credited.
        view(R.id.button_2).performClick();
        assertTrue(!view(R.id.button_2).isEnabled());
        awaitRequest("GET /vast", "placement=video");
        await(() -> coins.coins == 10);
        await(() -> view(R.id.button_2).isEnabled());

        // The offer dialog's message starts with the offer name. Accepting records the package,
        // and installing it brings the total to fifteen.
        view(R.id.button_1).performClick();
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(offer).getMessage().toString().startsWith("Magic Wings Quiz"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "com.example.wingsquiz".equals(AppPrefs.getPendingPackage()));
        install("com.example.wingsquiz");
        await(() -> coins.coins == 15);

        view(R.id.button_3).performClick();
        // onItemClick at position 1 picks the second app wall entry, and installing it ends the
        // run with the bundled app's install.
        coins.onItemClick(null, null, 1, 1);
        assertTrue(opened("http://127.0.0.1:8089/click?id=com.example.dressup"));
        install("com.example.dressup");
        awaitInstallOfTheBundledApp();
    }

    @Test
    public void minusAdsThatFailStillShortenTheTimerAndOpenTheBannerWall() throws Exception {
        TimerStepFragment timer = (TimerStepFragment) showStep("timer", TimerStepFragment.class);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> timer.timerRunning);
        TextView right = (TextView) view(R.id.minusSevenRight);
        // Drains the started-intent queue so the count below sees only intents from the minus
        // clicks.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        // With the server stopped the ad requests fail, yet each click still shortens the label;
        // the finally block restarts the server for what follows.
        server.stop();
        try {
            view(R.id.minusSevenLeft).performClick();
            await(() -> "-3 sec".equals(right.getText().toString()));
            view(R.id.minusSevenRight).performClick();
            await(() -> "-1 sec".equals(right.getText().toString()));
        } finally {
            startServer();
        }
        // Each failed ad is expected to open the banner wall list, so at least two such intents
        // must be found.
        int walls = 0;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith("BannerWallListActivity"))
                walls++;
        }
        assertTrue(walls >= 2);
    }
}
