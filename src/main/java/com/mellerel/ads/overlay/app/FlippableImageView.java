/*
 * An ImageView that mirrors its whole drawing horizontally around its centre while flipped[0] is
 * true. The array is shared with the creator, so the flag can be set after construction.
 */
package com.mellerel.ads.overlay.app;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

class FlippableImageView extends ImageView
{

    @Override
    public void draw(Canvas canvas)
    {
        int saveCount = canvas.save();
        if(flipped[0])
            canvas.scale(-1F, 1.0F, (float)canvas.getWidth() / 2.0F, (float)canvas.getHeight() / 2.0F);
        super.draw(canvas);
        // Restoring to the saved count undoes the scale for whatever draws next.
        canvas.restoreToCount(saveCount);
    }

    final OverlayActivity activity;
    final boolean flipped[];

    FlippableImageView(OverlayActivity activity, Context context, boolean flipped[])
    {
        super(context);
        this.activity = activity;
        this.flipped = flipped;
    }
}
