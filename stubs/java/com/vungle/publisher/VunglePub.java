/*
 * Stand-in for the Vungle SDK, an ad/offer-wall service that can't be had here: it never has an ad to play.
 */
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {

    public interface EventListener {
        void onAdEnd(boolean completed);
    }

    private static final VunglePub instance = new VunglePub();

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
    }

    public void setEventListeners(EventListener... listeners) {
    }

    public void clearEventListeners() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean isAdPlayable() {
        return false;
    }

    public void playAd() {
    }
}
