/*
 * Draws a step-count bar chart in two modes: a day view of 48 half-hour slots built from
 * SportDetails, and a week or month view with one bar per day built from SportRecord. Each setter
 * stores one list and nulls the other, so the draw and touch code only ever see one mode. Each
 * setter also fills listHistogramIndex in parallel with the stored list and sets maxStepNumber,
 * the top of the scale. It then sizes the gap between bars and posts a redraw. drawHistogram
 * recomputes each bar's slot and height, and onTouchEvent maps a touch X back to a slot to set the
 * inherited hint text and position.
 */
package com.braviza.haifit.views.histogram;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.sport.SportDetails;
import com.braviza.haifit.entity.health.sport.SportRecord;
import com.braviza.haifit.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class StepHistogramView extends HistogramView {

    /**
     * 最大步数
     */
    private int maxStepNumber;
    /**
     * 默认步数柱宽度
     */
    private float stepNumberSize;
    /**
     * 步数柱间隔
     */
    private float stepNumberIntervalSize;
    /**
     * 数据的等分索引
     */
    private List<Integer> listHistogramIndex;
    /**
     * 步数画笔
     */
    private Paint stepNumberPaint;
    /**
     * 步数记录列表
     */
    private List<SportDetails> listSportDetails;
    /**
     * 步数记录列表
     */
    private List<SportRecord> listSportRecord;

    public StepHistogramView(Context context) {
        this(context, null);
    }

    public StepHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<String> getOrdinateText() {
        // A zero maximum means no list has been set yet, so the axis falls back to the same 2000
        // floor the setters use.
        if (maxStepNumber == 0) {
            maxStepNumber = 2000;
        }

        // 获取坐标文本
        List<String> list = new ArrayList<>();
        // maxStepNumber is always a multiple of 100, and so of 4, which makes these labels exact:
        // 2300 gives 2300, 1725, 1150, 575, 0 from top to bottom.
        int interval = maxStepNumber / 4;
        for (int i = 4; i >= 0; i--) {
            list.add(String.valueOf(interval * i));
        }

        return list;
    }

    @Override
    protected void initView() {
        super.initView();

        int stepNumberColor = getResources().getColor(R.color.color_71C336);
        // This width is also passed as both corner radii in drawRoundRect, which rounds the top
        // and bottom of each bar.
        stepNumberSize = getResources().getDimension(R.dimen.dp_3);

        stepNumberPaint = new Paint();
        stepNumberPaint.setAntiAlias(true);
        stepNumberPaint.setStyle(Paint.Style.FILL);
        stepNumberPaint.setColor(stepNumberColor);
    }

    /**
     * 设置步数记录列表(设备进行显示)
     *
     * @param listSportDetails 步数记录列表
     */
    public void setSportList(List<SportDetails> listSportDetails) {
        // A null list is treated as empty, which clears the chart and leaves the scale at the 2000
        // floor.
        if (listSportDetails == null) {
            listSportDetails = new ArrayList<>();
        }
        listHistogramIndex = new ArrayList<>();
        this.listSportDetails = listSportDetails;
        // Only one of the two data lists is non-null at a time; drawHistogram and onTouchEvent
        // test each list to choose the mode.
        listSportRecord = null;

        int maxNumber = 0;
        int index;
        int numberTemp;
        for (SportDetails details : listSportDetails) {
            numberTemp = details.getStepNumber();
            if (numberTemp > maxNumber) {
                maxNumber = numberTemp;
            }

            // Expects "date HH:mm", the pattern that onTouchEvent later parses. A time without a
            // space would throw here.
            String time = details.getTime().split(" ")[1];

            int hour = Integer.parseInt(time.split(":")[0]);
            // Slot is two per hour, plus one only when the minutes are exactly "30": "13:30" gives
            // 27, while "13:00" and "13:15" both give 26.
            index = hour * 2 + ("30".equals(time.split(":")[1]) ? 1 : 0);
            listHistogramIndex.add(index);
        }

        // Rounds the largest count up to the next hundred: 1234 becomes 1300, and 1200 stays 1200.
        if (maxNumber % 100 == 0) {
            maxStepNumber = maxNumber;
        } else {
            maxStepNumber = (maxNumber / 100 + 1) * 100;
        }

        // The floor keeps short bars from filling the chart and also covers an empty list, where
        // the maximum is 0.
        if (maxStepNumber == 0 || maxStepNumber < 2000) {
            maxStepNumber = 2000;
        }

        // 默认每个小时均有步数数据
        stepNumberIntervalSize = ((endDrawX - startDrawX) - stepNumberSize * 48) / 47;

        // The day view uses the no-argument axis form; the week and month setters pass their dates
        // instead.
        setAbscissaText();

        postInvalidate();
    }

    /**
     * 设置步数记录列表(设备进行显示)
     *
     * @param listSportRecord 步数记录列表
     * @param start           开始日期
     * @param end             结束日期
     */
    public void setStepList(List<SportRecord> listSportRecord, String start, String end) {
        // The axis is set before the records are indexed. setSportRecord reads getDayNumber() to
        // choose week or month indexing.
        setAbscissaText(start, end);
        setSportRecord(listSportRecord);

        // 步数柱数量
        int dayNumber = 7;
        // Seven bars need six gaps to span the plot width.
        stepNumberIntervalSize = ((endDrawX - startDrawX) - stepNumberSize * dayNumber) / (dayNumber - 1);

        postInvalidate();
    }

    /**
     * 设置步数记录列表(设备进行显示)
     *
     * @param listSportRecord 步数记录列表
     * @param date            日期
     */
    public void setStepList(List<SportRecord> listSportRecord, String date) {
        setAbscissaText(date);
        setSportRecord(listSportRecord);

        // 步数柱数量
        int dayNumber = DateUtils.getDayNumber(date, "yyyy-MM");
        stepNumberIntervalSize = ((endDrawX - startDrawX) - stepNumberSize * dayNumber) / (dayNumber - 1);

        postInvalidate();
    }

    /**
     * Shares the bookkeeping of setSportList, but indexes by calendar day and does not size the
     * gaps or set the axis; its callers do both.
     */
    private void setSportRecord(List<SportRecord> listSportRecord) {
        if (listSportRecord == null) {
            listSportRecord = new ArrayList<>();
        }
        listHistogramIndex = new ArrayList<>();
        this.listSportRecord = listSportRecord;
        listSportDetails = null;

        int maxNumber = 0;
        int index;
        int numberTemp;
        for (SportRecord record : listSportRecord) {
            numberTemp = record.getTotalSteps();
            if (numberTemp > maxNumber) {
                maxNumber = numberTemp;
            }

            String time = record.getTime();

            // 两种情况
            // 1.一周显示 按照星期分Index
            // 2.每个月显示 按照天分Index
            if (getDayNumber() > 7) {
                index = DateUtils.getDay(time, "yyyy-MM-dd") - 1;
            } else {
                index = DateUtils.getWeek(time, "yyyy-MM-dd") - 1;
            }

            listHistogramIndex.add(index);
        }

        if (maxNumber % 100 == 0) {
            maxStepNumber = maxNumber;
        } else {
            maxStepNumber = (maxNumber / 100 + 1) * 100;
        }

        if (maxStepNumber == 0 || maxStepNumber < 2000) {
            maxStepNumber = 2000;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 日模式48个半小时柱，周、月模式每天一柱
        int slots = getDayNumber() > 1 ? getDayNumber() : 48;
        // Recomputed after every measure so the gap matches the current plot bounds. A
        // getDayNumber() of 1 or less is treated as the 48-slot day view.
        stepNumberIntervalSize = ((endDrawX - startDrawX) - stepNumberSize * slots) / (slots - 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed here; super.onTouchEvent is never called, so the hint is
        // repainted here.
        if (listHistogramIndex == null || listHistogramIndex.isEmpty()) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();

        // A touch outside the plot is consumed but leaves the current hint as it is.
        if (x < startDrawX || x > endDrawX || y < startDrawY || y > endDrawY) {
            return true;
        }

        // Each slot is one bar plus the gap after it. With width 6 and gap 4, an offset of 27
        // gives slot 2, so a touch in the gap still selects the bar to its left.
        int index = (int) ((x - startDrawX) / (stepNumberSize + stepNumberIntervalSize));
        int stepNumber = 0;
        String hintValue = "";

        // 设备显示点击
        if (listSportDetails != null && !listSportDetails.isEmpty()) {

            // indexOf returns the first entry with this slot, and the parallel lists turn that
            // into a position in the data list.
            int dataIndex = listHistogramIndex.indexOf(index);
            if (dataIndex != -1) {
                SportDetails details = listSportDetails.get(dataIndex);
                long timeStamp = DateUtils.stringTimeToTimeStamp(details.getTime(), "yyyy-MM-dd HH:mm");
                String start = DateUtils.stampToString(timeStamp, "HH:mm");
                // A bar covers a half hour, so its end is 30 minutes after its start: 13:30 shows
                // as "13:30-14:00".
                String end = DateUtils.stampToString(timeStamp + 30 * 60 * 1000, "HH:mm");
                stepNumber = details.getStepNumber();
                hintValue = stepNumber + " " + start + "-" + end;
            }
        }

        // 手机显示点击
        if (listSportRecord != null && !listSportRecord.isEmpty()) {

            int dataIndex = listHistogramIndex.indexOf(index);
            if (dataIndex != -1) {
                SportRecord record = listSportRecord.get(dataIndex);
                stepNumber = record.getTotalSteps();
                hintValue = stepNumber + " " + record.getTime();
            }
        }

        if (!TextUtils.isEmpty(hintValue)) {
            // The hint is centered over the bar and placed at the bar's top.
            hintValueCenteredX = startDrawX + (stepNumberSize + stepNumberIntervalSize) * index
                    + stepNumberSize / 2;
            hintValueCenteredY = getStepNumberY(stepNumber);

            // Touching the same bar again returns early and skips the redraw.
            if (hintValue.equals(this.hintValue)) {
                return true;
            } else {
                this.hintValue = hintValue;
            }
        } else {
            // 无数据隐藏
            hintValueCenteredX = event.getX();
        }

        // An empty value here clears the hint when the touched slot has no data.
        this.hintValue = hintValue;

        postInvalidate();
        return true;
    }

    @Override
    protected void drawHistogram(Canvas canvas) {
        int stepNumber;
        int index;

        // 设备显示
        if (listSportDetails != null && !listSportDetails.isEmpty()) {

            // The slot is derived from the time exactly as in setSportList, so drawn bars and
            // touch slots line up.
            for (SportDetails details : listSportDetails) {
                stepNumber = details.getStepNumber();

                String time = details.getTime().split(" ")[1];

                int hour = Integer.parseInt(time.split(":")[0]);
                index = hour * 2 + ("30".equals(time.split(":")[1]) ? 1 : 0);
                float startX = startDrawX + (stepNumberSize + stepNumberIntervalSize) * index;
                float startY = getStepNumberY(stepNumber);

                canvas.drawRoundRect(startX, startY, startX + stepNumberSize, endDrawY,
                        stepNumberSize, stepNumberSize, stepNumberPaint);
            }
        }

        if (listSportRecord != null && !listSportRecord.isEmpty()) {

            for (SportRecord record : listSportRecord) {
                stepNumber = record.getTotalSteps();

                String time = record.getTime();

                // 两种情况
                // 1.一周显示 按照星期分Index
                // 2.每个月显示 按照天分Index
                if (getDayNumber() > 7) {
                    index = DateUtils.getDay(time, "yyyy-MM-dd") - 1;
                } else {
                    index = DateUtils.getWeek(time, "yyyy-MM-dd") - 1;
                }

                float startX = startDrawX + (stepNumberSize + stepNumberIntervalSize) * index;
                float startY = getStepNumberY(stepNumber);

                canvas.drawRoundRect(startX, startY, startX + stepNumberSize, endDrawY,
                        stepNumberSize, stepNumberSize, stepNumberPaint);
            }
        }
    }

    /**
     * 获取步数柱的开始Y坐标
     *
     * @param stepNumber 步数
     * @return 步数柱的开始Y坐标
     */
    private float getStepNumberY(int stepNumber) {
        // The mapping is linear, with larger counts giving a smaller Y and so a taller bar. A
        // count equal to maxStepNumber reaches startDrawY, and no stored count exceeds it.
        return startDrawY + (endDrawY - startDrawY) / maxStepNumber * (maxStepNumber - stepNumber);
    }
}
