/*
 * Reports a web view update as an ad click to the owning banner's callback, and skips it once
 * destroy has cleared that callback.
 */
package com.mellerel.ads.banners.adapter;

import com.mellerel.ads.core.widget.RichMediaListener;
import com.mellerel.ads.core.widget.RichMediaWebView;

class WebViewListener implements RichMediaListener {
    final RichMediaBanner owner;
    WebViewListener(RichMediaBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onWebViewUpdated(RichMediaWebView newWebView) {
        if (owner.loadCallback != null) owner.loadCallback.onAdClicked(owner);
    }
}
