/*
 * Stand-in for the TrialPay SDK, an ad/offer-wall service that can't be had here: it has no offers and never rewards.
 */
package com.trialpay.android.base;

import android.content.Context;

public class TrialpayManager {

    public interface EventListener {
        void onReward(int amount);
    }

    private static TrialpayManager instance;

    public static synchronized TrialpayManager getInstance(Context context) {
        if (instance == null)
            instance = new TrialpayManager();
        return instance;
    }

    public void setSid(String sid) {
    }

    public void registerVic(String touchpoint, String vic) {
    }

    public void addEventListener(EventListener listener) {
    }

    /** Opens the offer wall of a touchpoint: false, there is none. */
    public boolean open(String touchpoint) {
        return false;
    }
}
