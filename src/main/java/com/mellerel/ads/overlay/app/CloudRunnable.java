/*
 * Adds a cloud, then reposts itself after 0 to 6999 ms, so clouds keep coming until onDestroy
 * removes it.
 */
package com.mellerel.ads.overlay.app;

class CloudRunnable implements Runnable
{

    @Override
    public void run()
    {
        activity.addCloud();
        activity.handler.postDelayed(activity.cloudRunnable, activity.random.nextInt(7000));
    }

    final OverlayActivity activity;

    CloudRunnable(OverlayActivity activity)
    {
        this.activity = activity;
    }
}
