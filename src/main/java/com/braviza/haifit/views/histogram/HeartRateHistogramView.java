/*
 * Draws heart rate on a chart grid supplied by HistogramView, in one of two modes: a day of
 * per-minute readings as filled polylines, or a week or month of daily averages as rounded bars.
 * Each setHeartRateList overload stores one list, nulls the other, fills listHistogramIndex with
 * each entry's slot and requests a redraw. drawHistogram, onTouchEvent and drawHintValue then
 * branch on whichever list is non-empty. Touch picks a nearby entry and writes its text into
 * hintValue, and drawHintValue parses that text back into a position, so the hint format and the
 * layout are tied together. Record indexing needs the mode set by setAbscissaText first, and all
 * drawing uses the sizes computed in onMeasure.
 */
package com.braviza.haifit.views.histogram;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.heart.HeartRateInfo;
import com.braviza.haifit.entity.health.heart.HeartRateRecord;
import com.braviza.haifit.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description 心率统计柱状图
 */
public class HeartRateHistogramView extends HistogramView {

    /**
     * 折线画笔
     */
    private Paint polylinePaint;

    /**
     * 填充颜色画笔
     */
    private Paint fillingColorPaint;

    /**
     * 心率点画笔
     */
    private Paint heartRatePaint;

    /**
     * 折线路径
     */
    private Path polylinePath;

    /**
     * 心率点大小
     */
    private float heartRateSize;

    /**
     * 一分钟心率宽度
     */
    private float heartRateWidth;

    /**
     * 填充颜色起始颜色
     */
    private int fillingColorStart;

    /**
     * 填充颜色结束颜色
     */
    private int fillingColorEnd;


    /**
     * Gap between two bars in week or month mode, so a bar's pitch is heartRateSize plus this.
     * With 7 bars, a 700 px plot width and a 10 px bar it is (700 - 70) / 6 = 105, and the last
     * bar ends exactly at endDrawX.
     */
    private float heartRateIntervalSize;

    /**
     * Day-mode readings, joined in list order; the record setter nulls this list.
     */
    private List<HeartRateInfo> listHeartRateInfo;

    /**
     * Week- or month-mode daily records; the day-mode setter nulls this list, so only one of the
     * two lists drives drawing and touch at a time.
     */
    private List<HeartRateRecord> listHeartRateRecord;

    /**
     * Slot of each entry in the active list, at the same position: minute of day (0 to 1439) in
     * day mode, bar number in record mode. Lookups use indexOf, so when two entries share a slot
     * the earlier one is returned.
     */
    private List<Integer> listHistogramIndex;

    /**
     * 上次触摸的X坐标
     */
    private float touchX;

    public HeartRateHistogramView(Context context) {
        this(context, null);
    }

    public HeartRateHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartRateHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Labels run from top to bottom, and getHeartRateY takes the first as the top value and the
     * last as the bottom, so changing these strings rescales every point and bar.
     */
    @Override
    protected List<String> getOrdinateText() {
        return Arrays.asList("200", "160", "120", "80", "40");
    }

    @Override
    protected void initView() {
        // The fill paint gets no colour here, because drawHeartRatePolyline gives it a gradient
        // shader for each segment; its alpha of 57 out of 255 keeps the area under the line faint.
        // heartRatePaint is shared by bars, small dots and the hint dot.
        super.initView();
        int polylineColor = getResources().getColor(R.color.color_71C336);
        float polylineWidth = getResources().getDimension(R.dimen.dp_1);
        fillingColorStart = getResources().getColor(R.color.color_7DCC44);
        fillingColorEnd = getResources().getColor(R.color.color_95DA64);
        int heartRateColor = getResources().getColor(R.color.color_71C336);
        heartRateSize = getResources().getDimension(R.dimen.dp_3);
        polylinePaint = new Paint();
        polylinePath = new Path();
        polylinePaint.setAntiAlias(true);
        polylinePaint.setStyle(Paint.Style.STROKE);
        polylinePaint.setColor(polylineColor);
        polylinePaint.setStrokeWidth(polylineWidth);
        fillingColorPaint = new Paint();
        fillingColorPaint.setAntiAlias(true);
        fillingColorPaint.setStyle(Paint.Style.FILL);
        fillingColorPaint.setAlpha(57);
        heartRatePaint = new Paint();
        heartRatePaint.setAntiAlias(true);
        heartRatePaint.setStyle(Paint.Style.FILL);
        heartRatePaint.setColor(heartRateColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Splits the plot width into 1440 equal minute slots, so a 1440 px plot gives 1 px per
        // minute; minute m is centred at startDrawX + m * heartRateWidth + heartRateWidth / 2.
        heartRateWidth = (endDrawX - startDrawX) / 24 / 60;
        // Week and month bars follow the new bounds too.
        if (getDayNumber() > 1) {
            // The guard avoids a zero divisor when getDayNumber() is 1 or less.
            heartRateIntervalSize = (endDrawX - startDrawX - heartRateSize * getDayNumber()) / (getDayNumber() - 1);
        }
    }

    public void setHeartRateList(List<HeartRateInfo> listHeartRateInfo) {
        // A null list is treated as empty, so drawing and touch simply find nothing. Each
        // timestamp, in seconds, is converted to its minute slot once here, so touch lookups need
        // no date parsing.
        if (listHeartRateInfo == null) listHeartRateInfo = new ArrayList<>();
        this.listHeartRateInfo = listHeartRateInfo;
        listHeartRateRecord = null;
        listHistogramIndex = new ArrayList<>();
        for (HeartRateInfo heartRateInfo : listHeartRateInfo) {
            int timestamp = heartRateInfo.getTime();
            listHistogramIndex.add(getHeartRateIndex(timestamp));
        }
        setAbscissaText();
        postInvalidate();
    }

    public void setHeartRateList(List<HeartRateRecord> listHeartRateRecord, String start, String end) {
        // The mode is set first: setHeartRateRecord reads getDayNumber().
        setAbscissaText(start, end);
        setHeartRateRecord(listHeartRateRecord);
        // A week always has seven bars, so the gap uses 7 bars and 6 gaps rather than
        // getDayNumber().
        heartRateIntervalSize = (endDrawX - startDrawX - heartRateSize * 7) / 6;
        postInvalidate();
    }

    public void setHeartRateList(List<HeartRateRecord> listHeartRateRecord, String date) {
        // Day n of the month is drawn at bar n - 1.
        setAbscissaText(date);
        setHeartRateRecord(listHeartRateRecord);
        // The bar count is the number of days in the given month, for example 30 bars and 29 gaps
        // for a 30-day month.
        int days = DateUtils.getDayNumber(date, "yyyy-MM");
        heartRateIntervalSize = (endDrawX - startDrawX - heartRateSize * days) / (days - 1);
        postInvalidate();
    }

    private void setHeartRateRecord(List<HeartRateRecord> listHeartRateRecord) {
        // Shared by the week and month setters. A null list becomes empty, and the day list is
        // nulled so only the record branches apply.
        if (listHeartRateRecord == null) listHeartRateRecord = new ArrayList<>();
        this.listHeartRateRecord = listHeartRateRecord;
        listHeartRateInfo = null;
        listHistogramIndex = new ArrayList<>();
        for (HeartRateRecord heartRateRecord : listHeartRateRecord) {
            // Parallel to listHeartRateRecord, holding each record's bar.
            listHistogramIndex.add(getRecordIndex(heartRateRecord.getTime()));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view keeps receiving move events after ACTION_DOWN; with no
        // indexed entries nothing else happens.
        if (listHistogramIndex == null || listHistogramIndex.isEmpty()) return true;
        float currentX = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = currentX;
        }
        if (listHeartRateInfo != null && !listHeartRateInfo.isEmpty()) {
            // Minute slot under the finger.
            int currentIndex = (int) ((currentX - startDrawX) / heartRateWidth);
            float translation = currentX - touchX;
            // A fractional part pushes the movement one pixel further from zero before truncation,
            // so 2.3 becomes 3, -0.4 becomes -1, and only an exact 0 stays 0.
            if (Math.abs(translation) % 1 > 0) {
                if (translation < 0) {
                    translation -= 1;
                } else {
                    translation += 1;
                }
            }
            int translationValue = (int) translation;
            int scope = 5;
            // On a one-pixel move to the right with a hint shown, the hint's minute is read back
            // from its "rate HH:mm" text. If the finger is within 3 slots of it, the search starts
            // from that slot with a reach of 3 instead of 5, stepping on to the next reading.
            if (translationValue == 1 && !TextUtils.isEmpty(hintValue)) {
                String time = hintValue.split(" ")[1];
                int hour = Integer.parseInt(time.split(":")[0]);
                int minute = Integer.parseInt(time.split(":")[1]);
                int lastIndex = hour * 60 + minute;
                if (Math.abs(currentIndex - lastIndex) <= 3) {
                    currentIndex = lastIndex;
                    scope = 3;
                }
            } else {
                // Otherwise every slot between the previous and current finger positions is
                // scanned, upper end excluded, so a fast drag still passes each reading. The scan
                // runs upward, so the hint is left on the reading at the highest slot found.
                int lastIndex = (int) ((touchX - startDrawX) / heartRateWidth);
                int maxIndex = currentIndex > lastIndex ? currentIndex : lastIndex;
                int minIndex = currentIndex > lastIndex ? lastIndex : currentIndex;
                for (int i = minIndex; i < maxIndex; i++) {
                    int index = listHistogramIndex.indexOf(i);
                    if (index != -1) {
                        HeartRateInfo heartRateInfo = listHeartRateInfo.get(index);
                        String time = DateUtils.stampToString(heartRateInfo.getTime() * 1000L, "HH:mm");
                        int heartRate = heartRateInfo.getHeartRate();
                        String hintText = heartRate + " " + time;
                        hintValueCenteredX = startDrawX + i * heartRateWidth + heartRateWidth / 2;
                        hintValueCenteredY = getHeartRateY(heartRate);
                        hintValue = hintText;
                        postInvalidate();
                    }
                }
            }
            // Then up to scope slots are stepped in the direction of movement, starting one past
            // currentIndex, so the slot under the finger itself is not checked; a zero movement
            // steps right.
            int index = -1;
            for (int i = 1; i <= scope; i++) {
                if (translation < 0) {
                    currentIndex--;
                } else {
                    currentIndex++;
                }
                index = listHistogramIndex.indexOf(currentIndex);
                if (index != -1) break;
            }
            if (index != -1) {
                HeartRateInfo heartRateInfo = listHeartRateInfo.get(index);
                String time = DateUtils.stampToString(heartRateInfo.getTime() * 1000L, "HH:mm");
                int heartRate = heartRateInfo.getHeartRate();
                String hintText = heartRate + " " + time;
                hintValueCenteredX = startDrawX + currentIndex * heartRateWidth + heartRateWidth / 2;
                hintValueCenteredY = getHeartRateY(heartRate);
                // An unchanged hint returns before touchX is updated, so the next move is measured
                // from the older position.
                if (hintText.equals(hintValue)) return true;
                hintValue = hintText;
                postInvalidate();
            }
            // Makes the next event's movement relative to this one.
            touchX = currentX;
        }
        if (listHeartRateRecord != null && !listHeartRateRecord.isEmpty()) {
            // The bar under the finger is found from the x position divided by the bar pitch.
            int currentIndex = (int) ((currentX - startDrawX) / (heartRateSize + heartRateIntervalSize));
            int index = listHistogramIndex.indexOf(currentIndex);
            if (index != -1) {
                HeartRateRecord heartRateRecord = listHeartRateRecord.get(index);
                int heartRate = heartRateRecord.getAvgHeartRate();
                // The record's time string goes in as stored; drawHintValue parses hints only in
                // day mode, so this text is never read back.
                String hintText = heartRate + " " + heartRateRecord.getTime();
                // Centres the hint over the bar: bar 2 with a 115 px pitch and a 10 px bar gives
                // startDrawX + 235.
                hintValueCenteredX = startDrawX + (heartRateSize + heartRateIntervalSize) * currentIndex + heartRateSize / 2;
                hintValueCenteredY = getHeartRateY(heartRate);
                if (hintText.equals(hintValue)) return true;
                hintValue = hintText;
                postInvalidate();
            }
        }
        return true;
    }

    @Override
    protected void drawHistogram(Canvas canvas) {
        if (listHeartRateInfo != null && !listHeartRateInfo.isEmpty()) {
            // A single reading has no neighbour to join, so it is drawn as a dot.
            if (listHeartRateInfo.size() == 1) {
                HeartRateInfo heartRateInfo = listHeartRateInfo.get(0);
                int heartRate = heartRateInfo.getHeartRate();
                int timestamp = heartRateInfo.getTime();
                drawHeartRateCircle(canvas, heartRate, timestamp);
                return;
            }
            // Clears what the previous frame left in the path, such as a trailing single-point
            // segment that drawHeartRatePolyline never replaced.
            polylinePath.reset();
            float startX = 0;
            float startY = 0;
            int currentCount = 0;
            int heartRateMax = 0;
            for (int i = 0; i < listHeartRateInfo.size(); i++) {
                HeartRateInfo heartRateInfo = listHeartRateInfo.get(i);
                int heartRate = heartRateInfo.getHeartRate();
                int timestamp = heartRateInfo.getTime();
                int index = getHeartRateIndex(timestamp);
                float currentX = startDrawX + index * heartRateWidth + heartRateWidth / 2;
                float currentY = getHeartRateY(heartRate);
                if (i == 0) {
                    startX = currentX;
                    startY = currentY;
                    polylinePath.moveTo(currentX, currentY);
                } else {
                    HeartRateInfo lastHeartRateInfo = listHeartRateInfo.get(i - 1);
                    int lastTimestamp = lastHeartRateInfo.getTime();
                    // A gap of 30 minutes (1800 seconds) or more ends the current segment: two or
                    // more points become a filled polyline and a lone point becomes a dot.
                    // drawHeartRatePolyline swaps in a fresh Path, so the moveTo below starts the
                    // new segment on an empty path.
                    if ((timestamp - lastTimestamp) >= 30 * 60) {
                        if (currentCount > 1) {
                            drawHeartRatePolyline(canvas, startX, startY, lastTimestamp, heartRateMax);
                        } else {
                            int lastHeartRate = lastHeartRateInfo.getHeartRate();
                            drawHeartRateCircle(canvas, lastHeartRate, lastTimestamp);
                        }
                        startX = currentX;
                        startY = currentY;
                        // Reset to 0 because the increment below counts the new point, giving 1.
                        currentCount = 0;
                        heartRateMax = 0;
                        polylinePath.moveTo(currentX, currentY);
                    } else {
                        polylinePath.lineTo(currentX, currentY);
                    }
                }
                currentCount++;
                if (heartRate > heartRateMax) {
                    heartRateMax = heartRate;
                }
            }
            // Closes the last segment, which the loop itself never ends.
            HeartRateInfo heartRateInfo = listHeartRateInfo.get(listHeartRateInfo.size() - 1);
            int heartRate = heartRateInfo.getHeartRate();
            int timestamp = heartRateInfo.getTime();
            if (currentCount > 1) {
                drawHeartRatePolyline(canvas, startX, startY, timestamp, heartRateMax);
            } else {
                drawHeartRateCircle(canvas, heartRate, timestamp);
            }
        }
        if (listHeartRateRecord != null && !listHeartRateRecord.isEmpty()) {
            for (HeartRateRecord heartRateRecord : listHeartRateRecord) {
                int heartRate = heartRateRecord.getAvgHeartRate();
                String time = heartRateRecord.getTime();
                int day = getRecordIndex(time);
                // Each bar spans from the average's height down to endDrawY, with corners of
                // radius heartRateSize.
                float x = startDrawX + ((heartRateSize + heartRateIntervalSize) * day);
                float y = getHeartRateY(heartRate);
                canvas.drawRoundRect(x, y, x + heartRateSize, endDrawY, heartRateSize, heartRateSize, heartRatePaint);
            }
        }
    }

    @Override
    protected void drawHintValue(Canvas canvas) {
        super.drawHintValue(canvas);
        // In day mode a 3 dp dot marks the selected reading, rebuilt from the hint text: "85
        // 14:07" gives minute 847 and the y for 85. Week and month hints get no dot.
        if (TextUtils.isEmpty(hintValue)) return;
        if (listHeartRateInfo != null && !listHeartRateInfo.isEmpty()) {
            int heartRate = Integer.parseInt(hintValue.split(" ")[0]);
            String time = hintValue.split(" ")[1];
            int hour = Integer.parseInt(time.split(":")[0]);
            int minute = Integer.parseInt(time.split(":")[1]);
            int startIndex = hour * 60 + minute;
            float x = startDrawX + startIndex * heartRateWidth + heartRateWidth / 2;
            float y = getHeartRateY(heartRate);
            canvas.drawCircle(x, y, getResources().getDimension(R.dimen.dp_3), heartRatePaint);
        }
    }

    /**
     * 绘制心率圆点
     */
    private void drawHeartRateCircle(Canvas canvas, int heartRate, int timestamp) {
        // Marks an isolated reading with a 1 dp dot centred in its minute slot.
        int index = getHeartRateIndex(timestamp);
        float x = startDrawX + index * heartRateWidth + heartRateWidth / 2;
        float y = getHeartRateY(heartRate);
        canvas.drawCircle(x, y, getResources().getDimension(R.dimen.dp_1), heartRatePaint);
    }

    /**
     * 绘制心率折线
     */
    private void drawHeartRatePolyline(Canvas canvas, float startX, float startY, int lastTimestamp, int heartRateMax) {
        // The line is stroked before the path is closed, so the outline follows the readings only.
        // The path is then closed down to endDrawY under the last point, across to the first point
        // and back up, and filled with a gradient running from the segment's highest reading to
        // the bottom.
        int index = getHeartRateIndex(lastTimestamp);
        float endX = startDrawX + index * heartRateWidth + heartRateWidth / 2;
        canvas.drawPath(polylinePath, polylinePaint);
        polylinePath.lineTo(endX, endDrawY);
        polylinePath.lineTo(startX, endDrawY);
        polylinePath.lineTo(startX, startY);
        float heartRateMaxY = getHeartRateY(heartRateMax);
        Shader shader = new LinearGradient(startX, heartRateMaxY, endX, endDrawY, fillingColorStart, fillingColorEnd, Shader.TileMode.CLAMP);
        fillingColorPaint.setShader(shader);
        canvas.drawPath(polylinePath, fillingColorPaint);
        // A fresh path keeps this segment's closed area out of the next segment.
        polylinePath = new Path();
    }

    /**
     * Bar of a day: its weekday in a week, its day of month in a month, as in the sibling charts.
     */
    private int getRecordIndex(String time) {
        // A day count above 7 means month mode, so day 15 goes to bar 14; otherwise the weekday
        // number minus 1 is used. This reads getDayNumber(), so the mode must already be set.
        return getDayNumber() > 7 ? DateUtils.getDay(time, "yyyy-MM-dd") - 1 : DateUtils.getWeek(time, "yyyy-MM-dd") - 1;
    }

    /**
     * 获取心率下标
     */
    private int getHeartRateIndex(int timestamp) {
        // Timestamps are in seconds; 1000L widens to long before multiplying, so values past about
        // 2.1 million seconds don't overflow int. The result runs from 0 to 1439, for example
        // 14:07 gives 847.
        long millis = timestamp * 1000L;
        int hour = Integer.parseInt(DateUtils.stampToString(millis, "HH"));
        int minute = Integer.parseInt(DateUtils.stampToString(millis, "mm"));
        return hour * 60 + minute;
    }

    /**
     * 获取心率对应Y值
     */
    private float getHeartRateY(int heartRate) {
        // Maps linearly from the label range to the plot height: with labels 200 to 40 the scope
        // is 160, so 120 lands halfway between startDrawY and endDrawY. Values outside 40 to 200
        // fall outside the plot.
        float ySize = endDrawY - startDrawY;
        int heartRateMax = Integer.parseInt(getOrdinateText().get(0));
        int heartRateMin = Integer.parseInt(getOrdinateText().get(getOrdinateText().size() - 1));
        int heartRateScope = heartRateMax - heartRateMin;
        float ySizePerHeartRate = ySize / heartRateScope;
        return startDrawY + (heartRateMax - heartRate) * ySizePerHeartRate;
    }
}
