/*
 * Plots blood oxygen on the HistogramView axes in one of two modes. The one-argument
 * setBloodOxygenList sorts day readings into half-hour slots and averages them. The week and month
 * overloads keep BloodOxygenRecord objects and place each in a column by its date. Each setter
 * sets the other mode's list to null; drawHistogram and onTouchEvent branch on whichever list is
 * non-null and share listHistogramIndex for column positions. The setters and onMeasure recompute
 * the spacing, and getBloodOxygenY maps a percentage to a y between the top and bottom ordinate
 * labels.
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
import com.braviza.haifit.entity.health.oxygen.BloodOxygenInfo;
import com.braviza.haifit.entity.health.oxygen.BloodOxygenRecord;
import com.braviza.haifit.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Blood oxygen chart in %, with the two modes of the blood sugar chart: a day view of 48 half-hour
 * dots, or a week/month view with one min–max bar per day (a dot for a single reading).
 */
public class BloodOxygenHistogramView extends HistogramView {

    /**
     * Slot index of each entry; element i belongs to element i of whichever data list is non-null.
     */
    private List<Integer> listHistogramIndex;
    /**
     * Half-hour averages of the day view; the readings themselves are not changed.
     */
    private List<Integer> listBloodOxygenValue;
    /**
     * Week or month records in the order given to the setter; non-null only in that mode.
     */
    private List<BloodOxygenRecord> listBloodOxygenRecord;

    private int bloodOxygenColor;
    private float bloodOxygenSize;
    /**
     * Gap between adjacent columns, chosen so that n columns of width bloodOxygenSize and n − 1
     * gaps fill the width from startDrawX to endDrawX exactly.
     */
    private float bloodOxygenIntervalSize;

    private Paint bloodOxygenPaint;

    public BloodOxygenHistogramView(Context context) {
        this(context, null);
    }

    public BloodOxygenHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodOxygenHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<String> getOrdinateText() {
        // Top to bottom; getBloodOxygenY maps the first label to startDrawY and the last to endDrawY.
        return Arrays.asList("100", "95", "90", "85", "80");
    }

    @Override
    protected void initView() {
        // initPaint reads bloodOxygenColor, so it is assigned before super.initView() runs.
        bloodOxygenColor = getResources().getColor(R.color.color_71C336);
        // Serves as both the bar width and the dot diameter.
        bloodOxygenSize = getResources().getDimension(R.dimen.dp_3);
        super.initView();
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        bloodOxygenPaint = new Paint();
        bloodOxygenPaint.setAntiAlias(true);
        bloodOxygenPaint.setStyle(Paint.Style.FILL);
        bloodOxygenPaint.setColor(bloodOxygenColor);
    }

    public void setBloodOxygenList(List<BloodOxygenInfo> useList) {
        if (useList == null) {
            useList = new ArrayList<>();
        }
        listHistogramIndex = new ArrayList<>();
        listBloodOxygenValue = new ArrayList<>();
        // Nulling the records puts drawing and touch handling into day mode.
        listBloodOxygenRecord = null;

        // Sums and counts per slot, in first-seen order
        List<Integer> listCount = new ArrayList<>();
        int place, num;
        long time;
        for (BloodOxygenInfo info : useList) {
            // Info times are in seconds and are scaled to milliseconds before formatting.
            time = info.getTime() * 1000L;
            // half-hour slot of the day (0..47)
            num = Integer.parseInt(DateUtils.stampToString(time, "HH"));
            // Example: a reading at 14:45 falls in slot 14 × 2 + 1 = 29.
            num = num * 2 + (Integer.parseInt(DateUtils.stampToString(time, "mm")) < 30 ? 0 : 1);
            // Each slot is added once, so listHistogramIndex holds at most 48 entries, in
            // first-seen order.
            place = listHistogramIndex.indexOf(num);
            if (place == -1) {
                listHistogramIndex.add(num);
                listBloodOxygenValue.add(info.getBloodOxygen());
                listCount.add(1);
            } else {
                // Holds the running sum until the loop below divides it.
                listBloodOxygenValue.set(place, listBloodOxygenValue.get(place) + info.getBloodOxygen());
                listCount.set(place, listCount.get(place) + 1);
            }
        }
        for (int i = 0; i < listBloodOxygenValue.size(); i++) {
            // Integer division truncates: readings of 97 and 98 in one slot average to 97.
            listBloodOxygenValue.set(i, listBloodOxygenValue.get(i) / listCount.get(i));
        }

        // Example: a 470 px plot with 3 px dots gives (470 − 144) / 47 ≈ 6.94 px gaps.
        bloodOxygenIntervalSize = (endDrawX - startDrawX - bloodOxygenSize * 48) / (48 - 1);
        this.setAbscissaText();
        postInvalidate();
    }

    public void setBloodOxygenList(List<BloodOxygenRecord> oxygenList, String startDate, String endDate) {
        bloodOxygenIntervalSize = (endDrawX - startDrawX - bloodOxygenSize * 7) / (7 - 1);
        // setAbscissaText sets dayNumber to 7, which getRecordIndex reads, so it has to run before
        // setBloodOxygenRecord.
        this.setAbscissaText(startDate, endDate);
        setBloodOxygenRecord(oxygenList);
        postInvalidate();
    }

    public void setBloodOxygenList(List<BloodOxygenRecord> oxygenList, String dateInMonth) {
        // One column per day of the month, and setAbscissaText below sets dayNumber to the same
        // count before the records are indexed.
        int days = DateUtils.getDayNumber(dateInMonth, "yyyy-MM");
        bloodOxygenIntervalSize = (endDrawX - startDrawX - bloodOxygenSize * days) / (days - 1);
        this.setAbscissaText(dateInMonth);
        setBloodOxygenRecord(oxygenList);
        postInvalidate();
    }

    private void setBloodOxygenRecord(List<BloodOxygenRecord> oxygenList) {
        if (oxygenList == null)
            oxygenList = new ArrayList<>();

        listHistogramIndex = new ArrayList<>();
        // The caller's list is kept without copying and is read again on every draw and touch.
        listBloodOxygenRecord = oxygenList;
        listBloodOxygenValue = null;

        for (BloodOxygenRecord record : oxygenList) {
            listHistogramIndex.add(getRecordIndex(record));
        }
    }

    /**
     * Month view: day of month minus 1; week view: weekday minus 1.
     */
    private int getRecordIndex(BloodOxygenRecord record) {
        String date = record.getTime();
        // Reads dayNumber from the last setAbscissaText call: above 7 means month, so a record on
        // the 15th goes to column 14.
        return getDayNumber() > 7 ? DateUtils.getDay(date, "yyyy-MM-dd") - 1 : DateUtils.getWeek(date, "yyyy-MM-dd") - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spacing of the current mode for the new bounds: 48 half-hour slots by day, one column per
        // day by week or month.
        int slots = getDayNumber() > 1 ? getDayNumber() : 48;
        // dayNumber keeps the current mode through a re-measure: 1 means day view with 48 slots,
        // otherwise 7 or the month's day count.
        bloodOxygenIntervalSize = (endDrawX - startDrawX - bloodOxygenSize * slots) / (slots - 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before any data, or with an empty list, the touch is consumed without a hint.
        if (listHistogramIndex == null || listHistogramIndex.isEmpty())
            return true;

        float startX = event.getX() - startDrawX;
        // Column under the finger: with 3 px bars and 6.94 px gaps, x = 100 px past startDrawX
        // gives (int)(100 / 9.94) = 10; a touch just left of startDrawX truncates to 0.
        int num = (int) (startX / (bloodOxygenSize + bloodOxygenIntervalSize));
        int bloodOxygenMax = 0;
        StringBuilder value = new StringBuilder();

        if (listBloodOxygenValue != null && !listBloodOxygenValue.isEmpty()) {
            // In day mode any point in a slot's full step, bar plus gap, selects it.
            int place = listHistogramIndex.indexOf(num);
            if (place != -1) {
                // Example: num = 47 gives "97% 23:30-24:00".
                String hour = num / 2 < 10 ? "0" + num / 2 : num / 2 + "";
                String minutes = num % 2 == 0 ? "00" : "30";
                // A slot that starts at :30 ends on the next hour, so slot 29 reads 14:30-15:00.
                String endHour = num % 2 == 0 ? hour : (num / 2 + 1 < 10 ? "0" + (num / 2 + 1) : num / 2 + 1 + "");
                String endMinutes = num % 2 == 0 ? "30" : "00";
                bloodOxygenMax = listBloodOxygenValue.get(place);
                value.append(bloodOxygenMax).append("% ")
                        .append(hour).append(":").append(minutes)
                        .append("-")
                        .append(endHour).append(":").append(endMinutes);
            }
        }

        if (listBloodOxygenRecord != null && !listBloodOxygenRecord.isEmpty()) {
            // Distance of the touch into its column's step.
            float offsetX = startX - num * (bloodOxygenIntervalSize + bloodOxygenSize);
            // In week/month mode only a touch on the bar itself counts, not in the gap after it.
            if (offsetX >= 0 && offsetX <= bloodOxygenSize) {
                int place = listHistogramIndex.indexOf(num);
                if (place != -1) {
                    // Index and record share a position because setBloodOxygenRecord fills both
                    // lists in the same loop.
                    BloodOxygenRecord record = listBloodOxygenRecord.get(place);
                    value.append(record.getMinBloodOxygen())
                            .append("-")
                            .append(record.getMaxBloodOxygen())
                            .append("% ")
                            .append(record.getTime());
                    // The hint is anchored to the bar's top, which is the maximum.
                    bloodOxygenMax = record.getMaxBloodOxygen();
                }
            }
        }

        String bloodOxygen = value.toString();
        if (!TextUtils.isEmpty(bloodOxygen)) {
            hintValueCenteredX = startDrawX + (bloodOxygenIntervalSize + bloodOxygenSize) * num + bloodOxygenSize / 2;
            hintValueCenteredY = getBloodOxygenY(bloodOxygenMax);
            if (bloodOxygen.equals(hintValue)) {
                return true;
            }
        } else {
            // With nothing under the finger the hint text is empty, so drawHintValue draws
            // nothing.
            hintValueCenteredX = event.getX();
        }

        hintValue = bloodOxygen;
        // The base handler clears the hint on ACTION_UP and redraws.
        return super.onTouchEvent(event);
    }

    @Override
    protected void drawHistogram(Canvas canvas) {
        float left;
        float top;
        // Half the bar width serves as both the dot radius and the x offset to the column centre.
        float extra = bloodOxygenSize / 2;
        if (listBloodOxygenValue != null && !listBloodOxygenValue.isEmpty()) {
            for (int i = 0; i < listBloodOxygenValue.size(); i++) {
                left = startDrawX + (bloodOxygenIntervalSize + bloodOxygenSize) * listHistogramIndex.get(i) + extra;
                top = getBloodOxygenY(listBloodOxygenValue.get(i));
                canvas.drawCircle(left, top, extra, bloodOxygenPaint);
            }
        }

        if (listBloodOxygenRecord != null && !listBloodOxygenRecord.isEmpty()) {
            for (BloodOxygenRecord record : listBloodOxygenRecord) {
                int i = getRecordIndex(record);
                List<BloodOxygenInfo> detailList = record.getListBloodOxygen();
                // A day with exactly one reading gets a dot; any other count, including a null
                // detail list, gets a bar from min to max.
                if (detailList != null && detailList.size() == 1) {
                    left = startDrawX + (bloodOxygenIntervalSize + bloodOxygenSize) * i + extra;
                    top = getBloodOxygenY(detailList.get(0).getBloodOxygen());
                    canvas.drawCircle(left, top, extra, bloodOxygenPaint);
                } else {
                    left = startDrawX + (bloodOxygenIntervalSize + bloodOxygenSize) * i;
                    // Higher values get smaller y, so the maximum gives the bar's top.
                    top = getBloodOxygenY(record.getMaxBloodOxygen());
                    float bottom = getBloodOxygenY(record.getMinBloodOxygen());
                    // A corner radius of half the width rounds off both ends of the bar.
                    canvas.drawRoundRect(left, top, left + bloodOxygenSize, bottom, extra, extra, bloodOxygenPaint);
                }
            }
        }
    }

    private float getBloodOxygenY(int value) {
        // Linear between the first label (top) and the last label (bottom).
        List<String> list = getOrdinateText();
        int max = Integer.parseInt(list.get(0));
        int min = Integer.parseInt(list.get(list.size() - 1));
        // Example: with labels 100 to 80, a value of 95 lands at startDrawY + 5 × (endDrawY −
        // startDrawY) / 20, a quarter of the way down; values outside 80–100 fall outside the
        // grid.
        return startDrawY + (max - value) * (endDrawY - startDrawY) / (max - min);
    }
}
