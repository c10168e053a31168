/*
 * On the UI thread, records the ad parameters with the offer's package name through Tracker, then
 * opens the resolved link with an ACTION_VIEW intent.
 */
package com.mellerel.ads.overlay.app;

import android.content.Intent;
import android.net.Uri;

import com.mellerel.ads.core.util.Tracker;

class OpenLinkRunnable implements Runnable
{

    @Override
    public void run()
    {
        Tracker.getInstance(thread.clickListener.activity).saveAdParameters(thread.clickListener.activity.adParameters, thread.clickListener.activity.offer.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        thread.clickListener.activity.startActivity(intent);
    }

    final LinkResolveThread thread;
    final String link;

    OpenLinkRunnable(LinkResolveThread thread, String link)
    {
        this.thread = thread;
        this.link = link;
    }
}
