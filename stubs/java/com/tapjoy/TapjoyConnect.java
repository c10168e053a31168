/*
 * Stand-in for the Tapjoy SDK, an ad/offer-wall service that can't be had here: the connection always fails, so there are no offers.
 */
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public class TapjoyConnect {

    public interface ConnectListener {
        void onConnect(boolean success);
    }

    public static void requestTapjoyConnect(Context context, String appId, String secretKey,
            Hashtable<String, String> flags, ConnectListener listener) {
        listener.onConnect(false);
    }
}
