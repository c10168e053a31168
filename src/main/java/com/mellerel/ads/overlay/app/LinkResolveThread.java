/*
 * Resolves the offer's link through ServerGateway on this worker thread. If a ServerException
 * occurs, the unresolved link is kept.
 */
package com.mellerel.ads.overlay.app;

import com.mellerel.ads.core.network.ServerException;
import com.mellerel.ads.core.network.ServerGateway;

class LinkResolveThread extends Thread
{

    @Override
    public void run()
    {
        String link = clickListener.activity.offer.getLink();
        try
        {
            link = ServerGateway.getInstance(clickListener.activity).resolveRedirect(clickListener.activity.offer.getLink(), ServerGateway.getSystemUserAgent(clickListener.activity));
        }
        catch(ServerException e)
        {  }
        // Opening the link is handed to OpenLinkRunnable on the UI thread.
        clickListener.activity.runOnUiThread(new OpenLinkRunnable(this, link));
    }

    final DownloadClickListener clickListener;

    LinkResolveThread(DownloadClickListener downloadClickListener)
    {
        clickListener = downloadClickListener;
    }
}
