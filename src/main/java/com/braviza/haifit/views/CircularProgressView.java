/*
 * Draws a progress ring as a faint full track with a coloured arc on top, styled by the
 * progressColor and ringWidth attributes or their defaults. setProgress clamps the value and
 * redraws.
 */
package com.braviza.haifit.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.braviza.haifit.R;

/**
 * A ring that fills clockwise from the top with a progress of 0 to 100.
 */
public class CircularProgressView extends View {

    private final Paint ringPaint;
    private final Paint progressPaint;
    private final RectF rectF = new RectF();
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
        int progressColor = a.getColor(R.styleable.CircularProgressView_progressColor,
                getResources().getColor(R.color.color_71C336));
        float ringWidth = a.getDimension(R.styleable.CircularProgressView_ringWidth,
                getResources().getDimension(R.dimen.dp_10));
        a.recycle();

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        // The track is the progress colour at about 20%.
        ringPaint.setColor((progressColor & 0x00FFFFFF) | 0x33000000);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
    }

    /**
     * @param progress 0-100; larger values show a full ring
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        // The ring fits in the largest square centred in the content area, inset by half the
        // stroke so the stroke stays inside. A 200x100 view with no padding and ring width 10
        // gives the rect (55, 5, 145, 95).
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        rectF.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(rectF, 0, 360, false, ringPaint);
        // At 0 only the track is drawn.
        if (progress > 0) {
            // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 covers 90 degrees
            // and ends at the right-hand side.
            canvas.drawArc(rectF, -90, 360f * progress / 100, false, progressPaint);
        }
    }
}
