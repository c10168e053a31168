/*
 * Draws max dots across the view's middle, evenly spaced and centred, with the dot at currentItem
 * in the fill colour. Each setter triggers a redraw.
 */
package com.elrorio.cwthree.vies;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of max dots: the dot at the current item (0-based) in the fill colour, the others in the
 * page colour.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max;
    private int currentItem;
    private int fillColor = Color.WHITE;
    private int pageColor = Color.GRAY;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public void setPageColor(int pageColor) {
        this.pageColor = pageColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no dots to draw the view stays empty.
        if (max <= 0)
            return;
        // The radius fits both the height and three radii per dot; e.g. width 300, height 20, max
        // 5 give min(10, 20) = 10, a step of 30, a first centre at (300 - 120) / 2 = 90 and the
        // last at 210.
        float radius = Math.min(getHeight() / 2f, getWidth() / (3f * max));
        float step = 3 * radius;
        float left = (getWidth() - step * (max - 1)) / 2f;
        for (int i = 0; i < max; i++) {
            // A currentItem outside 0 to max-1 leaves every dot in the page colour.
            paint.setColor(i == currentItem ? fillColor : pageColor);
            canvas.drawCircle(left + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
