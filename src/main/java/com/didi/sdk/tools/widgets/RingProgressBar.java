/*
 * Draws a full ring in a track colour, then an arc over it in a progress colour whose sweep is
 * progress divided by max times 360 degrees, starting at twelve o'clock. Setters store values and
 * invalidate, and onDraw recomputes the bounds from the current size each time.
 */
package com.didi.sdk.tools.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress nears its maximum.
 */
public class RingProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int mMax = 100;
    private int progress;

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 6 dp stroke, which is 18 px at density 3.
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setmMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped into 0..mMax when set; a later setmMax does not re-clamp it.
        this.progress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Inset by half the stroke, because a stroke is centred on its path and would otherwise be
        // cut at the view's edges.
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(0xFFE5E5E5);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(0xFF44ABFF);
        // -90 degrees is the top, so progress 25 of 100 sweeps 90 degrees and ends at three
        // o'clock.
        canvas.drawArc(bounds, -90, 360f * progress / mMax, false, paint);
    }
}
