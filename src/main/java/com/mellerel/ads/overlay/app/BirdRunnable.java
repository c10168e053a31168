/*
 * Posted to the activity handler to add one bird; it does not repost itself.
 */
package com.mellerel.ads.overlay.app;

class BirdRunnable implements Runnable
{

    @Override
    public void run()
    {
        activity.addBird();
    }

    final OverlayActivity activity;

    BirdRunnable(OverlayActivity activity)
    {
        this.activity = activity;
    }
}
