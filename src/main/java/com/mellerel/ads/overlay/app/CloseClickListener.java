/*
 * Finishes the overlay activity when the close area is tapped.
 */
package com.mellerel.ads.overlay.app;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    final OverlayActivity activity;

    CloseClickListener(OverlayActivity activity)
    {
        this.activity = activity;
    }
}
