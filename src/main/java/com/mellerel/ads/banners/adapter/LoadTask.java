/*
 * Fetches one network ad as an AsyncJob and applies it to the owning RichMediaBanner's web view.
 * doInBackground asks AdRequester for the ad, onResult hands it to applyAd, and onError reports
 * failure. Both the success and error paths clear owner.loadTask first, so the owner's loadAd can
 * start a new load.
 */
package com.mellerel.ads.banners.adapter;

import android.webkit.WebSettings;

import com.mellerel.ads.core.request.AdRequester;
import com.mellerel.ads.core.request.AdResult;
import com.mellerel.ads.core.util.AsyncJob;
import com.mellerel.ads.core.util.ViewUtils;

class LoadTask extends AsyncJob {
    final RichMediaBanner owner;

    LoadTask(RichMediaBanner owner) {
        this.owner = owner;
    }


    protected AdResult requestAd() {
        return AdRequester.getInstance(owner.context).requestNetworkAd(owner.getNetwork(), owner.adRequest.getAdParameters());
    }

    protected void applyAd(AdResult adResult) {
        owner.loadTask = null;
        try {
            String html = (String) adResult.getParams().get("AdsProvider.EXTRA_AD_DATA");
            // Ads that include the mraid.js script tag keep the NORMAL layout; all other ads get
            // SINGLE_COLUMN.
            if (RichMediaBanner.mraidScriptPattern.matcher(html).find()) {
                owner.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            } else {
                owner.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
            owner.webView.getSettings().setUseWideViewPort(true);
            // Wraps the ad in a full page with the bridge scripts before it is loaded into the web
            // view.
            html = owner.buildHtml(html);
            owner.webView.loadHtml(html);
            ViewUtils.setSoftwareLayer(owner.webView);
            owner.loadCallback.onAdReceived(owner);
        } catch (AdException e) {
            owner.loadCallback.onAdFailed(owner);
        }
    }

    @Override
    protected Object doInBackground() {
        return requestAd();
    }

    @Override
    protected void onResult(Object result) {
        applyAd((AdResult) result);
    }

    @Override
    protected void onError(Exception exception) {
        owner.loadTask = null;
        owner.loadCallback.onAdFailed(owner);
    }
}
