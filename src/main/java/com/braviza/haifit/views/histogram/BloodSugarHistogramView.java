/*
 * Draws blood sugar values on the HistogramView chart: single readings or one-reading days as
 * dots, and multi-reading days as min-to-max bars. It also shows a text hint for the item under
 * the user's finger. Day mode averages readings per half-hour slot across 48 columns, while week
 * and month modes place one record per day column. listHistogramIndex holds the column of each
 * stored item at the same position, and both touch handling and drawing read it. Values are
 * integers in hundredths: the axis and the y-mapping use 1200 for the top label 12, and the hint
 * text divides by 100.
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
import com.braviza.haifit.entity.health.sugar.BloodSugarInfo;
import com.braviza.haifit.entity.health.sugar.BloodSugarRecord;
import com.braviza.haifit.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BloodSugarHistogramView extends HistogramView {

    /**
     * Column index of each stored item, at the same position as its entry in whichever of the two
     * lists below holds data.
     */
    private List<Integer> listHistogramIndex;
    /**
     * Day-mode averages, one per half-hour slot with data. Each setter sets the other mode's list
     * to null, so after any setter only one mode is in use.
     */
    private List<BloodSugarInfo> listBloodSugarInfo;
    private List<BloodSugarRecord> listBloodSugarRecord;

    private int bloodSugarColor;
    /**
     * Bar width; half of it is used as the dot radius and as the bar corner radius.
     */
    private float bloodSugarSize;
    private float bloodSugarIntervalSize;

    private Paint bloodSugarPaint;

    public BloodSugarHistogramView(Context context) {
        this(context, null);
    }

    public BloodSugarHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodSugarHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<String> getOrdinateText() {
        // Labels run from top to bottom and match getBloodSugarY, which maps the stored value 1200
        // (shown as 12) to startDrawY.
        return Arrays.asList("12", "9", "6", "3", "0");
    }

    @Override
    protected void initView() {
        // initPaint reads bloodSugarColor, so it has to be assigned before initPaint runs.
        bloodSugarColor = getResources().getColor(R.color.color_71C336);
        bloodSugarSize = getResources().getDimension(R.dimen.dp_3);
        super.initView();
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        bloodSugarPaint = new Paint();
        bloodSugarPaint.setAntiAlias(true);
        bloodSugarPaint.setStyle(Paint.Style.FILL);
        bloodSugarPaint.setColor(bloodSugarColor);
    }

    @SuppressLint("UseSparseArrays")
    public void setBloodSugarList(List<BloodSugarInfo> useList) {
        if (useList == null) {
            useList = new ArrayList<>();
        }
        // New lists each call, so earlier data is replaced, not merged.
        listHistogramIndex = new ArrayList<>();
        listBloodSugarInfo = new ArrayList<>();
        listBloodSugarRecord = null;

        Map<Integer, Integer> countMap = new HashMap<>();
        int place, num;
        long time;
        for (BloodSugarInfo info : useList) {
            time = info.getTime() * 1000L;
            // half-hour slot of the day (0..47)
            num = Integer.parseInt(DateUtils.stampToString(time, "HH"));
            // Two slots per hour. For example, 07:10 gives slot 14 and 07:40 gives slot 15.
            num = num * 2 + (Integer.parseInt(DateUtils.stampToString(time, "mm")) < 30 ? 0 : 1);
            // Counts readings per slot so the sum built below can be averaged afterwards.
            if (countMap.containsKey(num)) {
                Integer count = countMap.get(num);
                if (count != null) {
                    countMap.put(num, count + 1);
                }
            } else {
                countMap.put(num, 1);
            }
            place = listHistogramIndex.indexOf(num);
            if (place == -1) {
                listHistogramIndex.add(num);
                listBloodSugarInfo.add(info);
            } else {
                // A new entry with the sum replaces the earlier one, leaving the caller's objects
                // as they are. The slot keeps the time of the last reading.
                BloodSugarInfo oldInfo = listBloodSugarInfo.get(place);
                int bloodSugarSum = oldInfo.getBloodSugar() + info.getBloodSugar();
                listBloodSugarInfo.set(place, new BloodSugarInfo(info.getTime(), bloodSugarSum));
            }
        }
        // Divides each slot's sum by its count using integer division. For example, 550 and 653
        // sum to 1203, which becomes 601.
        for (int i = 0; i < listHistogramIndex.size(); i++) {
            Integer count = countMap.get(listHistogramIndex.get(i));
            if (count != null) {
                BloodSugarInfo info = listBloodSugarInfo.get(i);
                info.setBloodSugar(info.getBloodSugar() / count);
                listBloodSugarInfo.set(i, info);
            }
        }

        // 48 bars with 47 gaps fill the drawing width.
        bloodSugarIntervalSize = (endDrawX - startDrawX - bloodSugarSize * 48) / (48 - 1);
        this.setAbscissaText();
        postInvalidate();
    }

    public void setBloodSugarList(List<BloodSugarRecord> sugarList, String startDate, String endDate) {
        bloodSugarIntervalSize = (endDrawX - startDrawX - bloodSugarSize * 7) / (7 - 1);
        // The axis labels are set before setBloodSugarRecord, which reads getDayNumber() to choose
        // its columns.
        this.setAbscissaText(startDate, endDate);
        setBloodSugarRecord(sugarList);
        postInvalidate();
    }

    public void setBloodSugarList(List<BloodSugarRecord> sugarList, String dateInMonth) {
        int days = DateUtils.getDayNumber(dateInMonth, "yyyy-MM");
        // For a 31-day month this gives 31 bars and 30 gaps.
        bloodSugarIntervalSize = (endDrawX - startDrawX - bloodSugarSize * days) / (days - 1);
        this.setAbscissaText(dateInMonth);
        setBloodSugarRecord(sugarList);
        postInvalidate();
    }

    private void setBloodSugarRecord(List<BloodSugarRecord> sugarList) {
        if (sugarList == null)
            sugarList = new ArrayList<>();

        listHistogramIndex = new ArrayList<>();
        // The caller's list is stored directly, and one column index is added per record, keeping
        // the two lists the same length.
        listBloodSugarRecord = sugarList;
        listBloodSugarInfo = null;

        int place;
        String date;
        for (BloodSugarRecord sugar : sugarList) {
            date = sugar.getTime();
            // When there are more than 7 days the column is the day of the month minus 1;
            // otherwise it is the weekday minus 1.
            place = getDayNumber() > 7 ? DateUtils.getDay(date, "yyyy-MM-dd") - 1 : DateUtils.getWeek(date, "yyyy-MM-dd") - 1;
            listHistogramIndex.add(place);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spacing of the current mode for the new bounds: 48 half-hour slots by day, one column per
        // day by week or month.
        int slots = getDayNumber() > 1 ? getDayNumber() : 48;
        bloodSugarIntervalSize = (endDrawX - startDrawX - bloodSugarSize * slots) / (slots - 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data the event is consumed and no hint appears.
        if (listHistogramIndex == null || listHistogramIndex.isEmpty())
            return true;

        float startX = event.getX() - startDrawX;
        // The float quotient is truncated to a column number, so a touch just left of startDrawX
        // still maps to column 0.
        int num = (int) (startX / (bloodSugarSize + bloodSugarIntervalSize));
        int bloodSugarMax = 0;
        StringBuilder value = new StringBuilder();
        String minutes;
        String hour;
        String bloodSugar;
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.CHINA);
        // Prints at most one decimal place. With Locale.CHINA the separator is a dot, so 657 / 100
        // = 6.57 shows as 6.6, and 600 shows as 6.
        format.applyPattern("#.#");

        if (listBloodSugarInfo != null && !listBloodSugarInfo.isEmpty()) {
            int place = listHistogramIndex.indexOf(num);
            if (place != -1) {
                BloodSugarInfo info = listBloodSugarInfo.get(place);
                minutes = num % 2 == 0 ? "00" : "30";
                hour = num / 2 < 10 ? "0" + num / 2 : num / 2 + "";
                // Slot 15 gives 07:30-08:00, and an even slot such as 14 gives 07:00-07:30.
                String endHour = num % 2 == 0 ? hour : (num / 2 + 1 < 10 ? "0" + (num / 2 + 1) : num / 2 + 1 + "");
                String endMinutes = num % 2 == 0 ? "30" : "00";
                bloodSugarMax = info.getBloodSugar();
                value.append(format.format(info.getBloodSugar() / 100D))
                        .append(" ")
                        .append(hour).append(":").append(minutes)
                        .append("-")
                        .append(endHour).append(":").append(endMinutes);
            }
        }

        if (listBloodSugarRecord != null && !listBloodSugarRecord.isEmpty()) {
            // Record mode accepts a touch only inside the bar's width, so touches in the gap
            // between columns show nothing.
            float offsetX = startX - num * (bloodSugarIntervalSize + bloodSugarSize);
            if (offsetX >= 0 && offsetX <= bloodSugarSize) {
                int place = listHistogramIndex.indexOf(num);
                if (place != -1) {
                    BloodSugarRecord info = listBloodSugarRecord.get(place);
                    // Shows the day's range as min-max followed by the record's date.
                    value.append(format.format(info.getMinBloodSugar() / 100D))
                            .append("-")
                            .append(format.format(info.getMaxBloodSugar() / 100D))
                            .append(" ")
                            .append(info.getTime());
                    bloodSugarMax = info.getMaxBloodSugar();
                }
            }
        }

        bloodSugar = value.toString();
        if (!TextUtils.isEmpty(bloodSugar)) {
            // The hint is centred over the column and placed at the y of the highest value, not at
            // the finger.
            hintValueCenteredX = startDrawX + (bloodSugarIntervalSize + bloodSugarSize) * num + bloodSugarSize / 2;
            hintValueCenteredY = getBloodSugarY(bloodSugarMax);
            // The same text as the current hint ends handling here, without reaching the
            // superclass.
            if (bloodSugar.equals(hintValue)) {
                return true;
            }
        } else {
            // No hit: hintValue becomes empty and the hint x tracks the finger.
            hintValueCenteredX = event.getX();
        }

        hintValue = bloodSugar;
        return super.onTouchEvent(event);
    }

    @Override
    protected void drawHistogram(Canvas canvas) {
        float bloodSugarLeft;
        float bloodSugarTop;
        int num;
        // Half the bar width serves as the dot radius and as the x offset that centres a dot in
        // its column.
        float bloodSugarExtra = bloodSugarSize / 2;
        if (listBloodSugarInfo != null && !listBloodSugarInfo.isEmpty()) {
            int bloodSugar;
            long time;
            for (BloodSugarInfo info : listBloodSugarInfo) {
                bloodSugar = info.getBloodSugar();
                time = info.getTime() * 1000L;
                // The slot is computed again from the stored time, which is the time of the last
                // reading in that slot.
                num = Integer.parseInt(DateUtils.stampToString(time, "HH")) * 2;
                num += Integer.parseInt(DateUtils.stampToString(time, "mm")) < 30 ? 0 : 1;
                bloodSugarTop = getBloodSugarY(bloodSugar);
                bloodSugarLeft = startDrawX + (bloodSugarIntervalSize + bloodSugarSize) * num + bloodSugarExtra;
                canvas.drawCircle(bloodSugarLeft, bloodSugarTop, bloodSugarExtra, bloodSugarPaint);
            }
        }

        if (listBloodSugarRecord != null && !listBloodSugarRecord.isEmpty()) {
            String date;
            int i;
            for (BloodSugarRecord info : listBloodSugarRecord) {
                date = info.getTime();
                i = getDayNumber() > 7 ? DateUtils.getDay(date, "yyyy-MM-dd") - 1 : DateUtils.getWeek(date, "yyyy-MM-dd") - 1;
                List<BloodSugarInfo> detailList = info.getListBloodSugar();
                // A day with exactly one detail reading is drawn as a dot at that reading. A null
                // list or any other count falls through to a min-max bar.
                if (detailList != null && detailList.size() == 1) {
                    int bloodSugar = detailList.get(0).getBloodSugar();
                    bloodSugarLeft = startDrawX + (bloodSugarIntervalSize + bloodSugarSize) * i + bloodSugarExtra;
                    bloodSugarTop = getBloodSugarY(bloodSugar);
                    canvas.drawCircle(bloodSugarLeft, bloodSugarTop, bloodSugarExtra, bloodSugarPaint);
                } else {
                    int bloodSugarMax = info.getMaxBloodSugar();
                    int bloodSugarMin = info.getMinBloodSugar();
                    bloodSugarLeft = startDrawX + (bloodSugarIntervalSize + bloodSugarSize) * i;
                    bloodSugarTop = getBloodSugarY(bloodSugarMax);
                    float bloodSugarBottom = getBloodSugarY(bloodSugarMin);
                    // The top edge comes from the maximum and the bottom edge from the minimum,
                    // since higher values map to smaller y.
                    canvas.drawRoundRect(bloodSugarLeft, bloodSugarTop, bloodSugarLeft + bloodSugarSize, bloodSugarBottom,
                            bloodSugarExtra, bloodSugarExtra, bloodSugarPaint);
                }
            }
        }
    }

    private float getBloodSugarY(int value) {
        // Maps 0..1200 linearly onto the drawing height. For example, with startDrawY 0 and
        // endDrawY 600 the unit is 0.5, so 650 maps to (1200 - 650) * 0.5 = 275.
        float bloodSugarUnit = (endDrawY - startDrawY) / 1200F;
        return startDrawY + (1200 - value) * bloodSugarUnit;
    }
}
