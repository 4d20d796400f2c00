/*
 * Plots body temperature, stored in hundredths of a degree Celsius, on a fixed 34 to 42 scale. The
 * day view takes TempInfo readings with epoch-second times, groups them into 48 half-hour slots
 * and averages each slot. The week and month view takes TempRecord entries and places one mark per
 * day by date. drawHistogram draws a dot per reading slot, or for a day either a dot for a single
 * reading or a rounded bar from the minimum to the maximum. onTouchEvent maps the touch X to a
 * slot through listHistogramIndex, builds the hint text with ProtocolUtils.getTemp and tempUnit,
 * and then passes the event to HistogramView.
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
import com.braviza.haifit.entity.health.temp.TempInfo;
import com.braviza.haifit.entity.health.temp.TempRecord;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TempHistogramView extends HistogramView {

    /**
     * 测量单位
     */
    private int tempUnit;

    /**
     * 默认温度柱宽度
     */
    private float tempSize;
    /**
     * 温度柱间隔
     */
    private float tempIntervalSize;
    /**
     * 数据的等分索引
     */
    private List<Integer> listHistogramIndex;
    /**
     * 温度画笔
     */
    private Paint tempPaint;
    /**
     * 温度颜色
     */
    private int tempColor;
    /**
     * 温度记录列表
     */
    private List<TempInfo> listTempInfo;
    /**
     * 温度记录列表
     */
    private List<TempRecord> listTempRecord;

    public TempHistogramView(Context context) {
        this(context, null);
    }

    public TempHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TempHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<String> getOrdinateText() {
        // 获取坐标文本
        List<String> list = new ArrayList<>();
        // Labels run top to bottom, 42, 40, 38, 36, 34 ℃, converted to tempUnit. This matches
        // the 3400–4200 range in getTempY.
        for (int i = 4; i >= 0; i--) {
            // i * 2 + 34 steps from 42 down to 34 in twos, giving one label per axis line.
            list.add(ProtocolUtils.getTemp((i * 2 + 34), tempUnit));
        }

        return list;
    }

    @Override
    protected void initView() {
        // These are assigned before super.initView() runs, so any use of them during superclass
        // setup, such as initPaint below, sees their real values.
        tempColor = getResources().getColor(R.color.color_71C336);
        tempSize = getResources().getDimension(R.dimen.dp_3);

        super.initView();
    }

    @Override
    protected void initPaint() {
        super.initPaint();

        tempPaint = new Paint();
        tempPaint.setAntiAlias(true);
        tempPaint.setStyle(Paint.Style.FILL);
        tempPaint.setColor(tempColor);
    }

    /**
     * 设置温度记录列表(设备进行显示)
     *
     * @param listTempInfo 温度记录列表
     */
    @SuppressLint("UseSparseArrays")
    public void setTempList(List<TempInfo> listTempInfo, int tempUnit) {
        if (listTempInfo == null) {
            listTempInfo = new ArrayList<>();
        }
        // tempUnit is stored before the redraw because getOrdinateText and the hint text both
        // format with it.
        this.tempUnit = tempUnit;
        listHistogramIndex = new ArrayList<>();
        // A fresh list is built, and listHistogramIndex is kept parallel to it with one entry per
        // occupied slot.
        this.listTempInfo = new ArrayList<>();
        listTempRecord = null;

        int index;
        // Counts the readings per slot so that the summed temperatures can be averaged after the
        // loop.
        Map<Integer, Integer> countMap = new HashMap<>();
        for (TempInfo info : listTempInfo) {
            // getTime() is in seconds, so it is scaled to milliseconds before formatting.
            long mills = info.getTime() * 1000L;
            int hour = Integer.parseInt(DateUtils.stampToString(mills, "HH"));
            int minute = Integer.parseInt(DateUtils.stampToString(mills, "mm"));
            // Minutes below 30 select the first half of the hour: 13:10 gives slot 26, and 13:45
            // gives slot 27.
            index = hour * 2 + (minute < 30 ? 0 : 1);

            if (countMap.containsKey(index)) {
                Integer count = countMap.get(index);
                if (count != null) {
                    countMap.put(index, count + 1);
                }
            } else {
                countMap.put(index, 1);
            }

            // Each slot keeps one entry, in first-seen order. A slot with several readings keeps a
            // new TempInfo with the latest reading's time and the running sum of bodyTemp, so the
            // caller's readings are not changed.
            int listIndex = listHistogramIndex.indexOf(index);
            if (listIndex == -1) {
                listHistogramIndex.add(index);
                this.listTempInfo.add(info);
            } else {
                // 同一时段的温度累加, 以最新一条记录保存
                this.listTempInfo.set(listIndex, new TempInfo(info.getTime(),
                        this.listTempInfo.get(listIndex).getBodyTemp() + info.getBodyTemp(), info.getSkinTemp()));
            }
        }

        // Each slot's sum is divided by its count with integer division, which truncates: 3650 +
        // 3670 + 3661 = 10981, and 10981 / 3 gives 3660.
        for (int i = 0; i < listHistogramIndex.size(); i++) {
            Integer count = countMap.get(listHistogramIndex.get(i));
            if (count != null) {
                TempInfo temp = this.listTempInfo.get(i);
                temp.setBodyTemp(temp.getBodyTemp() / count);
                this.listTempInfo.set(i, temp);
            }
        }

        // 默认每半小时均有温度数据
        tempIntervalSize = ((endDrawX - startDrawX) - tempSize * 48) / 47;

        setAbscissaText();

        postInvalidate();
    }

    /**
     * 设置温度记录列表(设备进行显示)
     *
     * @param listTempRecord 温度记录列表
     * @param start          开始日期
     * @param end            结束日期
     * @param tempUnit       测量单位
     */
    public void setTempList(List<TempRecord> listTempRecord, String start, String end, int tempUnit) {
        this.tempUnit = tempUnit;
        // 温度柱数量
        int dayNumber = 7;
        // Seven daily marks need six gaps across the plot width.
        tempIntervalSize = ((endDrawX - startDrawX) - tempSize * dayNumber) / (dayNumber - 1);

        setAbscissaText(start, end);
        setTempRecord(listTempRecord);
        postInvalidate();
    }

    /**
     * 设置温度记录列表(设备进行显示)
     *
     * @param listTempRecord 温度记录列表
     * @param date           日期
     * @param tempUnit       测量单位
     */
    public void setTempList(List<TempRecord> listTempRecord, String date, int tempUnit) {
        this.tempUnit = tempUnit;
        // One mark per day of the "yyyy-MM" month, so a 31-day month gives 30 gaps.
        int dayNumber = DateUtils.getDayNumber(date, "yyyy-MM");
        tempIntervalSize = ((endDrawX - startDrawX) - tempSize * dayNumber) / (dayNumber - 1);

        setAbscissaText(date);
        setTempRecord(listTempRecord);
        postInvalidate();
    }

    /**
     * Only the slot indices are built here, because the temperature scale is fixed and needs no
     * maximum.
     */
    private void setTempRecord(List<TempRecord> listTempRecord) {
        if (listTempRecord == null) {
            listTempRecord = new ArrayList<>();
        }
        listHistogramIndex = new ArrayList<>();
        this.listTempRecord = listTempRecord;
        listTempInfo = null;

        int index;
        for (TempRecord record : listTempRecord) {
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
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 日模式48个半小时柱，周、月模式每天一柱
        int slots = getDayNumber() > 1 ? getDayNumber() : 48;
        // Recomputed after every measure so the gap matches the current plot bounds. A
        // getDayNumber() of 1 or less means the 48-slot day view.
        tempIntervalSize = ((endDrawX - startDrawX) - tempSize * slots) / (slots - 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listHistogramIndex == null || listHistogramIndex.isEmpty()) {
            return true;
        }

        // The offset from startDrawX is kept so the week and month branch can test whether the
        // touch lands on the bar itself.
        float x = event.getX() - startDrawX;
        int index = (int) (x / (tempSize + tempIntervalSize));
        String hintValue = "";
        int tempValue = 0;

        if (listTempInfo != null && !listTempInfo.isEmpty()) {

            int dataIndex = listHistogramIndex.indexOf(index);
            if (dataIndex != -1) {
                TempInfo info = listTempInfo.get(dataIndex);

                // Turns the slot back into its half hour: 27 gives "13:30-14:00", 26 gives
                // "13:00-13:30", and 47 gives "23:30-24:00".
                int hour = index / 2;
                int minute = index % 2;
                String start = (hour < 10 ? "0" + hour : hour) + ":" + (minute == 0 ? "00" : "30");
                if (minute > 0) {
                    hour++;
                }
                String end = (hour < 10 ? "0" + hour : hour) + ":" + (minute == 0 ? "30" : "00");
                tempValue = info.getBodyTemp();
                // Dividing by 100.0 turns hundredths into degrees, so 3660 becomes 36.6 before
                // getTemp formats it.
                hintValue = ProtocolUtils.getTemp(tempValue / 100.0, tempUnit) + " " + start + "-" + end;
            }
        }

        if (listTempRecord != null && !listTempRecord.isEmpty()) {

            // This is the offset inside the slot. Only touches from 0 to tempSize, which is on the
            // bar, count here, unlike the day view where the whole slot counts.
            float tempRecordX = x - (tempIntervalSize + tempSize) * index;

            if (tempRecordX >= 0 && tempRecordX <= (tempSize)) {

                int dataIndex = listHistogramIndex.indexOf(index);
                if (dataIndex != -1) {
                    TempRecord record = listTempRecord.get(dataIndex);
                    // The maximum positions the hint at the top of the bar, and the text shows the
                    // minimum-to-maximum range followed by the record's date.
                    tempValue = record.getMaxBodyTemp();
                    hintValue = ProtocolUtils.getTemp(record.getMinBodyTemp() / 100.0, tempUnit)
                            + "-" + ProtocolUtils.getTemp(tempValue / 100.0, tempUnit)
                            + " " + record.getTime();
                }
            }
        }

        if (!TextUtils.isEmpty(hintValue)) {
            hintValueCenteredX = startDrawX + (tempSize + tempIntervalSize) * index
                    + tempSize / 2;
            hintValueCenteredY = getTempY(tempValue);

            // A repeated touch on the same mark returns early without passing the event on.
            if (hintValue.equals(this.hintValue)) {
                return true;
            } else {
                this.hintValue = hintValue;
            }
        } else {
            // 无数据隐藏
            hintValueCenteredX = event.getX();
        }

        this.hintValue = hintValue;

        // Unlike the step chart, the result of HistogramView's own touch handling is returned
        // here.
        return super.onTouchEvent(event);
    }

    @Override
    protected void drawHistogram(Canvas canvas) {
        int tempValue;
        int index;
        // Dots have diameter tempSize, so each center is shifted half a width into its slot.
        float roundSize = tempSize / 2;

        // 设备显示
        if (listTempInfo != null && !listTempInfo.isEmpty()) {

            for (TempInfo info : listTempInfo) {
                tempValue = info.getBodyTemp();

                long mills = info.getTime() * 1000L;
                int hour = Integer.parseInt(DateUtils.stampToString(mills, "HH"));
                int minute = Integer.parseInt(DateUtils.stampToString(mills, "mm"));
                index = hour * 2 + (minute < 30 ? 0 : 1);

                float startX = startDrawX + (tempSize + tempIntervalSize) * index + roundSize;
                float startY = getTempY(tempValue);

                canvas.drawCircle(startX, startY, roundSize, tempPaint);
            }

        }

        if (listTempRecord != null && !listTempRecord.isEmpty()) {

            for (TempRecord record : listTempRecord) {

                String time = record.getTime();

                // 两种情况
                // 1.一周显示 按照星期分Index
                // 2.每个月显示 按照天分Index
                if (getDayNumber() > 7) {
                    index = DateUtils.getDay(time, "yyyy-MM-dd") - 1;
                } else {
                    index = DateUtils.getWeek(time, "yyyy-MM-dd") - 1;
                }

                List<TempInfo> temps = record.getListTemp();
                // A day with exactly one reading is drawn as a dot at that reading. Otherwise,
                // including a null list, a bar spans from the maximum down to the minimum.
                if (temps != null && temps.size() == 1) {
                    tempValue = temps.get(0).getBodyTemp();

                    float startX = startDrawX + (tempSize + tempIntervalSize) * index + roundSize;
                    float startY = getTempY(tempValue);

                    canvas.drawCircle(startX, startY, roundSize, tempPaint);
                    continue;
                }

                int tempMaxValue = record.getMaxBodyTemp();
                int tempMinValue = record.getMinBodyTemp();

                float startX = startDrawX + (tempSize + tempIntervalSize) * index;
                float startMaxY = getTempY(tempMaxValue);
                float startMinY = getTempY(tempMinValue);

                // A corner radius of half the width gives the bar fully rounded ends.
                canvas.drawRoundRect(startX, startMaxY, startX + tempSize, startMinY,
                        roundSize, roundSize, tempPaint);
            }

        }
    }

    /**
     * 获取温度柱的开始Y坐标
     *
     * @param tempValue 温度(℃ * 100)
     * @return 温度柱的开始Y坐标
     */
    private float getTempY(int tempValue) {
        float minValue = 3400;
        float maxValue = 4200;
        // Pixels per hundredth of a degree. On a 400-pixel plot this is 0.5, so 3800 maps to
        // startDrawY + 200, 4200 maps to startDrawY, and 3400 maps to endDrawY.
        float value = (endDrawY - startDrawY) / (maxValue - minValue);
        return startDrawY + (maxValue - tempValue) * value;
    }
}
