/*
 * Hooks the MRAID bridge into the interstitial screen, so a close() that comes through the bridge
 * finishes the owning activity.
 */
package com.mellerel.ads.interstitial.app;

import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.ormma.MraidBridge;
import com.mellerel.ads.core.request.AdRequest;
import com.mellerel.ads.core.widget.RichMediaWebView;

class InterstitialBridge extends MraidBridge {
    final InterstitialActivity activity;

    InterstitialBridge(InterstitialActivity activity, RichMediaWebView view, AdRequest<AdNetwork> request) {
        super(view, request);

        this.activity = activity;
    }

    @Override
    public void close() {
        activity.finish();
    }
}
