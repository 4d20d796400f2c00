/*
 * Draws a battery icon with an outlined body, a small filled cap on the right, and an inner bar
 * whose length follows the charge. setProgress clamps the charge and redraws.
 */
package com.braviza.haifit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.braviza.haifit.R;

/**
 * A battery outline filled in proportion to the charge, red at 20% and below.
 */
public class BatteryPowerView extends View {

    private final Paint borderPaint;
    private final Paint powerPaint;
    /**
     * Stroke width in pixels, used for the outline and also to set the inner bar's margin.
     */
    private final float borderWidth;
    private int progress;

    public BatteryPowerView(Context context) {
        this(context, null);
    }

    public BatteryPowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = getResources().getDimension(R.dimen.dp_1);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(getResources().getColor(R.color.color_999999));
        powerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        powerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // The cap on the right takes a tenth of the width.
        float capWidth = width / 10;
        float bodyRight = left + width - capWidth;
        // Strokes are centred on the rectangle's edge, so insetting by half the stroke keeps the
        // outline inside the content area.
        float half = borderWidth / 2;
        canvas.drawRect(left + half, top + half, bodyRight - half, top + height - half, borderPaint);
        // The single border paint fills the cap and is then set back to stroke for the next
        // frame's outline.
        borderPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bodyRight, top + height / 3, left + width, top + height * 2 / 3, borderPaint);
        borderPaint.setStyle(Paint.Style.STROKE);

        float inset = borderWidth * 2;
        // The bar spans the body minus two stroke widths on each side. With a 90 px body,
        // borderWidth 2 and progress 50, it is (90 - 8) * 50 / 100 = 41 px; at 0 the rectangle has
        // no width.
        float powerWidth = (bodyRight - left - inset * 2) * progress / 100;
        powerPaint.setColor(getResources().getColor(progress <= 20 ? R.color.color_FF5E42 : R.color.color_71C336));
        canvas.drawRect(left + inset, top + inset, left + inset + powerWidth, top + height - inset, powerPaint);
    }
}
