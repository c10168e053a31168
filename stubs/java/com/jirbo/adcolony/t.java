/*
 * Stand-in for the AdColony SDK (its main class), an ad/offer-wall service that can't be had here: it has no ads and never rewards.
 */
package com.jirbo.adcolony;

import android.app.Activity;

public class t {

    /** Configures the SDK for an app id and zone id. */
    public static void a(Activity activity, String clientOptions, String appId, String zoneId) {
    }

    public static void a(RewardListener listener) {
    }

    /** The listener hears that no ads are available. */
    public static void a(z listener) {
        listener.a(false);
    }

    /** Resume. */
    public static void a(Activity activity) {
    }

    /** Pause. */
    public static void c() {
    }
}
