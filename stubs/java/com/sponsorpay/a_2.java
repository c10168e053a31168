/*
 * Stand-in for the SponsorPay/Fyber SDK (its start), an ad/offer-wall service that can't be had here: it registers nothing.
 */
package com.sponsorpay;

import android.app.Activity;

public class a_2 {

    public static void a(String appId, String userId, String securityToken, Activity activity) {
    }
}
