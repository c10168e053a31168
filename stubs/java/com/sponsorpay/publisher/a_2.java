/*
 * Stand-in for the SponsorPay/Fyber SDK (its publisher), an ad/offer-wall service that can't be had here: there are no offers and no coins.
 */
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Intent;

public class a_2 {

    public interface CurrencyListener {
        void onCoins(int delta);

        void onError();
    }

    /** Asks for the earned coins: there are none, so the listener hears an error. */
    public static void a(Activity activity, CurrencyListener listener) {
        listener.onError();
    }

    /** The offer wall's Intent: null, there is none. */
    public static Intent a(Activity activity, boolean closeOnRedirect) {
        return null;
    }
}
