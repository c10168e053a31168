/*
 * Tracks a click each time the rich-media web view reports an update. It builds request params
 * from the activity's ad parameters, adds the network fields, and sends them as a click event.
 */
package com.mellerel.ads.interstitial.app;

import com.mellerel.ads.core.request.AdRequester;
import com.mellerel.ads.core.widget.RichMediaListener;
import com.mellerel.ads.core.widget.RichMediaWebView;

import java.util.Map;

class InterstitialWebListener implements RichMediaListener {
    final InterstitialActivity activity;

    InterstitialWebListener(InterstitialActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onWebViewUpdated(RichMediaWebView view) {
        final Map<String, String> params = AdRequester.buildAdParams(activity.params);
        activity.addNetworkParams(params, activity.ad);

        activity.reportClick(params);
    }
}
