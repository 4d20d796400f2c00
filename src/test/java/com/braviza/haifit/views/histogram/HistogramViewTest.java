/*
 * Robolectric tests check HistogramView and its chart subclasses. They cover how many slots and
 * labels each mode gives, the hint shown by a tap, and that averaging a day leaves the caller's
 * readings unchanged. Most charts are attached at 720 by 400 inside a FrameLayout in a set-up
 * activity. They are then touched at a share of the plot width between startDrawX and endDrawX,
 * and hintValue is read back. Hints hold a value followed by a time slot or a date. The main
 * looper is idled after attaching and after setting data, so that layout and posted work finish
 * before a tap.
 */
package com.braviza.haifit.views.histogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.health.heart.HeartRateRecord;
import com.braviza.haifit.entity.health.oxygen.BloodOxygenInfo;
import com.braviza.haifit.entity.health.oxygen.BloodOxygenRecord;
import com.braviza.haifit.entity.health.pressure.BloodPressureInfo;
import com.braviza.haifit.entity.health.pressure.BloodPressureRecord;
import com.braviza.haifit.entity.health.sleep.SleepInfo;
import com.braviza.haifit.entity.health.sleep.SleepRecord;
import com.braviza.haifit.entity.health.sport.SportRecord;
import com.braviza.haifit.entity.health.sugar.BloodSugarInfo;
import com.braviza.haifit.entity.health.sugar.BloodSugarRecord;
import com.braviza.haifit.entity.health.temp.TempInfo;
import com.braviza.haifit.entity.health.temp.TempRecord;
import com.braviza.haifit.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistogramViewTest {

    /**
     * The base alone: a tap puts a hint up and hands the event on.
     */
    static class Chart extends HistogramView {
        /**
         * A null attribute set and a style of 0 leave the base with its defaults.
         */
        Chart(Context context) {
            super(context, null, 0);
        }

        /**
         * Three labels, from the top value down to the baseline.
         */
        @Override
        protected List<String> getOrdinateText() {
            return Arrays.asList("2", "1", "0");
        }

        /**
         * Draws no bars, so only the base's own drawing and touch handling are exercised.
         */
        @Override
        protected void drawHistogram(Canvas canvas) {
        }

        /**
         * The hint is set before the event goes to the base, so the base's repaint on down and
         * clearing on up can be checked alone.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hintValue = "1 12:00";
            }
            return super.onTouchEvent(event);
        }
    }

    @Test
    public void slotCountsAndLabelsFollowTheMode() {
        // The chart is never attached: slot counts and labels must not depend on layout.
        Chart chart = new Chart(RuntimeEnvironment.getApplication());
        // Month mode: February 2024 is a leap month, so it gives 29 slots and one label per day.
        chart.setAbscissaText("2024-02");
        assertEquals(29, chart.getDayNumber());
        assertEquals(29, chart.abscissaText.size());
        // Week labels come from the dates, stray spaces of the week label included.
        chart.setAbscissaText("2024-05-06 ", " 2024-05-12");
        assertEquals(7, chart.getDayNumber());
        assertEquals(Arrays.asList("05-06", "05-07", "05-08", "05-09", "05-10", "05-11", "05-12"), chart.abscissaText);
        // Day mode must not read as month mode (getDayNumber() > 7).
        chart.setAbscissaText();
        assertTrue(chart.getDayNumber() <= 7);
        // An explicit list of two labels must also stay within the week range.
        chart.setAbscissaText(Arrays.asList("a", "b"));
        assertTrue(chart.getDayNumber() <= 7);
    }

    @Test
    public void tapShowsTheHintAndLiftingClearsIt() {
        // The chart is attached so that an invalidate is recorded by its shadow.
        Chart chart = attach(new Chart(RuntimeEnvironment.getApplication()));
        // The flag is reset after layout so only the tap's repaint is counted.
        shadowOf(chart).clearWasInvalidated();
        chart.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        assertTrue(shadowOf(chart).wasInvalidated());
        chart.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100));
        // Lifting the finger empties the hint that the down event set.
        assertTrue(chart.hintValue.isEmpty());
    }

    @Test
    public void stepWeekAfterMonthIndexesByWeekdayAndTapRepaints() {
        StepHistogramView view = attach(new StepHistogramView(RuntimeEnvironment.getApplication()));
        // Month data for 20 May is set first, so the week call must not reuse the month's
        // day-of-month indexing.
        view.setStepList(Collections.singletonList(new SportRecord("2024-05-20", 3000, 0, 0, 0, null)), "2024-05");
        // Wednesday: column 2 of the week
        view.setStepList(Collections.singletonList(new SportRecord("2024-05-08", 5000, 0, 0, 0, null)),
                "2024-05-06", "2024-05-12");
        idle();
        shadowOf(view).clearWasInvalidated();
        // Seven columns span six gaps, so a factor of 2.1 of a gap lands just past column 2, the
        // Wednesday of a week that starts on Monday 6 May.
        float x = view.startDrawX + (view.endDrawX - view.startDrawX) / 6 * 2.1f;
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x));
        idle();
        // Steps come first in the hint, then the date of the record.
        assertEquals("5000 2024-05-08", view.hintValue);
        assertTrue(shadowOf(view).wasInvalidated());
    }

    @Test
    public void axisLabelsRunFromTheTopValueToTheBaseline() {
        Context context = RuntimeEnvironment.getApplication();
        // Labels are available right after construction, with no data and no layout.
        List<String> temp = new TempHistogramView(context).getOrdinateText();
        // The top label is 42 and the last is 34, compared as numbers with a 0.01 tolerance.
        assertEquals(42, Double.parseDouble(temp.get(0)), 0.01);
        assertEquals(34, Double.parseDouble(temp.get(temp.size() - 1)), 0.01);
        // getBloodPressureY maps 200 to the top and 0 to the baseline.
        List<String> pressure = new BloodPressureHistogramView(context).getOrdinateText();
        assertEquals("200", pressure.get(0));
        assertEquals("0", pressure.get(pressure.size() - 1));
    }

    @Test
    public void oxygenDayAveragesEachHalfHourWithoutChangingTheReadings() {
        BloodOxygenHistogramView view = attach(new BloodOxygenHistogramView(RuntimeEnvironment.getApplication()));
        // Timestamps are in seconds, parsed by DateUtils as 12:05 on 8 May.
        int noon = (int) (DateUtils.stringTimeToTimeStamp("2024-05-08 12:05", "yyyy-MM-dd HH:mm") / 1000);
        BloodOxygenInfo first = new BloodOxygenInfo(noon, 96);
        // The second reading is 600 s later, at 12:15, in the same half-hour slot.
        BloodOxygenInfo second = new BloodOxygenInfo(noon + 600, 99);
        view.setBloodOxygenList(Arrays.asList(first, second));
        // Slot 24 of 48 is 12:00-12:30.
        float x = view.startDrawX + (view.endDrawX - view.startDrawX) / 47 * 24.1f;
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x));
        // (96 + 99) / 2 = 97.5 is shown as 97.
        assertEquals("97% 12:00-12:30", view.hintValue);
        // Averaging must not write into the readings passed in.
        assertEquals(96, first.getBloodOxygen());
        assertEquals(99, second.getBloodOxygen());
    }

    @Test
    public void dayAveragesLeaveTheReadingsAlone() {
        Context context = RuntimeEnvironment.getApplication();
        int noon = (int) (DateUtils.stringTimeToTimeStamp("2024-05-08 12:05", "yyyy-MM-dd HH:mm") / 1000);
        List<BloodPressureInfo> pressures = Arrays.asList(new BloodPressureInfo(noon, 120, 80), new BloodPressureInfo(noon + 600, 130, 90));
        List<BloodSugarInfo> sugars = Arrays.asList(new BloodSugarInfo(noon, 560), new BloodSugarInfo(noon + 600, 600));
        List<TempInfo> temps = Arrays.asList(new TempInfo(noon, 3650, 0), new TempInfo(noon + 600, 3670, 0));
        BloodPressureHistogramView pressure = attach(new BloodPressureHistogramView(context));
        BloodSugarHistogramView sugar = attach(new BloodSugarHistogramView(context));
        TempHistogramView temp = attach(new TempHistogramView(context));
        // Set twice, as a refresh does
        for (int i = 0; i < 2; i++) {
            // Setting the same lists again must give the same averages, which only holds if the
            // first pass left the lists alone.
            pressure.setBloodPressureList(pressures);
            sugar.setBloodSugarList(sugars);
            temp.setTempList(temps, 0);
        }
        // Slot 24 of 48 is 12:00-12:30.
        assertEquals("125/85 12:00-12:30", ChartProbe.tap(pressure, 24.1f / 47));
        assertEquals("5.8 12:00-12:30", ChartProbe.tap(sugar, 24.1f / 47));
        assertEquals("36.6 12:00-12:30", ChartProbe.tap(temp, 24.1f / 47));
        // The second readings of each list keep their original values.
        assertEquals(90, pressures.get(1).getDiastolic());
        assertEquals(600, sugars.get(1).getBloodSugar());
        assertEquals(3670, temps.get(1).getBodyTemp());
    }

    @Test
    public void weekBarsSetBeforeLayoutStayUnderTheirDay() {
        Context context = RuntimeEnvironment.getApplication();
        String day = "2024-05-08", start = "2024-05-06", end = "2024-05-12";
        // None of these charts is attached yet, so week data arrives before startDrawX and
        // endDrawX have their laid-out values.
        BloodPressureHistogramView pressure = new BloodPressureHistogramView(context);
        pressure.setBloodPressureList(Collections.singletonList(new BloodPressureRecord(day, 120, 130, 110, 80, 85, 75, null)), start, end);
        BloodSugarHistogramView sugar = new BloodSugarHistogramView(context);
        sugar.setBloodSugarList(Collections.singletonList(new BloodSugarRecord(day, 560, 600, 500, null)), start, end);
        TempHistogramView temp = new TempHistogramView(context);
        temp.setTempList(Collections.singletonList(new TempRecord(day, 3650, 3670, 3630, 0, 0, 0, null)), start, end, 0);
        StepHistogramView step = new StepHistogramView(context);
        step.setStepList(Collections.singletonList(new SportRecord(day, 5000, 0, 0, 0, null)), start, end);
        BloodOxygenHistogramView oxygen = new BloodOxygenHistogramView(context);
        oxygen.setBloodOxygenList(Collections.singletonList(new BloodOxygenRecord(day, 97, 99, 95, null)), start, end);
        HeartRateHistogramView heart = new HeartRateHistogramView(context);
        heart.setHeartRateList(Collections.singletonList(new HeartRateRecord(day, 70, 90, 60, null)), start, end);
        SleepHistogramView sleep = new SleepHistogramView(context);
        sleep.setSleepList(Collections.singletonList(new SleepRecord(day, 25200, 10800, 14400, 1,
                Arrays.asList(new SleepInfo(0, 1), new SleepInfo(28800, 2)))), start, end);
        // Each chart is laid out only after its data is set, then tapped.
        for (HistogramView chart : Arrays.<HistogramView>asList(pressure, sugar, temp, step, oxygen, heart, sleep)) {
            attach(chart);
            // The middle of the Wednesday bar, column 2 of 7
            float bar = context.getResources().getDimension(R.dimen.dp_3);
            float width = chart.endDrawX - chart.startDrawX;
            // The tap lands at the centre of column 2. For example, with a width of 600 and a bar
            // of 6, x = 2 × 594 / 6 + 3 = 201, a share of 0.335.
            String hint = ChartProbe.tap(chart, (2 * (width - bar) / 6 + bar / 2) / width);
            // The failure message names the chart class and the hint it gave. The hint must be
            // present and end with the record's date.
            assertTrue(chart.getClass().getSimpleName() + ": " + hint, hint != null && hint.endsWith(day));
        }
    }

    /**
     * The fixed 720 by 400 size and the idle after setContentView let the layout pass set the plot
     * bounds before the view is used.
     */
    private static <T extends View> T attach(T view) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view, new FrameLayout.LayoutParams(720, 400));
        activity.setContentView(frame);
        idle();
        return view;
    }

    private static MotionEvent event(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y = 200 is the middle of the 400-pixel height.
        return MotionEvent.obtain(now, now, action, x, 200, 0);
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
