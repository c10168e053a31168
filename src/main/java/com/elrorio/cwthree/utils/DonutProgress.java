/*
 * Draws a ring on a square of the view's shorter side: the finished arc grows clockwise from
 * twelve o'clock by progress/max of a full turn, the unfinished arc fills the rest, and the
 * progress number sits in the centre. Each setter stores its value and calls invalidate, so onDraw
 * repaints with the new state.
 */
package com.elrorio.cwthree.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: the finished part of progress/max in one colour, the rest in another, and the progress
 * number in the middle.
 */
public class DonutProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private int max = 100;
    private int finishedStrokeColor = Color.rgb(66, 145, 241);
    private int unfinishedStrokeColor = Color.rgb(204, 204, 204);

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(finishedStrokeColor);
        textPaint.setTextSize(40);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, so it scales with the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        ringPaint.setStrokeWidth(stroke);
        // The arc's box is inset by one stroke width on each side, so the stroke, which is centred
        // on the arc, stays inside the view.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // For example, progress 25 and max 100 give a 90 degree sweep; a max of 0 or less draws no
        // finished arc.
        float sweep = max > 0 ? 360f * progress / max : 0;
        ringPaint.setColor(unfinishedStrokeColor);
        // The unfinished arc starts where the finished one ends and covers the rest of the circle,
        // so the two never overlap.
        canvas.drawArc(bounds, -90 + sweep, 360 - sweep, false, ringPaint);
        ringPaint.setColor(finishedStrokeColor);
        canvas.drawArc(bounds, -90, sweep, false, ringPaint);
        // ascent is negative and descent positive, so this offset centres the digits vertically on
        // the view's middle.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(progress), getWidth() / 2f, baseline, textPaint);
    }
}
