/*
 * Tests the ad SDK's request layer against the test server: options are fetched per app and
 * placement key, networks are picked by rotation, options are validated, a file download is cut
 * off, and events are tracked. Options reach the tests inside each result's params map, read by
 * options(), and several tests pass the same options on to AdSelector or AdValidator. Selection
 * state is expected to persist between separate select calls made with the same params, which the
 * rotation tests depend on. Server requests are checked afterwards through the base class's
 * awaitRequest.
 */
package com.mellerel.ads.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.mellerel.ads.analytics.Analytics;
import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdDisplayType;
import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.model.AdOptions;
import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.model.AdRotation;
import com.mellerel.ads.core.network.ServerException;
import com.mellerel.ads.core.util.AdSelector;
import com.mellerel.ads.core.util.AdValidator;
import com.mellerel.ads.core.util.TrackEvent;
import com.mellerel.ads.core.util.Tracker;
import com.mellerel.ads.util.FileCacheUtils;
import com.mellerel.ads.util.LoadListener;

import standin.StandInTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdServerTest extends StandInTest {

    /**
     * The Robolectric application context, passed to every singleton here.
     */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Affiliate and publisher ids are fixed; only the app and placement keys vary, and they decide
     * what the server answers, e.g. "cw3" with "default".
     */
    private static AdParameters params(String app, String placement) {
        return new AdParameters.Builder().setAffId("1001").setPublisherId("2002").setAppKey(app)
                .setPlacementKey(placement).build();
    }

    @SuppressWarnings("unchecked")
    private static AdOptions<AdData> options(AdResult result) {
        // Reads the options the requester stored in the result's params under this key; the
        // unchecked cast assumes their items are AdData.
        return (AdOptions<AdData>) result.getParams().get("AdsProvider.EXTRA_AD_OTPIONS");
    }

    @Test
    public void bannerInterstitialAndVideoOptionsComeFromTheServer() throws Exception {
        AdRequester requester = AdRequester.getInstance(context());
        AdParameters banner = params("cw3", "default");
        // Each call pairs a requester method with a placement key; the variable names and the
        // assertions below follow the placement, not the method name.
        AdOptions<AdData> bannerOptions = options(requester.requestInterstitial(banner));
        AdOptions<AdData> interstitialOptions = options(requester.requestVideo(params("cw3", "interstitial")));
        AdOptions<AdData> videoOptions = options(requester.requestAppWall(params("cw3", "video")));

        assertEquals(AdDisplayType.MMA, bannerOptions.getDisplayType());
        assertEquals(30000, bannerOptions.getRefreshRateMs());
        assertEquals("house-banner-1", bannerOptions.getItems().get(0).getKey(0));
        assertEquals(AdDisplayType.FULLSCREEN, interstitialOptions.getDisplayType());
        assertEquals("elrorio-vast", videoOptions.getItems().get(0).getName());
        for (AdOptions<AdData> options : Arrays.asList(bannerOptions, interstitialOptions, videoOptions)) {
            // All three sets are validated with the banner params and type "banner", and each must
            // pass.
            assertTrue(AdValidator.getInstance(context()).isValid(banner, options, "banner"));
        }
        // The options request must carry app=cw3 plus platform and the URL-encoded mac parameter.
        String request = awaitRequest("GET /options", "app=cw3&");
        assertTrue(request.contains("platform=android"));
        assertTrue(request.contains("mac=02%3A00%3A00%3A00%3A00%3A00&"));
    }

    @Test
    public void selectorPicksByTheServedRotationAndMovesOnAfterAFailure() throws Exception {
        AdRequester requester = AdRequester.getInstance(context());
        AdParameters banner = params("rotation", "default");
        AdOptions<AdData> roundRobin = options(requester.requestInterstitial(banner));
        // Two separate select calls give elrorio then elrorio-b, so round robin remembers its
        // position between calls.
        assertEquals("elrorio", AdSelector.select(roundRobin, banner, context(), "banner").chooseNetwork().getName());
        assertEquals("elrorio-b", AdSelector.select(roundRobin, banner, context(), "banner").chooseNetwork().getName());

        AdParameters interstitial = params("rotation", "interstitial");
        AdOptions<AdData> waterfall = options(requester.requestVideo(interstitial));
        // In the waterfall the same network is chosen until reportFailure is called for it; after
        // the second also fails, the choice wraps back to the first.
        AdNetwork first = AdSelector.select(waterfall, interstitial, context(), "interstitial").chooseNetwork();
        assertEquals("elrorio", first.getName());
        AdSelector.select(waterfall, interstitial, context(), "interstitial").reportFailure(first);
        AdNetwork second = AdSelector.select(waterfall, interstitial, context(), "interstitial").chooseNetwork();
        assertEquals("elrorio-b", second.getName());
        AdSelector.select(waterfall, interstitial, context(), "interstitial").reportFailure(second);
        assertEquals("elrorio", AdSelector.select(waterfall, interstitial, context(), "interstitial").chooseNetwork().getName());
    }

    @Test
    public void eachRotationKeepsItsOrder() {
        List<AdData> networks = new ArrayList<AdData>();
        for (String name : new String[]{"a", "b", "c"}) {
            // Three networks named a, b and c, each with a one-entry list holding its own name.
            networks.add(new AdNetwork(name, Collections.singletonList(name), 1, 1, 1, null, null));
        }
        for (AdRotation rotation : AdRotation.values()) {
            AdOptions<AdData> options = new AdOptions<AdData>(AdDisplayType.MMA, rotation, 1, 1, networks, 0, true, true, 0, 0);
            // Each rotation gets its own placement, so each loop starts from fresh selection
            // state, as the expected strings beginning with a require.
            AdParameters params = params("order", rotation.name());
            StringBuilder picks = new StringBuilder();
            // Four picks over three networks show wrap-around: SEQ and RR must give "abca", RANDOM
            // is only checked for valid letters, and any other rotation must stay on the first,
            // "aaaa".
            for (int i = 0; i < 4; i++) {
                picks.append(AdSelector.select(options, params, context(), "banner").chooseNetwork().getName());
            }
            switch (rotation) {
                case SEQ:
                case RR:
                    assertEquals(rotation.name(), "abca", picks.toString());
                    break;
                case RANDOM:
                    assertTrue(picks.toString().matches("[abc]{4}"));
                    break;
                default:
                    assertEquals(rotation.name(), "aaaa", picks.toString());
            }
        }
        // Null options make chooseNetwork return null rather than throw.
        assertEquals(null, AdSelector.select(null, params("order", "none"), context(), "banner").chooseNetwork());
    }

    @Test
    public void noFillMalformedAndEmptyOptionsAreRefused() {
        AdRequester requester = AdRequester.getInstance(context());
        // For both of these placements the requester must throw ServerException instead of
        // returning a result.
        for (String placement : new String[]{"nofill", "broken"}) {
            try {
                requester.requestInterstitial(params("cw3", placement));
                fail(placement + " must end as a ServerException");
            } catch (ServerException expected) {
            }
        }
        AdValidator validator = AdValidator.getInstance(context());
        AdParameters params = params("cw3", "default");
        // Null options and options with an empty item list are both refused.
        assertFalse(validator.isValid(params, null, "banner"));
        assertFalse(validator.isValid(params, new AdOptions<AdData>(AdDisplayType.MMA, AdRotation.RR, 1, 1,
                new ArrayList<AdData>(), 0, true, true, 0, 0), "banner"));
    }

    @Test
    public void aDownloadCutOffFailsAndLeavesNoFileBehind() throws Exception {
        // Port 0 takes any free loopback port; the backlog of 1 suffices for the single
        // connection.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = socket.accept()) {
                    // One read consumes the request; the reply then opens a chunked body with a
                    // single chunk whose hex size 5 matches the five bytes sent, and closes
                    // without the terminating zero-size chunk, so the body ends unfinished.
                    client.getInputStream().read(new byte[4096]);
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nmraid\r\n".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            // One-element array so the listener can report its outcome to the test thread.
            final String[] outcome = new String[1];
            FileCacheUtils.downloadFile("cut.js", "http://127.0.0.1:" + socket.getLocalPort() + "/cut.js", context(), new LoadListener() {
                public void onLoadSuccess(String file) { outcome[0] = "loaded"; }
                public void onLoadFailed(String file) { outcome[0] = "failed"; }
            });
            await(() -> outcome[0] != null);
            // The cut-off download must fail and leave no cached file under the name given.
            assertEquals("failed", outcome[0]);
            assertFalse(FileCacheUtils.isCached("cut.js", context()));
        }
    }

    @Test
    public void namedAndSdkEventsReachTheServer() throws Exception {
        Map<String, String> appParams = new HashMap<String, String>();
        appParams.put("step", "3");
        Analytics.getInstance(context()).sendNamedEvent("DISPLAY_SCREEN_AGE", appParams);
        // The ad parameters are turned into a map and extended with the network, so the click must
        // carry both placement=default and network=elrorio.
        Map<String, String> adParams = AdRequester.buildAdParams(params("cw3", "default"));
        adParams.put("network", "elrorio");
        Tracker.getInstance(context()).track(TrackEvent.CLICK, adParams);

        // The named event must carry its custom step value and a device_id parameter added by the
        // sender.
        String named = awaitRequest("GET /track", "event=DISPLAY_SCREEN_AGE");
        assertTrue(named.contains("step=3"));
        assertTrue(named.contains("device_id="));
        String click = awaitRequest("GET /track", "event=CLICK");
        assertTrue(click.contains("network=elrorio"));
        assertTrue(click.contains("placement=default"));
    }
}
