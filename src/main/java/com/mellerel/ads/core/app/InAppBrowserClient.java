/*
 * Drives the in-app browser's WebView. It tracks whether a page load is in flight, so that a URL
 * override arriving mid-load counts as a redirect. It reports the first settled landing URL to the
 * tracker and hands non-web or app-store links to an outside activity. onPageStarted clears
 * pageFinished, shouldOverrideUrlLoading sets redirected while a load is open, and onPageFinished
 * either reports the settled page or clears the redirect flag for the next hop. Both report sites
 * share redirectReported, so at most one TARGET_URL event is sent per client.
 */
package com.mellerel.ads.core.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mellerel.ads.core.util.Tracker;
import com.mellerel.ads.core.util.TrackEvent;
import com.mellerel.ads.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

class InAppBrowserClient extends WebViewClient {
    /**
     * Cleared by onPageStarted and set again in onPageFinished only when the finished load was not
     * a redirect.
     */
    boolean pageFinished = true;
    boolean redirected = false;
    final InAppBrowserActivity activity;
    /**
     * Checked and set at both tracking sites, so whichever path fires first sends the event and
     * the other stays silent.
     */
    private boolean redirectReported = false;

    InAppBrowserClient(InAppBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!redirected)
            pageFinished = true;
        // A finish that follows a mid-load override is treated as an intermediate hop: nothing is
        // reported and redirected is cleared, so the next finish can count as the final page.
        if (pageFinished && !redirected) {
            if (!redirectReported) {
                redirectReported = true;
                Map<String, String> params = new HashMap<String, String>();
                params.put("redirected_to", url);
                params.put("network", activity.network.getName());
                Tracker.getInstance(activity).track(TrackEvent.TARGET_URL, params);
            }
            DebugLog.logDebug("InAppBrowserActivity", "Opened page " + url);
        } else
            redirected = false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageFinished = false;
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(view.getContext(), "MRAID error: " + description, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false leaves a null URL to WebView's own handling.
        if (url == null)
            return false;

        // An override that arrives after onPageStarted but before onPageFinished is treated as a
        // redirect, so the next onPageFinished skips reporting.
        if (!pageFinished)
            redirected = true;

        String uriLocation = Uri.parse(url).getHost();
        // URLs without an http or https scheme (for example market: links) and Play Store hosts
        // leave the WebView: they are reported, handed to the system, and the browser closes.
        if ((!url.startsWith("http:") && !url.startsWith("https:")) || "play.google.com".equals(uriLocation) || "market.android.com".equals(uriLocation)) {
            try {
                if (!redirectReported) {
                    redirectReported = true;
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("redirected_to", url);
                    params.put("network", activity.network.getName());
                    Tracker.getInstance(activity).track(TrackEvent.TARGET_URL, params);
                }
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (final ActivityNotFoundException e) {
                // No Activity to handle the URL; just ignore it.
            }
            // Runs even when no activity could take the URL, because the catch above swallows that
            // case.
            activity.finish();
        } else {
            // Ordinary web links load in this same WebView, and returning true stops WebView from
            // loading them a second time.
            view.loadUrl(url);
        }

        return true;
    }
}
