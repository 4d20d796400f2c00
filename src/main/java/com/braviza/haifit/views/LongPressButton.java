/*
 * Draws a filled circle with an optional centred icon and, while a finger is down, a ring that
 * grows clockwise from the top. ACTION_DOWN starts a 0–360 animator and posts longPressEnd after
 * PRESS_TIME; each animator update stores sweepAngle and redraws. Lifting or cancelling removes
 * the pending runnable and clears the ring, so the listener hears only from a hold that lasts the
 * full time, and longPressEnd clears the ring before it calls the listener.
 */
package com.braviza.haifit.views;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.braviza.haifit.R;

/**
 * A round button that acts only when held: a ring fills while it is pressed, and when it is full
 * the listener is told. Letting go earlier does nothing.
 */
public class LongPressButton extends View {

    /**
     * 长按时长
     */
    private static final long PRESS_TIME = 1500;

    private final Paint circlePaint;
    private final Paint ringPaint;
    private final RectF rectF = new RectF();
    private final Drawable icon;
    private final ValueAnimator animator;
    /**
     * Degrees of ring shown, 0 to 360; at 0 onDraw skips the arc.
     */
    private float sweepAngle;

    private OnLongPressButtonListener onLongPressButtonListener;

    public LongPressButton(Context context) {
        this(context, null);
    }

    public LongPressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LongPressButton);
        icon = a.getDrawable(R.styleable.LongPressButton_pressIcon);
        // Falls back to a resource colour when circleColor is not set; the ring uses the same
        // colour.
        int circleColor = a.getColor(R.styleable.LongPressButton_circleColor,
                getResources().getColor(R.color.color_71C336));
        a.recycle();

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColor);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring width also sets the gap: onDraw shrinks the circle by twice this width.
        ringPaint.setStrokeWidth(getResources().getDimension(R.dimen.dp_3));
        ringPaint.setColor(circleColor);

        // Runs linearly from 0 to 360 over PRESS_TIME, so the ring is full when the delayed
        // runnable fires; at 750 ms sweepAngle is 180.
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(PRESS_TIME);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            sweepAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void setOnLongPressButtonListener(OnLongPressButtonListener listener) {
        this.onLongPressButtonListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animator.start();
                // Same delay as the animator, so the listener fires as the ring completes.
                postDelayed(longPressEnd, PRESS_TIME);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the runnable before it fires is what makes a short press do nothing.
                removeCallbacks(longPressEnd);
                stopRing();
                break;
            default:
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    /**
     * Held to the end
     */
    private final Runnable longPressEnd = () -> {
        // Clears the ring first, so it is empty again once a full hold has been reported.
        stopRing();
        if (onLongPressButtonListener != null) {
            onLongPressButtonListener.onLongPressEnd(this);
        }
    };

    private void stopRing() {
        animator.cancel();
        sweepAngle = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending runnable and stops the animator, so neither acts on a view that has
        // left its window.
        removeCallbacks(longPressEnd);
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The shorter side sets the radius, so the circle fits a view that is not square; 120×100
        // px gives radius 50 centred at (60, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The button sits inside a ring gap, so the filling ring is drawn around it.
        canvas.drawCircle(cx, cy, radius - stroke * 2, circlePaint);
        if (icon != null) {
            // An icon that reports no intrinsic size is drawn as a square whose side equals the
            // radius.
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) radius;
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) radius;
            icon.setBounds((int) (cx - w / 2f), (int) (cy - h / 2f), (int) (cx + w / 2f), (int) (cy + h / 2f));
            icon.draw(canvas);
        }
        if (sweepAngle > 0) {
            // Inset by half the stroke so the ring's outer edge meets the bounds; with radius 50
            // and stroke 6 the arc runs at radius 47 with its inner edge at 44, while the circle
            // has radius 50 − 12 = 38.
            rectF.set(cx - radius + stroke / 2, cy - radius + stroke / 2, cx + radius - stroke / 2, cy + radius - stroke / 2);
            // A start angle of −90 is 12 o'clock, and a positive sweep runs clockwise.
            canvas.drawArc(rectF, -90, sweepAngle, false, ringPaint);
        }
    }

    public interface OnLongPressButtonListener {
        void onLongPressEnd(View v);
    }
}
