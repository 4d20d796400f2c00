/*
 * Draws blood pressure as vertical bars on the chart set up by HistogramView and shows a text hint
 * for the bar under the user's finger. There are two modes, chosen by which setter was called
 * last: one day of readings grouped into 48 half-hour slots, or per-day records over a week (7
 * columns) or a month (one column per day). listHistogramIndex holds the column of each stored
 * item at the same position, and onTouchEvent and drawHistogram both read it. Each setter works
 * out the bar spacing, sets the axis labels and then asks for a redraw.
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
import com.braviza.haifit.entity.health.pressure.BloodPressureInfo;
import com.braviza.haifit.entity.health.pressure.BloodPressureRecord;
import com.braviza.haifit.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodPressureHistogramView extends HistogramView {

    /**
     * Column index of each stored item, in the same order as whichever of the two lists below
     * holds data, so entry i of this list belongs to entry i of that list.
     */
    private List<Integer> listHistogramIndex;
    /**
     * Averaged readings for day mode, one entry per half-hour slot that has data. Each setter sets
     * the list of the other mode to null, so after any setter only one of the two is in use.
     */
    private List<BloodPressureInfo> listBloodPressureInfo;
    private List<BloodPressureRecord> listBloodPressureRecord;

    /**
     * Width of each bar and also its corner radius; the gap between bars is derived from it
     * whenever the column count or the bounds change.
     */
    private float bloodPressureSize;
    private float bloodPressureIntervalSize;

    private Paint bloodPressurePaint;
    private Paint diastolicPressurePaint;
    private Paint systolicPressurePaint;

    public BloodPressureHistogramView(Context context) {
        this(context, null);
    }

    public BloodPressureHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodPressureHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<String> getOrdinateText() {
        // Labels run from top to bottom and match getBloodPressureY, which puts 200 at startDrawY
        // and 0 at endDrawY.
        return Arrays.asList("200", "150", "100", "50", "0");
    }

    @Override
    protected void initView() {
        super.initView();
        int pressure = getResources().getColor(R.color.color_71C336);
        int systolic = getResources().getColor(R.color.color_FFDB34);
        int diastolic = getResources().getColor(R.color.color_597DCC44);

        bloodPressureSize = getResources().getDimension(R.dimen.dp_3);

        bloodPressurePaint = new Paint();
        bloodPressurePaint.setAntiAlias(true);
        bloodPressurePaint.setStyle(Paint.Style.FILL);
        bloodPressurePaint.setColor(pressure);

        systolicPressurePaint = new Paint();
        systolicPressurePaint.setAntiAlias(true);
        systolicPressurePaint.setStyle(Paint.Style.FILL);
        systolicPressurePaint.setColor(systolic);

        diastolicPressurePaint = new Paint();
        diastolicPressurePaint.setAntiAlias(true);
        diastolicPressurePaint.setStyle(Paint.Style.FILL);
        diastolicPressurePaint.setColor(diastolic);
    }

    @SuppressLint("UseSparseArrays")
    public void setBloodPressureList(List<BloodPressureInfo> useList) {
        if (useList == null) {
            useList = new ArrayList<>();
        }
        // Fresh lists each call, so calling again replaces all earlier data instead of adding to
        // it.
        listHistogramIndex = new ArrayList<>();
        listBloodPressureInfo = new ArrayList<>();
        listBloodPressureRecord = null;

        Map<Integer, Integer> countMap = new HashMap<>();
        int place, num;
        long stamp;
        for (BloodPressureInfo info : useList) {
            // getTime() is treated as seconds and turned into milliseconds for DateUtils.
            stamp = info.getTime() * 1000L;
            // half-hour slot of the day (0..47)
            num = Integer.parseInt(DateUtils.stampToString(stamp, "HH"));
            // Two slots per hour, the second one starting at minute 30. For example, 14:45 gives
            // 14 * 2 + 1 = 29.
            num = num * 2 + (Integer.parseInt(DateUtils.stampToString(stamp, "mm")) < 30 ? 0 : 1);
            // countMap counts the readings in each slot so the sums built below can be divided
            // into averages.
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
                listBloodPressureInfo.add(info);
            } else {
                // A new entry with the summed values replaces the earlier one, so the caller's
                // objects stay as they are. The slot keeps the time of the last reading in it.
                BloodPressureInfo oldInfo = listBloodPressureInfo.get(place);
                int systolicSum = oldInfo.getSystolic() + info.getSystolic();
                int diastolicSum = oldInfo.getDiastolic() + info.getDiastolic();
                listBloodPressureInfo.set(place, new BloodPressureInfo(info.getTime(), systolicSum, diastolicSum));
            }
        }
        // Turns each slot's sum into an average using integer division, which drops the remainder.
        // For example, 120/80 and 131/85 in the same slot sum to 251/165 and end up as 125/82.
        for (int i = 0; i < listHistogramIndex.size(); i++) {
            Integer count = countMap.get(listHistogramIndex.get(i));
            if (count != null) {
                BloodPressureInfo info = listBloodPressureInfo.get(i);
                info.setSystolic(info.getSystolic() / count);
                info.setDiastolic(info.getDiastolic() / count);
                listBloodPressureInfo.set(i, info);
            }
        }

        // 48 bars share the drawing width with 47 gaps. For example, a width of 1000 and bars of
        // size 3 give (1000 - 144) / 47, which is about 18.2 per gap.
        bloodPressureIntervalSize = (endDrawX - startDrawX - bloodPressureSize * 48) / (48 - 1);
        this.setAbscissaText();
        postInvalidate();
    }

    public void setBloodPressureList(List<BloodPressureRecord> pressureList, String startDate, String endDate) {
        bloodPressureIntervalSize = (endDrawX - startDrawX - bloodPressureSize * 7) / (7 - 1);
        // The axis labels are set before setBloodPressureRecord, which reads getDayNumber() to
        // choose between weekday and day-of-month columns.
        this.setAbscissaText(startDate, endDate);
        setBloodPressureRecord(pressureList);
        postInvalidate();
    }

    public void setBloodPressureList(List<BloodPressureRecord> pressureList, String dateInMonth) {
        // Number of days in the given month, for example 30, which gives 30 bars and 29 gaps.
        int days = DateUtils.getDayNumber(dateInMonth, "yyyy-MM");
        bloodPressureIntervalSize = (endDrawX - startDrawX - bloodPressureSize * days) / (days - 1);
        this.setAbscissaText(dateInMonth);
        setBloodPressureRecord(pressureList);
        postInvalidate();
    }

    private void setBloodPressureRecord(List<BloodPressureRecord> pressureList) {
        if (pressureList == null)
            pressureList = new ArrayList<>();

        listHistogramIndex = new ArrayList<>();
        // The caller's list is kept as it is, without a copy, and each record gets one column
        // index, so listHistogramIndex stays the same length as this list.
        listBloodPressureRecord = pressureList;
        listBloodPressureInfo = null;

        int place;
        String date;
        for (BloodPressureRecord pressure : pressureList) {
            date = pressure.getTime();
            // When there are more than 7 days, the column is the day of the month minus 1;
            // otherwise it is the weekday number minus 1.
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
        bloodPressureIntervalSize = (endDrawX - startDrawX - bloodPressureSize * slots) / (slots - 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the event is consumed and no hint is set.
        if (listHistogramIndex == null || listHistogramIndex.isEmpty())
            return true;

        float startX = event.getX() - startDrawX;
        // Column under the finger. If startX is slightly negative, for example -5 with a column
        // step of 21, the cast truncates toward zero and gives column 0.
        int num = (int) (startX / (bloodPressureSize + bloodPressureIntervalSize));
        int maxSystolic = 0;
        StringBuilder value = new StringBuilder();
        String minutes;
        String hour;
        String pressure;

        if (listBloodPressureInfo != null && !listBloodPressureInfo.isEmpty()) {
            int place = listHistogramIndex.indexOf(num);
            if (place != -1) {
                BloodPressureInfo info = listBloodPressureInfo.get(place);
                // Label for the slot's time range. Slot 19 gives 09:30-10:00, and slot 47 gives
                // 23:30-24:00.
                minutes = num % 2 == 0 ? "00" : "30";
                hour = num / 2 < 10 ? "0" + num / 2 : num / 2 + "";
                String endHour = num % 2 == 0 ? hour : (num / 2 + 1 < 10 ? "0" + (num / 2 + 1) : num / 2 + 1 + "");
                String endMinutes = num % 2 == 0 ? "30" : "00";
                maxSystolic = info.getSystolic();
                value.append(info.getSystolic())
                        .append("/")
                        .append(info.getDiastolic())
                        .append(" ")
                        .append(hour).append(":").append(minutes)
                        .append("-")
                        .append(endHour).append(":").append(endMinutes);
            }
        }

        if (listBloodPressureRecord != null && !listBloodPressureRecord.isEmpty()) {
            // In record mode, a touch counts only when it lands inside a bar, not in the gap after
            // it. A negative startX gives a negative offset and is rejected here.
            float offsetX = startX - num * (bloodPressureIntervalSize + bloodPressureSize);
            if (offsetX >= 0 && offsetX <= bloodPressureSize) {
                int place = listHistogramIndex.indexOf(num);
                if (place != -1) {
                    BloodPressureRecord info = listBloodPressureRecord.get(place);
                    value.append(info.getAvgSystolic())
                            .append("/")
                            .append(info.getAvgDiastolic())
                            .append(" ")
                            .append(info.getTime());
                    maxSystolic = info.getMaxSystolic();
                }
            }
        }

        pressure = value.toString();
        if (!TextUtils.isEmpty(pressure)) {
            // The hint is centred on the bar and anchored at the top of the bar (the highest
            // systolic value), not at the finger.
            hintValueCenteredX = startDrawX + (bloodPressureIntervalSize + bloodPressureSize) * num + bloodPressureSize / 2;
            hintValueCenteredY = getBloodPressureY(maxSystolic);
            // If the finger is still on the same bar, the method returns without storing the hint
            // again or passing the event to the superclass.
            if (pressure.equals(hintValue)) {
                return true;
            }
        } else {
            // With no hit, hintValue becomes empty and the hint x follows the finger.
            hintValueCenteredX = event.getX();
        }

        hintValue = pressure;
        return super.onTouchEvent(event);
    }

    @Override
    protected void drawHistogram(Canvas canvas) {
        if (listBloodPressureInfo != null && !listBloodPressureInfo.isEmpty()) {
            int systolic, diastolic, num;
            long time;
            float left, top, right, bottom;
            for (BloodPressureInfo info : listBloodPressureInfo) {
                systolic = info.getSystolic();
                diastolic = info.getDiastolic();
                time = info.getTime() * 1000L;
                // The slot is worked out again from the stored time, which is the time of the
                // slot's last reading, so it matches the index computed in the setter.
                num = Integer.parseInt(DateUtils.stampToString(time, "HH")) * 2;
                num += Integer.parseInt(DateUtils.stampToString(time, "mm")) < 30 ? 0 : 1;
                left = startDrawX + (bloodPressureIntervalSize + bloodPressureSize) * num;
                top = getBloodPressureY(systolic);
                right = left + bloodPressureSize;
                bottom = getBloodPressureY(diastolic);
                // Systolic is higher on the scale and gives the smaller y, so the bar runs from
                // the systolic y (top) down to the diastolic y (bottom).
                canvas.drawRoundRect(left, top, right, bottom, bloodPressureSize, bloodPressureSize, bloodPressurePaint);
            }
        }

        if (listBloodPressureRecord != null && !listBloodPressureRecord.isEmpty()) {
            String date;
            float bloodPressureLeft;
            float systolicTop;
            float systolicBottom;
            float diastolicTop;
            float diastolicBottom;
            int i, maxSystolic, minSystolic, maxDiastolic, minDiastolic;
            for (BloodPressureRecord info : listBloodPressureRecord) {
                date = info.getTime();
                i = getDayNumber() > 7 ? DateUtils.getDay(date, "yyyy-MM-dd") - 1 : DateUtils.getWeek(date, "yyyy-MM-dd") - 1;

                maxSystolic = info.getMaxSystolic();
                minSystolic = info.getMinSystolic();
                // Both ranges of a day share this x, so the two bars overlap in one column.
                bloodPressureLeft = startDrawX + (bloodPressureIntervalSize + bloodPressureSize) * (i);
                systolicTop = getBloodPressureY(maxSystolic);
                systolicBottom = getBloodPressureY(minSystolic);
                canvas.drawRoundRect(bloodPressureLeft, systolicTop, bloodPressureLeft + bloodPressureSize, systolicBottom, bloodPressureSize, bloodPressureSize, systolicPressurePaint);

                maxDiastolic = info.getMaxDiastolic();
                minDiastolic = info.getMinDiastolic();
                diastolicTop = getBloodPressureY(maxDiastolic);
                diastolicBottom = getBloodPressureY(minDiastolic);
                // The diastolic range bar is drawn second, so it sits on top of the systolic bar
                // where the two overlap.
                canvas.drawRoundRect(bloodPressureLeft, diastolicTop, bloodPressureLeft + bloodPressureSize, diastolicBottom, bloodPressureSize, bloodPressureSize, diastolicPressurePaint);
            }
        }
    }

    private float getBloodPressureY(int value) {
        // Maps 0..200 linearly onto the drawing height. For example, with startDrawY 0 and
        // endDrawY 400 the unit is 2, so 120 maps to (200 - 120) * 2 = 160, and a value of 220
        // would map to -40, above the chart area.
        float pressureUnit = (endDrawY - startDrawY) / 200F;
        return startDrawY + (200 - value) * pressureUnit;
    }
}
