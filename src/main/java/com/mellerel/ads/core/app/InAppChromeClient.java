/*
 * Mirrors page-load progress in the hosting activity's window: a loading title is shown until
 * progress reaches 100, then the page URL is shown.
 */
package com.mellerel.ads.core.app;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class InAppChromeClient extends WebChromeClient {

    final InAppBrowserActivity activity;

    InAppChromeClient(InAppBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        final Activity viewActivity = (Activity) view.getContext();
        viewActivity.setTitle("Loading...");
        // WebView reports 0–100, but Activity.setProgress takes 0–10000, so 45 becomes 4500.
        viewActivity.setProgress(progress * 100);

        if (progress == 100)
            viewActivity.setTitle(view.getUrl());
    }
}
