/*
 * Stand-in for the Supersonic SDK (its factory), an ad/offer-wall service that can't be had here: it hands out a client with no offers.
 */
package com.supersonicads.sdk;

import android.app.Activity;

public class a_2 {

    public static b_2 a(Activity activity) {
        return new b_2();
    }
}
