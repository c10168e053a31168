/*
 * Drives each ad format end to end against the test server: banners and banner walls,
 * interstitials, video, the overlay offer screen and install tracking. Helpers build managers on
 * fresh activities and append their callbacks to a list; tests then wait on that list with await
 * or on server requests with awaitRequest, since loading is asynchronous. nextStarted consumes the
 * next intent recorded by the application, and find locates views inside trees built by the SDK.
 */
package com.mellerel.ads.formats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mellerel.ads.banners.widget.BannerView;
import com.mellerel.ads.banners.widget.BannerWallView;
import com.mellerel.ads.core.app.InAppBrowserActivity;
import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.receivers.AppInstallReceiver;
import com.mellerel.ads.core.util.Tracker;
import com.mellerel.ads.core.widget.RichMediaWebView;
import com.mellerel.ads.interstitial.app.InterstitialActivity;
import com.mellerel.ads.interstitial.manager.InterstitialCallback;
import com.mellerel.ads.interstitial.manager.InterstitialManager;
import com.mellerel.ads.overlay.app.OverlayActivity;
import com.mellerel.ads.video.VideoAdListener;
import com.mellerel.ads.video.VideoAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest extends StandInTest {

    private static AdParameters params(String placement) {
        return new AdParameters.Builder().setAffId("1001").setPublisherId("2002").setAppKey("cw3")
                .setPlacementKey(placement).build();
    }

    /**
     * Depth-first, pre-order search: the root itself wins if it matches, otherwise the first match
     * among the children in child order, otherwise null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** An interstitial for a new activity; its events are added to the list. */
    private static InterstitialManager interstitial(final List<String> events) {
        // Each call builds its own activity, so no two managers share one.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialManager manager = new InterstitialManager(activity, params("interstitial"));
        manager.setCallback(new InterstitialCallback() {
            public void onAdReceived(InterstitialManager m) { events.add("received"); }
            public void onAdReceiveFailed(InterstitialManager m) { events.add("failed"); }
            // onAdOpened is logged as "ready"; the reload test looks for that word.
            public void onAdOpened(InterstitialManager m) { events.add("ready"); }
            public void onAdClosed(InterstitialManager m) { events.add("closed"); }
        });
        return manager;
    }

    /** The video manager started for a new activity; its events are added to the list. */
    private static VideoAdManager video(final List<String> events, String placement) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A single shared instance: each call replaces its listener before start, and the tests
        // stop it after use.
        VideoAdManager manager = VideoAdManager.getInstance();
        manager.setListener(new VideoAdListener() {
            public void onOptionsReady(VideoAdManager m) { events.add("ready"); }
            public void onOptionsFailed(VideoAdManager m) { events.add("failed"); }
            public void onAdDismissed(VideoAdManager m) { events.add("dismissed"); }
            public void onAdClicked(VideoAdManager m) { events.add("clicked"); }
        });
        manager.start(params(placement), activity);
        return manager;
    }

    private static Intent nextStarted() {
        // Reads from the application's shadow, so intents started from any activity are seen; each
        // call consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bannerShowsTheServedAdAndAClickOpensTheBrowser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView banner = new BannerView(activity);
        activity.setContentView(banner);
        banner.loadAd(params("default"));

        // Waiting for the impression ensures the ad has loaded before its web view content is
        // inspected.
        awaitRequest("GET /track", "event=IMPRESSION");
        RichMediaWebView webView = find(banner, RichMediaWebView.class);
        // The ad markup must have been loaded through loadDataWithBaseURL and contain the ad-link
        // element.
        assertTrue(shadowOf((WebView) webView).getLastLoadDataWithBaseURL().data.contains("id=\"ad-link\""));
        assertTrue(awaitRequest("GET /banner", "network=elrorio").contains("placement=default"));

        // Calling the web client's URL override directly acts as a tap on a link; a CLICK must be
        // tracked and InAppBrowserActivity opened with that URL in its url extra.
        shadowOf((WebView) webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:8089/click?ad=house");
        awaitRequest("GET /track", "event=CLICK");
        Intent browser = nextStarted();
        assertEquals(InAppBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/click?ad=house", browser.getStringExtra("url"));

        BannerWallView wall = new BannerWallView(activity, null);
        // The wall is given a 150-pixel height and must end up with three children once its ads
        // arrive.
        activity.setContentView(wall, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        wall.setParams(params("default"));
        await(() -> wall.getChildCount() == 3);
    }

    @Test
    public void interstitialShowsTheServedAdAndClosesWithItsButton() throws Exception {
        final List<String> events = new ArrayList<String>();
        InterstitialManager manager = interstitial(events);
        // Showing without a prior load must fetch the ad, report "received" and start
        // InterstitialActivity with the ad markup in its ad_data extra.
        manager.show();
        await(() -> events.contains("received"));
        awaitRequest("GET /interstitial", "network=elrorio");

        Intent shown = nextStarted();
        assertEquals(InterstitialActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getStringExtra("ad_data").contains("ad-link"));
        // Building the activity from the recorded intent gives it the same extras; the first
        // Button in its content closes it.
        ActivityController<InterstitialActivity> controller = Robolectric.buildActivity(InterstitialActivity.class, shown).setup();
        ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
        find(content, android.widget.Button.class).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void interstitialLoadedAfterAFailedShowIsKeptNotShown() throws Exception {
        final List<String> events = new ArrayList<String>();
        InterstitialManager manager = interstitial(events);
        // With the server stopped, show must fail; the finally block restarts the server even if
        // the wait times out, so later tests still have it.
        server.stop();
        try {
            manager.show();
            await(() -> events.contains("failed"));
        } finally {
            startServer();
        }
        // A load after the failed show must add "ready" as the second event, after "failed".
        manager.load();
        await(() -> events.size() > 1);
        assertEquals("ready", events.get(1));
    }

    @Test
    public void videoHandsTheServedVastToThePlayer() throws Exception {
        // The "video" placement must report ready and "novideo" failed; the shared manager is
        // stopped between the two.
        for (String placement : new String[]{"video", "novideo"}) {
            final List<String> events = new ArrayList<String>();
            VideoAdManager manager = video(events, placement);
            manager.show();
            await(() -> !events.isEmpty());
            assertEquals(placement, "video".equals(placement) ? "ready" : "failed", events.get(0));
            manager.stop();
        }
        // The served VAST must be requested for network elrorio-vast and tracked with
        // request_type=vast.
        awaitRequest("GET /vast", "network=elrorio-vast");
        awaitRequest("GET /track", "request_type=vast");
    }

    @Test
    public void videoAskedForAfterItsOptionsLoadedIsStillShown() throws Exception {
        final List<String> events = new ArrayList<String>();
        VideoAdManager manager = video(events, "video");
        // Without a show asked for, the loaded ad is only preloaded.
        await(() -> events.contains("dismissed"));
        // A show after the preload must still report "ready".
        manager.show();
        await(() -> events.contains("ready"));
        manager.stop();
    }

    @Test
    public void overlayShowsTheFirstOfferAndOpensItsLink() throws Exception {
        // Not made visible: its birds and clouds would animate without end.
        OverlayActivity overlay = Robolectric.buildActivity(OverlayActivity.class).create().start().resume().get();
        // The overlay fetches its offers with aff=aff and then their icon; waiting for both
        // ensures the offer button exists.
        awaitRequest("GET /offers", "aff=aff");
        awaitRequest("GET /icon.png", "");
        // The first Button in the decor view is the offer's; its click must open the offer link.
        find(overlay.getWindow().getDecorView(), android.widget.Button.class).performClick();

        // The click is handled asynchronously, so the test peeks without consuming until an intent
        // appears, then takes it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:8089/click?offer=wingsquiz"), open.getData());
    }

    @Test
    public void installOfTheSavedPackageSendsTheInstallEvent() throws Exception {
        // Saving ad parameters with a package name lets a later install of that package be
        // attributed.
        Tracker.getInstance(RuntimeEnvironment.getApplication()).saveAdParameters(params("default"), "com.example.wingsquiz");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.wingsquiz"));
        // The manifest must register AppInstallReceiver first for PACKAGE_ADDED; it is invoked
        // directly with the intent.
        List<android.content.BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(added);
        assertEquals(AppInstallReceiver.class, receivers.get(0).getClass());
        receivers.get(0).onReceive(RuntimeEnvironment.getApplication(), added);
        // The install event must carry the saved package in its info parameter.
        assertTrue(awaitRequest("GET /track", "event=INSTALL").contains("info=com.example.wingsquiz"));
    }
}
