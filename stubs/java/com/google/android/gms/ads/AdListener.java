/*
 * Stand-in for Google Play services ads (com.google.android.gms.ads.AdListener), which can't be had
 * here: the events an ad reports to the app. The stand-in ads only ever report a failed load.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
