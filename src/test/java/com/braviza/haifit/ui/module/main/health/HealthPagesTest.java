/*
 * Opens HealthActivity on one health page at a time, feeds it records and sensor reports through
 * the bound watch, and checks the texts, chart taps and list rows the page shows, along with the
 * frames it sends back. Every page is built through open, which records its controller so tearDown
 * can destroy all pages opened in a test before disconnecting the watch. at and seconds turn a day
 * and time into int epoch seconds in the system zone, so records land on today's or a chosen day's
 * chart. Chart values are read by tapping a fraction of the chart width, and lastFrame gives the
 * latest frame the watch received.
 */
package com.braviza.haifit.ui.module.main.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braviza.haifit.R;
import com.braviza.haifit.TestSupport;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.health.WeatherBean;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.GreenDaoManager;
import com.braviza.haifit.ui.module.main.health.habit.HealthHabitFragment;
import com.braviza.haifit.ui.module.main.health.heart.HeartFragment;
import com.braviza.haifit.ui.module.main.health.oxygen.BloodOxygenFragment;
import com.braviza.haifit.ui.module.main.health.pressure.BloodPressureFragment;
import com.braviza.haifit.ui.module.main.health.sleep.SleepFragment;
import com.braviza.haifit.ui.module.main.health.sport.AllSportFragment;
import com.braviza.haifit.ui.module.main.health.steps.StepsFragment;
import com.braviza.haifit.ui.module.main.health.sugar.BloodSugarFragment;
import com.braviza.haifit.ui.module.main.health.temperature.TemperatureFragment;
import com.braviza.haifit.ui.module.main.health.wether.WeatherFragment;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.utils.JsonUtils;
import com.braviza.haifit.views.LeftRightTextView;
import com.braviza.haifit.views.histogram.ChartProbe;
import com.braviza.haifit.views.histogram.HistogramView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Watch;

/**
 * The data pages of HealthActivity, fed by the watch stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthPagesTest {

    private Watch watch;
    private final List<ActivityController<HealthActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.loggedIn("pages@example.com");
        watch = TestSupport.boundWatch();
        // Pages read the watch's feature set through DeviceManager, so it is copied before any
        // page opens; the temperature test narrows it.
        DeviceManager.getInstance().setFunctionControl(watch.functionControl);
    }

    @After
    public void tearDown() {
        // Their models leave EventBus, which outlives the test.
        for (ActivityController<HealthActivity> page : pages) {
            page.destroy();
        }
        BleManager.getInstance().disconnect(TestSupport.WATCH_MAC);
    }

    @Test
    public void heartPageShowsTheSyncedDayAndMeasuresOnTheWatch() {
        Activity page = open(HeartFragment.class);
        // Readings of 70, 80 and 90 average to 80 and give the low and high checked below.
        watch.pushHealth(2, new int[]{at(0, 8, 0), 70}, new int[]{at(0, 8, 5), 80}, new int[]{at(0, 8, 10), 90});
        TestSupport.idle();
        assertEquals("80", text(page, R.id.tv_total_data));
        assertEquals("70bpm", text(page, R.id.tv_heart_low));
        assertEquals("90bpm", text(page, R.id.tv_heart_high));
        // The tap lands at 484.5 of the day's 1440 minutes, just before 08:05, and picks the
        // reading at 08:05.
        assertEquals("80 08:05", ChartProbe.tap(chart(page, R.id.view_heart_rate_histogram), (8 * 60 + 4.5f) / 1440));

        // The watch echoes the start, and later reports the measurement over.
        click(page, R.id.btn_blood_heart_test);
        // The tap sends this frame and switches the button to its stop text.
        assertArrayEquals(new byte[]{0x76, 1, 1}, lastFrame());
        assertEquals(page.getString(R.string.stop_measure), text(page, R.id.btn_blood_heart_test));
        watch.pushSensor(1, 0);
        TestSupport.idle();
        assertEquals(page.getString(R.string.begin_measure), text(page, R.id.btn_blood_heart_test));
        // so the next tap starts one
        click(page, R.id.btn_blood_heart_test);
        // A start frame again, not a stop, because the page reset its button when the watch
        // reported the end.
        assertArrayEquals(new byte[]{0x76, 1, 1}, lastFrame());

        // The week chart holds the day's average; the day before has no data.
        click(page, R.id.rb_week);
        // Zero-based weekday, 0 for Monday; the seven days span fractions 0 to 1 with day i at
        // i/6, and the extra 0.1 taps just past today's position.
        int weekday = LocalDate.now().getDayOfWeek().getValue() - 1;
        assertEquals("80 " + LocalDate.now(), ChartProbe.tap(chart(page, R.id.view_heart_rate_histogram), (weekday + 0.1f) / 6));
        click(page, R.id.rb_day);
        click(page, R.id.iv_switch_date_left_day);
        // "--" marks a day without records.
        assertEquals("--", text(page, R.id.tv_total_data));
    }

    @Test
    public void stepsPageShowsDayAndWeekAndStopsAtToday() {
        Activity page = open(StepsFragment.class);
        // Step records of 1000 and 2000 sum to the 3000 total.
        watch.pushHealth(0, new int[]{at(0, 8, 0), 1000, 800, 40000, 600}, new int[]{at(0, 8, 30), 2000, 1600, 80000, 1200});
        TestSupport.idle();
        assertEquals("3000", text(page, R.id.tv_total_data));
        // The goal in the caption is 10000 here, as nothing in this test sets another.
        assertEquals("Daily goal 10000 steps", text(page, R.id.tv_common_content));
        // With 48 half-hour slots placed at index/47, 16.1/47 falls in slot 16, 08:00-08:30, which
        // holds only the 08:00 record; the 08:30 record belongs to the next slot.
        assertEquals("1000 08:00-08:30", ChartProbe.tap(chart(page, R.id.view_step_histogram), 16.1f / 47));

        // Paging right from today is refused with a toast, and the label stays on today's date.
        click(page, R.id.iv_switch_date_right_day);
        assertEquals(page.getString(R.string.toast_after_day_not_here), ShadowToast.getTextOfLatestToast());
        assertEquals(LocalDate.now().toString(), text(page, R.id.tv_switch_date_time));

        click(page, R.id.rb_week);
        // Week view keeps 3000, as both records fall today.
        assertEquals("3000", text(page, R.id.tv_total_data));
        int weekday = LocalDate.now().getDayOfWeek().getValue() - 1;
        assertEquals("3000 " + LocalDate.now(), ChartProbe.tap(chart(page, R.id.view_step_histogram), (weekday + 0.1f) / 6));
        click(page, R.id.iv_switch_date_right_day);
        // In week view the refusal uses its own toast text.
        assertEquals(page.getString(R.string.toast_after_week_not_here), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weekLabelKeepsOneFormWhilePaging() {
        Activity page = open(StepsFragment.class);
        click(page, R.id.rb_week);
        click(page, R.id.iv_switch_date_left_day);
        click(page, R.id.iv_switch_date_left_day);
        click(page, R.id.iv_switch_date_right_day);
        // Two steps back and one forward leave the page one week behind; monday is that week's
        // Monday, and the label joins Monday and Sunday with dots in place of dashes.
        LocalDate monday = LocalDate.now().minusWeeks(1).minusDays(LocalDate.now().getDayOfWeek().getValue() - 1);
        String label = monday.toString().replace("-", ".") + " - " + monday.plusDays(6).toString().replace("-", ".");
        assertEquals(label, text(page, R.id.tv_switch_date_time));
        // A sync refreshes the week of the label.
        watch.pushHealth(0, new int[]{(int) monday.plusDays(2).atTime(9, 0).atZone(ZoneId.systemDefault()).toEpochSecond(), 500, 400, 20000, 300});
        TestSupport.idle();
        assertEquals("500", text(page, R.id.tv_total_data));
    }

    @Test
    public void sleepPageShowsTheNight() {
        // The night runs from 23:00 yesterday to 06:30 today, 7 hours 30 minutes, split across the
        // hour and minute views; each record's second value holds until the next record's time.
        watch.pushHealth(3, new int[]{at(-1, 23, 0), 1}, new int[]{at(0, 1, 0), 2}, new int[]{at(0, 3, 0), 3},
                new int[]{at(0, 6, 30), 4});
        TestSupport.idle();
        // The records arrive before the page opens, so the page shows them from what exists at
        // start rather than from a live update.
        Activity page = open(SleepFragment.class);
        assertEquals("7" + page.getString(R.string.hour), text(page, R.id.tv_total_data));
        assertEquals("30" + page.getString(R.string.minute), text(page, R.id.tv_common_unit));
        // Deep sleep is the 01:00-03:00 stage; the chart's x axis covers the night's 450 minutes,
        // so a tap at 225/450 lands 225 minutes after 23:00.
        assertEquals("02:00", text(page, R.id.tv_sleep_deep_time));
        // 02:45 lies in the deep part
        assertEquals("2H0M 01:00-03:00", ChartProbe.tap(chart(page, R.id.view_sleep_histogram), 225f / 450));
    }

    @Test
    public void bloodPressureListKeepsEachReadingWhileTheChartAverages() {
        Activity page = open(BloodPressureFragment.class);
        // The readings average to 125/85, from (120+130)/2 and (80+90)/2.
        watch.pushHealth(4, new int[]{at(0, 8, 0), 120, 80}, new int[]{at(0, 8, 10), 130, 90});
        TestSupport.idle();
        assertEquals("125/85", text(page, R.id.tv_total_data));
        // The list keeps each reading, newest first.
        assertEquals(Arrays.asList("130/90mmHg", "120/80mmHg"), rows(page, R.id.rv_pressure_list));
        assertEquals("125/85 08:00-08:30", ChartProbe.tap(chart(page, R.id.view_blood_pressure_histogram), 16.1f / 47));
        // Checked again after the chart tap, which must leave the list unchanged.
        assertEquals(Arrays.asList("130/90mmHg", "120/80mmHg"), rows(page, R.id.rv_pressure_list));

        click(page, R.id.btn_blood_pressure_test);
        assertArrayEquals(new byte[]{0x76, 2, 1}, lastFrame());
        // the watch ends the measurement: the next tap starts one
        watch.pushSensor(2, 0);
        TestSupport.idle();
        click(page, R.id.btn_blood_pressure_test);
        assertArrayEquals(new byte[]{0x76, 2, 1}, lastFrame());
        click(page, R.id.rb_week);
        // Week view hides the per-reading list.
        assertEquals(View.GONE, page.findViewById(R.id.rv_pressure_list).getVisibility());
    }

    @Test
    public void bloodOxygenPageListsChartsAndMeasures() {
        Activity page = open(BloodOxygenFragment.class);
        // 96 and 98 average to 97, and both fall in the 12:00-12:30 slot, index 24 of 48.
        watch.pushHealth(5, new int[]{at(0, 12, 5), 96}, new int[]{at(0, 12, 15), 98});
        TestSupport.idle();
        assertEquals("97", text(page, R.id.tv_total_data));
        // This list also runs newest first.
        assertEquals(Arrays.asList("98%", "96%"), rows(page, R.id.rv_oxygen_list));
        assertEquals("97% 12:00-12:30", ChartProbe.tap(chart(page, R.id.view_blood_oxygen_histogram), 24.1f / 47));
        click(page, R.id.btn_blood_oxygen_test);
        assertArrayEquals(new byte[]{0x76, 3, 1}, lastFrame());
        assertEquals(page.getString(R.string.stop_measure), text(page, R.id.btn_blood_oxygen_test));
        watch.pushSensor(3, 0);
        TestSupport.idle();
        click(page, R.id.btn_blood_oxygen_test);
        assertArrayEquals(new byte[]{0x76, 3, 1}, lastFrame());
    }

    @Test
    public void bloodSugarDayKeepsItsCaptionAndListAfterMonth() {
        Activity page = open(BloodSugarFragment.class);
        assertEquals(page.getString(R.string.average_blood_sugar), text(page, R.id.tv_common_content));
        // Raw 560 and 580 show as 5.6 and 5.8 mmol/L, the raw value over 100; this list runs
        // oldest first, unlike the pressure and oxygen lists.
        watch.pushHealth(6, new int[]{at(0, 7, 0), 560}, new int[]{at(0, 7, 20), 580});
        TestSupport.idle();
        assertEquals(page.getString(R.string.average_blood_sugar), text(page, R.id.tv_common_content));
        assertEquals(Arrays.asList("5.6mmol/L", "5.8mmol/L"), rows(page, R.id.rv_sugar_list));
        click(page, R.id.rb_month);
        // Month view hides the list; going back to day restores the caption, the list and the same
        // two rows.
        assertEquals(View.GONE, page.findViewById(R.id.rv_sugar_list).getVisibility());
        click(page, R.id.rb_day);
        assertEquals(page.getString(R.string.average_blood_sugar), text(page, R.id.tv_common_content));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_sugar_list).getVisibility());
        assertEquals(Arrays.asList("5.6mmol/L", "5.8mmol/L"), rows(page, R.id.rv_sugar_list));
        click(page, R.id.btn_blood_sugar_test);
        assertArrayEquals(new byte[]{0x76, 6, 1}, lastFrame());
        watch.pushSensor(6, 0);
        TestSupport.idle();
        click(page, R.id.btn_blood_sugar_test);
        assertArrayEquals(new byte[]{0x76, 6, 1}, lastFrame());
    }

    @Test
    public void temperatureMonthAverageInFahrenheitAndMeasureAfterReconnect() {
        // a watch without skin temperature
        DeviceManager.getInstance().setFunctionControl(watch.functionControl & ~4096);
        long deviceId = DeviceManager.getInstance().getDeviceId();
        // This unit setting row for the device makes the page show Fahrenheit, as the unit check
        // below confirms.
        GreenDaoManager.getInstance().getDaoSession().getUnitSettingDao().insertOrReplace(new UnitSetting(deviceId, 0, 0, 1));
        // Both records sit on the first two days of last month, so month view needs one step back
        // to reach them.
        LocalDate first = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        watch.pushHealth(7, new int[]{seconds(first, 9), 3650, 3300}, new int[]{seconds(first.plusDays(1), 9), 3650, 3300});
        TestSupport.idle();
        Activity page = open(TemperatureFragment.class);
        click(page, R.id.rb_month);
        click(page, R.id.iv_switch_date_left_day);
        // Both body values are 3650, read as 36.5 °C, and 36.5 × 9/5 + 32 = 97.7 °F.
        assertEquals("97.7", text(page, R.id.tv_total_data));
        assertEquals("\u2109", text(page, R.id.tv_common_unit));
        // the month's data arriving on the skin tab shows no skin values
        click(page, R.id.rb_skin_temperature);
        // Paging right then left reloads last month while the skin tab is selected.
        click(page, R.id.iv_switch_date_right_day);
        click(page, R.id.iv_switch_date_left_day);
        assertEquals("--", text(page, R.id.tv_total_data));
        // the body tab keeps the day list hidden in month view
        click(page, R.id.rb_skin_temperature);
        click(page, R.id.rb_temperature);
        assertEquals(View.GONE, page.findViewById(R.id.rv_temperature_list).getVisibility());

        click(page, R.id.btn_temperature_test);
        // A tap sends the start frame; then the connection drops and comes back.
        assertArrayEquals(new byte[]{0x76, 5, 1}, lastFrame());
        BleManager.getInstance().disconnect(TestSupport.WATCH_MAC);
        BleManager.getInstance().connect(TestSupport.WATCH_MAC);
        TestSupport.idle();
        // After reconnecting the button is back to its start text, so the next tap sends start
        // again.
        assertEquals(page.getString(R.string.begin_measure), text(page, R.id.btn_temperature_test));
        click(page, R.id.btn_temperature_test);
        assertArrayEquals(new byte[]{0x76, 5, 1}, lastFrame());
    }

    @Test
    public void allSportsListsTheWeekAndOpensAWorkout() {
        // One workout from 07:00 to 07:30 gives the 00:30:00 duration, and its 300000 shows as 300
        // calories.
        watch.pushHealth(1, new int[]{at(0, 7, 0), 2, at(0, 7, 30), 5000, 300000, 6000, 140, 160, 360});
        TestSupport.idle();
        Activity page = open(AllSportFragment.class);
        assertEquals("00:30:00", text(page, R.id.tv_all_sport_total_duration));
        assertEquals("300", text(page, R.id.tv_all_sport_total_calories));
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.rv_all_sport_list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idle();
        // Tapping the row adds a details fragment under this tag and shows it.
        Fragment details = ((HealthActivity) page).getSupportFragmentManager().findFragmentByTag("SportDetailsGoogleFragment");
        assertNotNull(details);
        assertTrue(details.isVisible());
    }

    @Test
    public void shareSendsAScreenshotOfThePage() {
        // Registering an app for image sends gives the package manager a target, so the share tap
        // can start a chooser.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new android.content.pm.ActivityInfo();
        chooser.activityInfo.packageName = "share.app";
        chooser.activityInfo.name = "Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), chooser);
        Activity page = open(HeartFragment.class);
        click(page, R.id.iv_toolbar_right);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The chooser wraps the send intent, whose stream extra is a content URI from the app's
        // file provider.
        Uri image = ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.wtwd.hfit.provider", image.getAuthority());
    }

    @Test
    public void habitRemindersNeedTheWatchAndKeepWhatItAccepts() {
        Activity page = open(HealthHabitFragment.class);
        // While disconnected, opening a habit only shows a toast.
        BleManager.getInstance().disconnect(TestSupport.WATCH_MAC);
        TestSupport.idle();
        click(page, R.id.ll_drink_habit);
        assertEquals(page.getString(R.string.toast_not_connected_hint), ShadowToast.getTextOfLatestToast());

        BleManager.getInstance().connect(TestSupport.WATCH_MAC);
        TestSupport.idle();
        click(page, R.id.ll_drink_habit);
        assertEquals(page.getString(R.string.drink_water_notice), text(page, R.id.tv_toolbar_title));
        click(page, R.id.swi_habit_notice);
        // Turning the switch on sends this reminder frame, checked byte for byte.
        assertArrayEquals(new byte[]{(byte) 0x81, 1, 8, 0, 22, 0, 60, 0}, lastFrame());
        page.onBackPressed();
        TestSupport.idle();
        // Back returns from the reminder to the habit list; reopening shows the switch still on.
        assertEquals(page.getString(R.string.health_habit), text(page, R.id.tv_toolbar_title));
        click(page, R.id.ll_drink_habit);
        assertTrue(((Switch) page.findViewById(R.id.swi_habit_notice)).isChecked());
    }

    @Test
    public void weatherPageShowsTheForecast() {
        // The forecast comes as a bean parsed from JSON and handed to the page in the intent, not
        // from the watch.
        WeatherBean weather = JsonUtils.jsonToClass("{\"condCode\":\"01\",\"dayList\":["
                + "{\"day\":\"2026-01-01\",\"dayCondCode\":\"01\",\"min\":\"20\",\"max\":\"28\"},"
                + "{\"day\":\"2026-01-02\",\"dayCondCode\":\"03\",\"min\":\"18\",\"max\":\"25\"},"
                + "{\"day\":\"2026-01-03\",\"dayCondCode\":\"07\",\"min\":\"16\",\"max\":\"22\"}]}", WeatherBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthActivity.class)
                .putExtra("fragment_name", WeatherFragment.class.getSimpleName()).putExtra("weather", weather);
        Activity page = open(intent);
        // The first day's min and max form today's range in Celsius; the next two days' dates fill
        // the two rows.
        assertEquals(page.getString(R.string.today) + "20\u2103~28\u2103", text(page, R.id.tv_temperature_high_low));
        assertEquals("2026-01-02", ((LeftRightTextView) page.findViewById(R.id.lrtv_weather_today)).getRightText());
        assertEquals("2026-01-03", ((LeftRightTextView) page.findViewById(R.id.lrtv_weather_yesterday)).getRightText());
    }

    /**
     * Selects the page by its simple class name in the "fragment_name" extra.
     */
    private Activity open(Class<?> page) {
        return open(new Intent(RuntimeEnvironment.getApplication(), HealthActivity.class)
                .putExtra("fragment_name", page.getSimpleName()));
    }

    private Activity open(Intent intent) {
        ActivityController<HealthActivity> controller = Robolectric.buildActivity(HealthActivity.class, intent).setup();
        // The controller is kept before returning, so tearDown destroys the page even when a later
        // assertion fails.
        pages.add(controller);
        TestSupport.idle();
        return controller.get();
    }

    private static void click(Activity page, int id) {
        // Idles after each click so posted work settles before the next check.
        page.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static HistogramView chart(Activity page, int id) {
        return page.findViewById(id);
    }

    /**
     * Reads only the rows attached as children of the list, in on-screen order, from each row's
     * tv_common_value text.
     */
    private static List<String> rows(Activity page, int id) {
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(id);
        String[] rows = new String[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = ((TextView) list.getChildAt(i).findViewById(R.id.tv_common_value)).getText().toString();
        }
        return Arrays.asList(rows);
    }

    /**
     * Needs at least one sent frame, otherwise get(-1) throws.
     */
    private byte[] lastFrame() {
        List<byte[]> frames = watch.frames();
        return frames.get(frames.size() - 1);
    }

    /** Seconds of a time of the day `days` from today. */
    private static int at(int days, int hour, int minute) {
        // Narrowed to int epoch seconds, the form pushHealth takes.
        return (int) LocalDate.now().plusDays(days).atTime(hour, minute).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * Like at, for a given day at the top of an hour.
     */
    private static int seconds(LocalDate day, int hour) {
        return (int) day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }
}
