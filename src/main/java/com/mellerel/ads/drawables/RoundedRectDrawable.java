/*
 * A Drawable that paints a rounded rectangle over its whole bounds: the fill first, then an
 * anti-aliased outline on top, both with the same corner radius.
 */
package com.mellerel.ads.drawables;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Class used to draw rounded border to this application views.
 *
 */
public class RoundedRectDrawable extends Drawable {

    private final float radius;
    private final Paint fillPaint;
    private final Paint strokePaint;

    private RectF bounds = new RectF();

    public RoundedRectDrawable(int strokeColor, int fillColor, float radius) {
        super();
        fillPaint = new Paint();
        // This white is overwritten by fillColor below, so the fill is always the color passed in.
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke width is a fixed 2 pixels. Because the stroke is centered on the rectangle
        // edge, half of it falls outside the bounds.
        strokePaint.setStrokeWidth(2.0f);
        strokePaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        strokePaint.setColor(strokeColor);
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        canvas.drawRoundRect(bounds, radius, radius, strokePaint);
    }

    /**
     * Alpha and color filters are not applied, and getOpacity always reports TRANSLUCENT.
     */
    @Override
    public void setAlpha(int alpha) {
        // Do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Copies the bounds into the float rectangle that draw uses. Before the first bounds
        // change, that rectangle is empty.
        this.bounds = new RectF(bounds);
    }
}
