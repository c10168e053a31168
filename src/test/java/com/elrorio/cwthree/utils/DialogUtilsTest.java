/*
 * Tests the dialog helpers and the step-to-fragment mapping against rows parsed from an inline
 * JSON config. Before each test, loadRows parses one screen whose first button carries an offer
 * dialog and whose second has none, plus a screen dialog stored under the moment "start"; the
 * tests read these rows back through the DAO helper. Dialogs are driven on Robolectric's main
 * looper: shown() drains it and takes the latest dialog, and click() presses a button and drains
 * again. Results are observed through the events the callback records, the intent the activity
 * started and AppPrefs.
 */
package com.elrorio.cwthree.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.elrorio.cwthree.answer.AgeFragment;
import com.elrorio.cwthree.answer.AnswerFragment;
import com.elrorio.cwthree.answer.AppWallFragment;
import com.elrorio.cwthree.answer.BannerWallFragment;
import com.elrorio.cwthree.answer.CoinsFragment;
import com.elrorio.cwthree.answer.FinalDownloadFragment;
import com.elrorio.cwthree.answer.FinalScreenFragment;
import com.elrorio.cwthree.answer.ScreenFragment;
import com.elrorio.cwthree.answer.SlotMachineFragment;
import com.elrorio.cwthree.answer.TimerStepFragment;
import com.elrorio.cwthree.callbacks.LoadCallback;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.factory.HelperFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    /**
     * Text-options template whose %s String.format fills with the visible text; every text using
     * it gets font f1, size 16 and black. Single quotes are swapped for double quotes only after
     * the whole config is assembled.
     */
    private static final String TEXT = "{'text':'%s','font':'f1','size':16,'color':'#000000'}";

    private Activity activity;
    private ScreenTab screen;
    /**
     * Records callback calls in order, so one assertEquals on toString checks the whole sequence,
     * e.g. "[failed OFFER]". JUnit makes a new instance per test, so it starts empty each time.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Logs onFailed with its error string and onCancel as fixed text; it is the callback handed to
     * every helper under test.
     */
    private final LoadCallback callback = new LoadCallback() {
        public void onFailed(String error) { events.add("failed " + error); }
        public void onCancel() { events.add("cancel"); }
    };

    @Before
    public void loadRows() throws Exception {
        // Deliberately left open after its button array so each use can close it: the button's
        // dialog_button appends the brace directly, while the screen dialog first adds
        // 'moment':'start'. Its POSITIVE and NEGATIVE buttons are the two the tests press.
        String offer = "{'title':" + String.format(TEXT, "Free wings") + ",'description':" + String.format(TEXT, "Install the quiz")
                + ",'url_offer':'http://127.0.0.1:8089/click?id=com.example.wingsquiz','no_dialog_title':'Sure?',"
                + "'no_dialog_text':'You lose the wings','no_dialog_button_yes':'Get them','no_dialog_button_no':'Skip',"
                + "'button':[{'text':'Yes','type_button':'POSITIVE'},{'text':'No','type_button':'NEGATIVE'}]";
        // The quote swap covers the whole string, so no text here may contain an apostrophe. The
        // screen has type ageStep and two buttons in this order: "Next" with the offer dialog and
        // "Plain" without one.
        ConfigLoader.parseConfig(null, ("{'fonts':[{'id':'f1','value':'DejaVuSans.ttf'}],'screens':[{'id':'s1','type':'ageStep',"
                + "'button':[{'text':'Next','dialog_button':" + offer + "}},{'text':'Plain'}],"
                + "'dialog':[" + offer + ",'moment':'start'}]}]}").replace('\'', '"'));
        // Looked up with the string s1 given as the screen's id in the config; only the first
        // match is used.
        screen = HelperFactory.getHelper().getScreenDao().getScreensType("s1").get(0);
        // setup() takes the activity through create, start and resume, so dialogs shown on it have
        // a window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idling first runs any show that was posted rather than run at once. It returns the most
     * recently created dialog, so after a follow-up dialog appears it returns that one, not the
     * first.
     */
    private static AlertDialog shown() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * The idle after the click lets work posted by the button's listener, such as showing the
     * confirmation dialog, finish before the test inspects state.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void offerDialogShowsItsRowsAndItsYesOpensTheOffer() throws Exception {
        // The dialog stored for this screen with moment "start", i.e. the offer fragment closed
        // with that field.
        DialogTab dialog = HelperFactory.getHelper().getDialogDao().getDialogsMoment(screen.getId(), "start").get(0);
        // With a null link, the test expects the link to come from url_offer and the pending
        // package from that URL's id query parameter.
        DialogUtils.showOfferDialog(activity, null, dialog, callback, "OFFER");
        AlertDialog alert = shown();
        assertEquals("Free wings", shadowOf(alert).getTitle().toString());
        assertEquals("Install the quiz", shadowOf(alert).getMessage().toString());
        // The negative label comes from the button list ("No"), not from no_dialog_button_no.
        assertEquals("No", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Accepting is expected to start an ACTION_VIEW for url_offer, store the package as
        // pending, and still report onFailed with the tag passed in, "OFFER".
        click(alert, DialogInterface.BUTTON_POSITIVE);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:8089/click?id=com.example.wingsquiz", opened.getDataString());
        assertEquals("com.example.wingsquiz", AppPrefs.getPendingPackage());
        assertEquals("[failed OFFER]", events.toString());
    }

    @Test
    public void decliningShowsTheNoTextsBeforeGivingUp() throws Exception {
        DialogTab dialog = HelperFactory.getHelper().getDialogDao().getDialogsMoment(screen.getId(), "start").get(0);
        // A non-null link is passed here, but since declining never starts an activity, this test
        // does not show which link would be used.
        DialogUtils.showOfferDialog(activity, "http://127.0.0.1:8089/click?id=com.example.other", dialog, callback, "OFFER");
        // Declining the offer does not end the flow: a second dialog built from the no_dialog_*
        // fields appears and no callback has fired yet.
        click(shown(), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog second = shown();
        assertEquals("Sure?", shadowOf(second).getTitle().toString());
        assertEquals("You lose the wings", shadowOf(second).getMessage().toString());
        assertTrue(events.isEmpty());

        // Declining again ends the flow with onFailed("OFFER") and no started activity.
        click(second, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[failed OFFER]", events.toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void stepButtonShowsItsDialogOrGoesStraightOn() throws Exception {
        // The test relies on the buttons coming back in config order: index 0 is "Next" with a
        // dialog, index 1 is "Plain" without.
        List<ButtonTab> buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
        // A button without a dialog reports straight away, with the tag "BUTTON", and shows
        // nothing.
        DialogUtils.handleButtonClick(activity, null, buttons.get(1), screen, callback);
        assertEquals("[failed BUTTON]", events.toString());

        // Cleared so the second case is judged by its own events only.
        events.clear();
        // Accepting this button's dialog reports no callback; instead it leaves an ad marked as
        // pending.
        DialogUtils.handleButtonClick(activity, null, buttons.get(0), screen, callback);
        click(shown(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(events.isEmpty());
        assertTrue(AppPrefs.isAdPending());
    }

    @Test
    public void eachStepTypeGetsItsScreen() {
        // Each pair maps a step type string to the fragment class it must produce; the two banner
        // wall types share one class.
        Object[][] screens = {{"ageStep", AgeFragment.class}, {"answerStep", AnswerFragment.class},
                {"appWallStep", AppWallFragment.class}, {"finalStep", FinalScreenFragment.class},
                {"checkStep", ScreenFragment.class}, {"slotMachineStepOne", SlotMachineFragment.class},
                {"finalDownloadStep", FinalDownloadFragment.class}, {"timerStep", TimerStepFragment.class},
                {"lastStep", CoinsFragment.class}, {"bannerWallOne", BannerWallFragment.class},
                {"bannerWallFour", BannerWallFragment.class}};
        for (Object[] step : screens) {
            // The step name is the assertion message, so a failure names the type that mapped
            // wrongly.
            assertEquals((String) step[0], step[1], AdManager.createStepFragment((String) step[0]).getClass());
        }
        // Fixes the enum at 13 constants against the 11 pairs above, so adding or removing a
        // StepType fails here until this table is checked again.
        assertEquals(StepType.values().length, 13);
        try {
            // A name outside the step types must throw IllegalArgumentException; assertFalse(...,
            // true) fails the test only if the call returns normally.
            AdManager.createStepFragment("geoLocationDialog");
            assertFalse("not a step", true);
        } catch (IllegalArgumentException expected) {
        }
    }
}
