/*
 * Draws a list as a vertical wheel of text, five item heights tall, where the item at the vertical
 * centre is the selection. One number, scrollOffsetY, decides where every item is drawn: a drag
 * changes it directly, and a release starts a Scroller fling whose end point is snapped to a whole
 * item. computeScroll then copies the Scroller's position into scrollOffsetY on each frame until
 * the fling ends. setSelectedItemPosition moves to an item either at once or through the same
 * Scroller, and setData keeps the current selection within the new list.
 */
package com.braviza.haifit.views.wheelpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.braviza.haifit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items; the item in the middle is the selected one. It scrolls by drag
 * and fling and always comes to rest on an item.
 */
public class WheelPicker extends View {

    /**
     * 可见项数（奇数，选中项居中）
     */
    private static final int VISIBLE_ITEM_COUNT = 5;

    /**
     * Never null: setData swaps a null list for an empty one, so the size and loop calls below
     * need no null checks.
     */
    private List<?> data = new ArrayList<>();
    /**
     * Set as soon as the finger lifts, before the fling has ended, so getCurrentItemPosition
     * already reports the item the wheel will stop on.
     */
    private int selectedItemPosition;
    /**
     * Pixels scrolled from item 0; item i is centred when this is i * itemHeight.
     */
    private int scrollOffsetY;
    /**
     * Only assigned in the constructor and never zero for a non-empty font, so the divisions by it
     * in onDraw and onTouchEvent are safe.
     */
    private int itemHeight;

    private final Paint paint;
    private final Paint linePaint;
    private final int textColor;
    private final int selectedTextColor;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = getResources().getColor(R.color.color_999999);
        selectedTextColor = getResources().getColor(R.color.color_464C5B);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getResources().getDimension(R.dimen.sp_18));
        paint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Keeps the RGB of the unselected text colour and replaces its alpha with 0x33, so the
        // selection lines are a faint version of that colour.
        linePaint.setColor((textColor & 0x00FFFFFF) | 0x33000000);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // One row is twice the text's line height, for example (5 - (-17)) * 2 = 44 px when ascent
        // is -17 and descent is 5.
        itemHeight = (int) ((fm.descent - fm.ascent) * 2);
        scroller = new Scroller(context);
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // Clamps the old selection to the new size and jumps there without animation, because the
        // old offset may point past the end of a shorter list.
        setSelectedItemPosition(selectedItemPosition, false);
        // A new layout pass is needed because the measured width depends on the widest item.
        requestLayout();
    }

    public List<?> getData() {
        return data;
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        // With an empty list the bounds are min(p, -1) = -1 and then max(0, -1) = 0, so the
        // position is 0 even though no item exists.
        position = Math.max(0, Math.min(position, data.size() - 1));
        selectedItemPosition = position;
        // Stops any running fling, so the new scroll starts from the offset shown now and an old
        // fling cannot override it.
        scroller.forceFinished(true);
        if (animated) {
            // Sets the distance so the scroll ends at exactly position * itemHeight; computeScroll
            // then applies each step.
            scroller.startScroll(0, scrollOffsetY, 0, position * itemHeight - scrollOffsetY);
        } else {
            scrollOffsetY = position * itemHeight;
        }
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedItemPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (Object item : data) {
            maxWidth = Math.max(maxWidth, paint.measureText(String.valueOf(item)));
        }
        // Adds one itemHeight of horizontal room to the widest text; resolveSize lets an exact or
        // at-most parent size win.
        int width = (int) maxWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEM_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Drawing at y + baseline centres the glyphs on y; with ascent -17 and descent 5 the
        // baseline sits 6 px below y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Covers two items on each side of the centre plus one more, so rows that are only partly
        // scrolled into view at the edges are still drawn.
        int first = Math.max(0, scrollOffsetY / itemHeight - VISIBLE_ITEM_COUNT / 2 - 1);
        int last = Math.min(data.size() - 1, scrollOffsetY / itemHeight + VISIBLE_ITEM_COUNT / 2 + 1);
        for (int i = first; i <= last; i++) {
            // Item i is centred exactly when scrollOffsetY equals i * itemHeight; each item
            // further down sits one itemHeight lower.
            float y = centerY + i * itemHeight - scrollOffsetY;
            float distance = Math.abs(y - centerY);
            // setColor also replaces the alpha, so the fade must be applied after it. For the
            // fade, distance d gives 255 * max(0.2, 1 - d / (3.5 * itemHeight)): one row away is
            // about 182, and the 0.2 floor keeps 51.
            paint.setColor(distance < itemHeight / 2f ? selectedTextColor : textColor);
            // Items fade towards the edges
            paint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (itemHeight * (VISIBLE_ITEM_COUNT / 2f + 1)))));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + baseline, paint);
        }
        // These two lines mark the one-row band around the centre, the same band in which text
        // gets the selected colour.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets an empty wheel pass touches on instead of scrolling over nothing.
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int maxOffset = (data.size() - 1) * itemHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag once it has
                    // started here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Stops a running fling, so a touch catches the wheel where it is.
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers Y and raises the offset, which brings later items
                // towards the centre.
                scrollOffsetY += (int) (lastY - event.getY());
                // A drag may overshoot either end by one row; the fling on release brings the
                // wheel back within 0..maxOffset.
                scrollOffsetY = Math.max(-itemHeight, Math.min(scrollOffsetY, maxOffset + itemHeight));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second and is negated because the offset grows
                // opposite to the finger's direction.
                velocityTracker.computeCurrentVelocity(1000);
                scroller.fling(0, scrollOffsetY, 0, (int) -velocityTracker.getYVelocity(), 0, 0, 0, maxOffset);
                // Comes to rest on the nearest item
                int position = Math.round((float) scroller.getFinalY() / itemHeight);
                // Clamping keeps the index valid. For example, a final Y of 130 with a 44 px row
                // rounds 2.95 to 3, and the fling is retargeted to 132.
                selectedItemPosition = Math.max(0, Math.min(position, data.size() - 1));
                scroller.setFinalY(selectedItemPosition * itemHeight);
                velocityTracker.recycle();
                // Cleared after recycle, so the next gesture obtains a fresh tracker instead of
                // reusing a recycled one.
                velocityTracker = null;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Called during drawing; invalidating again keeps frames coming until the Scroller reports
        // that it has finished.
        if (scroller.computeScrollOffset()) {
            scrollOffsetY = scroller.getCurrY();
            invalidate();
        }
    }
}
