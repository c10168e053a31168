/*
 * Intercepts every navigation in an ad WebView. Instead of loading it there, it posts AdOpenTask
 * to the main thread half a second later. Each new override replaces the pending URL and cancels
 * the earlier post, so a burst of quick redirects opens only the last URL.
 */
package com.mellerel.ads.core.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.util.DebugLog;

public class AdWebClient extends WebViewClient {

    private final Runnable openTask;
    private final Handler handler;
    /**
     * Run by AdOpenTask after a successful launch; may be null.
     */
    Runnable callback;
    Context context;
    String pendingUrl = null;

    public AdWebClient(AdData ad) {
        openTask = new AdOpenTask(this, ad);
        handler = new Handler(Looper.getMainLooper());
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DebugLog.logDebug("AdWebClient", "onPageFinished() " + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        pendingUrl = url;
        context = view.getContext();
        handler.removeCallbacks(openTask);
        // With overrides at 0 ms and 300 ms, only one task runs, at 800 ms, and it opens the
        // second URL.
        handler.postDelayed(openTask, 500);
        return true;
    }
}
