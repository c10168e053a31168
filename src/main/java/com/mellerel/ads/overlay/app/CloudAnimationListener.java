/*
 * Ends one cloud's drift: the animation is cleared, the view is hidden at once, and its removal
 * from cloudLayer is posted to the handler. It schedules no further clouds.
 */
package com.mellerel.ads.overlay.app;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class CloudAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    @Override
    public void onAnimationEnd(Animation animation)
    {
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
        activity.handler.postDelayed(new ViewRemover(activity.cloudLayer, view), 0L);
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

    CloudAnimationListener(OverlayActivity activity, ImageView view)
    {
        this.activity = activity;
        this.view = view;
    }
}
