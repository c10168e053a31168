/*
 * Stand-in for the GameAnalytics SDK, an ad/offer-wall service that can't be had here: it records nothing.
 */
package com.gameanalytics.android;

import android.content.Context;

public class GameAnalytics {

    /** Initialises the SDK with its game key and secret key. */
    public static void a(Context context, String gameKey, String secretKey) {
    }

    /** A screen starts a session. */
    public static void a(Context context) {
    }

    /** The session pauses. */
    public static void b() {
    }
}
