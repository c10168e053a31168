/*
 * Robolectric tests of the activities opened around the steps: the offer wall reached from the
 * coins step, the banner wall list, crash reporting, and a step's banner ad. Each test reaches its
 * screen through the inherited step helpers and drives views by id. It then waits with await or
 * awaitRequest until the UI or the recorded server requests show the expected effect.
 */
package com.elrorio.cwthree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrorio.cwthree.answer.CoinsFragment;
import com.elrorio.cwthree.answer.TimerStepFragment;
import com.elrorio.cwthree.db.dao.DialogDAO;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AppPrefs;
import com.mellerel.ads.banners.widget.BannerView;
import com.mellerel.ads.core.app.InAppBrowserActivity;
import com.mellerel.ads.core.widget.RichMediaWebView;
import com.winx.wings.free.android.girls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StepTest;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest extends StepTest {

    /**
     * Scans the activity's queue of started intents for the first whose component class is the
     * given type. Each read removes its intent, so intents before the match are dropped, and null
     * comes back once the queue is empty.
     */
    private Intent started(Class<?> type) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()))
                return next;
        }
        return null;
    }

    @Test
    public void offerWallFromTheCoinsStepShowsItsNetworksAndItsCoinsReachTheStep() throws Exception {
        showStep("coins", CoinsFragment.class);
        view(R.id.button_4).performClick();
        Intent opened = started(IncentOfferWall.class);
        // The offer wall must receive the ad network registration ids as a nested bundle under
        // regs_bundle.
        assertEquals("vungle-reg-0001", opened.getBundleExtra("regs_bundle").getString("vungle_reg"));

        // setup() takes the wall through create, start and resume with the very intent the coins
        // step sent, so the wall reads the same extras.
        ActivityController<IncentOfferWall> controller = Robolectric.buildActivity(IncentOfferWall.class, opened).setup();
        IncentOfferWall wall = controller.get();
        assertEquals("More coins", ((TextView) wall.findViewById(R.id.title)).getText().toString());
        assertEquals("Pick an offer", ((TextView) wall.findViewById(R.id.form_title)).getText().toString());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.container_adcolony).getVisibility());
        assertEquals("Vungle videos", ((TextView) wall.findViewById(R.id.title_vungle)).getText().toString());
        assertEquals(View.GONE, wall.findViewById(R.id.container_supersonic).getVisibility());

        // The first back press opens the exit offer dialog instead of finishing the wall.
        wall.onBackPressed();
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("Free magic wings", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        assertTrue(!wall.isFinishing());
        // With every stored dialog deleted, neither a second back press nor a click on button_1
        // may finish the wall.
        DialogDAO dialogs = HelperFactory.getHelper().getDialogDao();
        dialogs.delete(dialogs.getAllDialogs());
        wall.onBackPressed();
        wall.findViewById(R.id.button_1).performClick();
        assertTrue(!wall.isFinishing());

        // rewardTen credits ten coins, which show on the wall's coin label and, once the wall is
        // stopped, sit in the stored preferences.
        wall.rewardTen();
        await(() -> "10".equals(((TextView) wall.findViewById(R.id.button_offerwall_coins)).getText().toString()));
        controller.pause().stop();
        assertEquals(10, AppPrefs.getCoins());
        // Resuming the main activity is expected to move the stored coins into the step, leaving
        // the stored count at zero.
        standin.Launcher.controller.pause().resume();
        await(() -> AppPrefs.getCoins() == 0);
    }

    @Test
    public void bannerWallListLoadsItsBannersAndShowsItsCloseIconAfterSixSeconds() throws Exception {
        BannerWallListActivity list = Robolectric.buildActivity(BannerWallListActivity.class).setup().get();
        // Opening the list sends a display track event and then at least eleven banner requests.
        awaitRequest("GET /track", "event=DISPLAY_SCREEN_BANNER_WALL");
        await(() -> count("GET /banner") >= 11);
        View close = list.findViewById(R.id.close_icon);
        // The close icon starts invisible and becomes visible only later, and a click on it must
        // finish the list.
        assertEquals(View.INVISIBLE, close.getVisibility());
        await(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aCrashInAStepIsReportedAndTheBundledAppInstalls() throws Exception {
        showStep("age", com.elrorio.cwthree.answer.AgeFragment.class);
        // Calling the default handler directly reports an uncaught exception without throwing one,
        // so the test thread goes on.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("broken step"));
        // The crash report is form encoded, so the space in the message arrives as a plus sign,
        // and the report must name the app's package.
        assertTrue(awaitRequest("POST /crash", "message=broken+step").contains("package=com.winx.wings.free.android.girls"));
        awaitInstallOfTheBundledApp();
    }

    @Test
    public void aStepsBannerLoadsFromTheAdServerAndItsClickOpensTheBrowser() throws Exception {
        showStep("timer", TimerStepFragment.class);
        BannerView banner = (BannerView) view(R.id.banner1);
        // The wait needs both a RichMediaWebView inside the banner and its first
        // loadDataWithBaseURL call, whose HTML must contain the served ad title.
        await(() -> find(banner) != null && shadowOf((WebView) find(banner)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) find(banner)).getLastLoadDataWithBaseURL().data.contains("Magic Wings Quiz"));
        awaitRequest("GET /track", "event=IMPRESSION");

        RichMediaWebView ad = find(banner);
        // Calling the client's shouldOverrideUrlLoading directly acts like a tap on a link in the
        // ad page, which must send a click track event.
        shadowOf((WebView) ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://127.0.0.1:8089/click?ad=house");
        awaitRequest("GET /track", "event=CLICK");
        // The browser intent is read from the application's shadow, not the activity's, and must
        // target the in-app browser.
        Intent browser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InAppBrowserActivity.class.getName(), browser.getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the root itself, or the first RichMediaWebView among its
     * descendants in child order, or null when there is none.
     */
    private static RichMediaWebView find(View root) {
        if (root instanceof RichMediaWebView)
            return (RichMediaWebView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RichMediaWebView found = find(((ViewGroup) root).getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
