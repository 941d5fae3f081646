/*
 * Stand-in for the view ArcSeekBar of the library arcseekbar (com.marcinmoskala.arcseekbar), written for this
 * project from the way its code calls it; no registry serves the library. It draws a half-circle arc, left to
 * right over the top, and over it the share of progress out of the maximum in the progress colour. It reads
 * no XML attributes and takes no touches: the app only sets its values.
 */
package com.marcinmoskala.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcSeekBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int maxProgress = 100;
    private int progress = 0;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = 10 * context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{backgroundPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);
        }
        backgroundPaint.setColor(0xFFE0E0E0);
        progressPaint.setColor(0xFF3F51B5);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = progressPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + inset;
        float right = getWidth() - getPaddingRight() - inset;
        float top = getPaddingTop() + inset;
        float bottom = getHeight() - getPaddingBottom() - inset;
        // The circle's diameter is the smaller of the width and twice the height (the lower half is not drawn).
        float radius = Math.min(right - left, 2 * (bottom - top)) / 2;
        if (radius <= 0) {
            return;
        }
        float centreX = (left + right) / 2;
        float centreY = top + radius;
        arcBounds.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        canvas.drawArc(arcBounds, 180, 180, false, backgroundPaint);
        if (maxProgress > 0 && progress > 0) {
            float share = Math.min(progress, maxProgress) / (float) maxProgress;
            canvas.drawArc(arcBounds, 180, 180 * share, false, progressPaint);
        }
    }
}
