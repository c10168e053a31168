/*
 * Stand-in for the Supersonic SDK (its client), an ad/offer-wall service that can't be had here: its offer wall has no offers.
 */
package com.supersonicads.sdk;

import android.app.Activity;

public class b_2 {

    /** Lifecycle call from the activity. */
    public void a(Activity activity) {
    }

    /** Opens the offer wall for an app key: false, there is none. */
    public boolean b(Activity activity, String appKey) {
        return false;
    }
}
