/*
 * A RichMediaWebView that also holds the interstitial activity that created it; it overrides
 * nothing.
 */
package com.mellerel.ads.interstitial.app;

import android.content.Context;

import com.mellerel.ads.core.widget.RichMediaWebView;

class InterstitialWebView extends RichMediaWebView {
    final InterstitialActivity activity;

    InterstitialWebView(InterstitialActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
