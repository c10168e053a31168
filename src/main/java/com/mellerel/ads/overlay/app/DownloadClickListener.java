/*
 * Handles taps on the offer icon and the Download button; with an offer bound, each tap starts a
 * new LinkResolveThread.
 */
package com.mellerel.ads.overlay.app;

import android.view.View;

class DownloadClickListener implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if(activity.offer != null)
            (new LinkResolveThread(this)).start();
    }

    final OverlayActivity activity;

    DownloadClickListener(OverlayActivity activity)
    {
        this.activity = activity;
    }
}
