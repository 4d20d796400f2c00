/*
 * Lays out a plot area inside the padding; each onDraw paints the ordinate grid and labels, the
 * abscissa labels, the subclass's drawHistogram and, last, the hint bubble on top. onMeasure sets
 * startDrawX, endDrawX, startDrawY and endDrawY from fixed sample label widths and the text
 * height. The setAbscissaText overloads choose day, week, month or custom labels and set
 * dayNumber, which subclasses read through getDayNumber to place their data. Subclasses set
 * hintValue and its anchor before calling onTouchEvent here, which clears the hint when the finger
 * lifts.
 */
package com.braviza.haifit.views.histogram;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.braviza.haifit.R;
import com.braviza.haifit.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the health charts: ordinate labels and grid on the left, abscissa labels under the plot
 * and the tap hint above it. Subclasses place their data between startDrawX/endDrawX and
 * startDrawY (top value) / endDrawY (baseline).
 */
public abstract class HistogramView extends View {

    /**
     * 绘制区域
     */
    protected float startDrawX;
    protected float endDrawX;
    protected float startDrawY;
    protected float endDrawY;

    /**
     * 点击提示文本及其位置（柱中心、柱顶）
     */
    protected String hintValue;
    /**
     * Anchor x of the hint, the centre of the touched column.
     */
    protected float hintValueCenteredX;
    protected float hintValueCenteredY;

    /**
     * 横坐标文本，日模式为时间刻度，周模式为7天，月模式为每天
     */
    List<String> abscissaText = new ArrayList<>();
    /**
     * 横坐标文本为列表模式（第一个靠左，最后一个靠右）
     */
    private boolean isListAbscissa;
    /**
     * 周模式为7，月模式为当月天数，日模式为1
     */
    private int dayNumber = 1;

    private float textSize;
    private float textSpacing;
    private int textColor;
    private int lineColor;
    private int hintColor;

    private Paint textPaint;
    private Paint linePaint;
    private Paint hintPaint;
    private Paint hintTextPaint;

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView is overridable and runs before any subclass constructor body, so a subclass
        // sets the fields its initPaint needs inside its initView override.
        initView();
    }

    protected void initView() {
        textSize = getResources().getDimension(R.dimen.sp_12);
        textSpacing = getResources().getDimension(R.dimen.dp_3);
        textColor = getResources().getColor(R.color.color_999999);
        // The grid is the label colour at about 20%.
        lineColor = (textColor & 0x00FFFFFF) | 0x33000000;
        hintColor = getResources().getColor(R.color.color_71C336);
        // Runs last because initPaint reads every colour and size set above.
        initPaint();
    }

    protected void initPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);

        hintPaint = new Paint();
        hintPaint.setAntiAlias(true);
        hintPaint.setStyle(Paint.Style.FILL);
        hintPaint.setColor(hintColor);

        hintTextPaint = new Paint();
        hintTextPaint.setAntiAlias(true);
        hintTextPaint.setColor(Color.WHITE);
        hintTextPaint.setTextSize(textSize);
        hintTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 纵坐标文本，从上到下；第一个在startDrawY，最后一个在endDrawY；返回null时不显示
     */
    protected abstract List<String> getOrdinateText();

    protected abstract void drawHistogram(Canvas canvas);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fixed sample widths, so the bounds do not move when the labels change with the data.
        float labelHalf = textPaint.measureText("00:00") / 2;
        float ordinateWidth = textPaint.measureText("00000");
        float textHeight = getTextHeight(textPaint);

        startDrawX = getPaddingLeft() + ordinateWidth + labelHalf;
        endDrawX = getMeasuredWidth() - getPaddingRight() - labelHalf;
        // Room for the hint bubble above the top value
        startDrawY = getPaddingTop() + textHeight + textSpacing * 3;
        // Leaves a text line plus textSpacing under the baseline for the abscissa labels.
        endDrawY = getMeasuredHeight() - getPaddingBottom() - textHeight - textSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later layers paint over earlier ones, so the hint is drawn last.
        drawOrdinate(canvas);
        drawAbscissa(canvas);
        drawHistogram(canvas);
        drawHintValue(canvas);
    }

    private void drawOrdinate(Canvas canvas) {
        List<String> list = getOrdinateText();
        // Fewer than two labels give no spacing to divide by, so only the baseline is drawn.
        if (list == null || list.size() < 2) {
            canvas.drawLine(startDrawX, endDrawY, endDrawX, endDrawY, linePaint);
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this shift puts the text's vertical centre on the grid line.
        float offsetY = -(fm.ascent + fm.descent) / 2;
        float space = (endDrawY - startDrawY) / (list.size() - 1);
        // Labels end half a time-label width left of the plot, inside the column reserved in
        // onMeasure.
        float labelRight = startDrawX - textPaint.measureText("00:00") / 2;
        // textPaint's alignment is shared, and drawAbscissa sets its own before each label.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < list.size(); i++) {
            float y = startDrawY + space * i;
            canvas.drawLine(startDrawX, y, endDrawX, y, linePaint);
            canvas.drawText(list.get(i), labelRight, y + offsetY, textPaint);
        }
    }

    private void drawAbscissa(Canvas canvas) {
        int size = abscissaText.size();
        if (size == 0) {
            return;
        }
        // Ascent is negative, so subtracting it puts the tops of the labels textSpacing below the
        // baseline.
        float y = endDrawY + textSpacing - textPaint.getFontMetrics().ascent;
        if (size == 1) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            // A single label starts at the left edge of the plot.
            canvas.drawText(abscissaText.get(0), startDrawX, y, textPaint);
            return;
        }
        float space = (endDrawX - startDrawX) / (size - 1);
        for (int i = 0; i < size; i++) {
            // 月模式只显示1、5、10…
            if (dayNumber > 7 && i != 0 && (i + 1) % 5 != 0) {
                continue;
            }
            // In list mode the end labels are aligned inward so they stay inside the plot bounds.
            if (isListAbscissa && i == 0) {
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else if (isListAbscissa && i == size - 1) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
            canvas.drawText(abscissaText.get(i), startDrawX + space * i, y, textPaint);
        }
    }

    /**
     * 在(hintValueCenteredX, hintValueCenteredY)上方绘制提示
     */
    protected void drawHintValue(Canvas canvas) {
        if (TextUtils.isEmpty(hintValue)) {
            return;
        }
        float padding = textSpacing * 2;
        float width = hintTextPaint.measureText(hintValue) + padding * 2;
        float height = getTextHeight(hintTextPaint) + textSpacing * 2;
        // Kept inside the view
        float left = Math.min(hintValueCenteredX - width / 2, getWidth() - getPaddingRight() - width);
        // This left clamp runs after the right one, so a bubble wider than the view keeps its left
        // edge.
        left = Math.max(left, getPaddingLeft());
        float bottom = hintValueCenteredY - textSpacing;
        float top = bottom - height;
        canvas.drawRoundRect(left, top, left + width, bottom, textSpacing * 2, textSpacing * 2, hintPaint);
        Paint.FontMetrics fm = hintTextPaint.getFontMetrics();
        // Puts the text's vertical centre at the middle of the bubble.
        canvas.drawText(hintValue, left + width / 2, (top + bottom - fm.ascent - fm.descent) / 2, hintTextPaint);
    }

    /**
     * 日模式
     */
    protected void setAbscissaText() {
        // dayNumber 1 tells subclasses to use their day layout.
        dayNumber = 1;
        isListAbscissa = false;
        abscissaText = Arrays.asList("00:00", "06:00", "12:00", "18:00", "24:00");
    }

    /**
     * 周模式，日期格式 yyyy-MM-dd，从开始日期起7天
     */
    protected void setAbscissaText(String startDate, String endDate) {
        dayNumber = 7;
        isListAbscissa = false;
        abscissaText = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Each label is startDate plus i days with its first five characters, the year and
            // dash, removed; endDate is not read.
            String date = DateUtils.getAfterDay(startDate.trim(), "yyyy-MM-dd", i);
            // MM-dd
            abscissaText.add(date.length() > 5 ? date.substring(5) : date);
        }
    }

    /**
     * 月模式，日期格式 yyyy-MM
     */
    protected void setAbscissaText(String month) {
        // Days in the given month; one label per day follows.
        dayNumber = DateUtils.getDayNumber(month, "yyyy-MM");
        isListAbscissa = false;
        abscissaText = new ArrayList<>();
        for (int i = 1; i <= dayNumber; i++) {
            abscissaText.add(String.valueOf(i));
        }
    }

    /**
     * 自定义文本，第一个靠左，最后一个靠右
     */
    protected void setAbscissaText(List<String> list) {
        dayNumber = 1;
        isListAbscissa = true;
        // The caller's list is kept without copying.
        abscissaText = list == null ? new ArrayList<>() : list;
        // SleepHistogramView lays out its day bands in onMeasure
        requestLayout();
    }

    protected int getDayNumber() {
        return dayNumber;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The charts sit in scroll views: keep the finger on the chart while it slides
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture, so later moves still
                    // reach this view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 抬起隐藏提示
                hintValue = "";
                break;
            default:
                break;
        }
        // Redraws on every event so the hint follows the finger; returning true keeps the gesture
        // coming here.
        invalidate();
        return true;
    }

    private static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this is the full text height from ascent to descent.
        return fm.descent - fm.ascent;
    }
}
