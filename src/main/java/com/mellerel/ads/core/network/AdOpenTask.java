/*
 * Performs the delayed open for an AdWebClient. It reads the client's pending URL and context,
 * sends market links straight to the system, and sends everything else to InAppBrowserActivity
 * with the ad attached, then runs the client's callback. Both fields are cleared afterward.
 */
package com.mellerel.ads.core.network;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.mellerel.ads.core.app.InAppBrowserActivity;
import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.util.DebugLog;

class AdOpenTask implements Runnable {

    final AdWebClient client;
    final AdData ad;
    AdOpenTask(AdWebClient client, AdData ad) {
        this.client = client;
        this.ad = ad;
    }

    @Override
    public void run() {
        // Also returns early when a second run follows without a new override, since the last run
        // cleared these fields.
        if (client.context == null || client.pendingUrl == null)
            return;
        try {
            if (client.pendingUrl.startsWith("market")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(client.pendingUrl));
                client.context.startActivity(intent);
            } else {
                Intent intent = new Intent(client.context, InAppBrowserActivity.class);
                intent.putExtra("url", client.pendingUrl);
                intent.putExtra("ad", ad);
                // The WebView's context need not be an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                client.context.startActivity(intent);
            }

            if (client.callback != null) client.callback.run();
        } catch (Exception e) {
            DebugLog.logError("AdWebClient", Log.getStackTraceString(e));
        }
        // Reset whether or not the launch succeeded.
        client.context = null;
        client.pendingUrl = null;
    }
}
