/*
 * Ends one bird's flight by hiding the bird view and scheduling its removal. It then posts the
 * next bird after a random delay, which keeps birds coming one after another.
 */
package com.mellerel.ads.overlay.app;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class BirdAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // As for clouds: hidden at once, removed in a later message, not while the layer draws.
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
        activity.handler.postDelayed(new ViewRemover(activity.birdLayer, view), 0L);
        // The delay is 0 to 4999 ms, and this post is the only repeat of birdRunnable after the
        // first one in onCreate.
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

    BirdAnimationListener(OverlayActivity activity, ImageView view)
    {
        this.activity = activity;
        this.view = view;
    }
}
