package com.mellerel.ads.overlay.app;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Removes the finished bird and schedules the next one after 0 to 4999 ms, which keeps one bird on
 * screen at a time.
 */
class BirdAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.birdLayer.removeView(view);
        activity.handler.postDelayed(activity.birdRunnable, activity.random.nextInt(5000));
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    final OverlayActivity activity;
    final ImageView view;

    BirdAnimationListener(OverlayActivity overlayactivity, ImageView imageview)
    {
        activity = overlayactivity;
        view = imageview;
    }
}
