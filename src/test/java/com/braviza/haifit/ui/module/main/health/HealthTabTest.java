/*
 * Opens MainActivity with a logged-in account and a bound watch whose feature set is copied into
 * DeviceManager, then checks the Health tab: records from the watch, the step goal from the
 * server, the weather for a location fix, and the pages its cards and panels open. Each test calls
 * open, which sets the controller that tearDown destroys before disconnecting the watch. Helpers
 * read texts and status cards, the page name of the next started activity, and a count of frames
 * whose first byte is 0x69.
 */
package com.braviza.haifit.ui.module.main.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.braviza.haifit.R;
import com.braviza.haifit.TestSupport;
import com.braviza.haifit.api.BaseApi;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.data.greendao.TargetInfoDao;
import com.braviza.haifit.entity.device.TargetInfo;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.GreenDaoManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.ui.module.main.MainActivity;
import com.braviza.haifit.ui.module.main.health.heart.HeartFragment;
import com.braviza.haifit.ui.module.main.health.steps.StepsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.Watch;

/**
 * The Health tab of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthTabTest {

    private Watch watch;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.loggedIn("tab@example.com");
        watch = TestSupport.boundWatch();
        DeviceManager.getInstance().setFunctionControl(watch.functionControl);
    }

    @After
    public void tearDown() {
        // Its models leave EventBus, which outlives the test.
        controller.destroy();
        BleManager.getInstance().disconnect(TestSupport.WATCH_MAC);
    }

    @Test
    public void syncedRecordsFillTheTabAndTheGoalComesFromTheServer() {
        // Saves a goal of 8000 steps on the server through the app's own Retrofit client before
        // the tab opens; blockingFirst waits for the reply.
        BaseApi api = HaiFitApplication.getAppInstance().getRetrofit().create(BaseApi.class);
        api.keepTargetInfo(UserManager.getInstance().getAccessToken(), RequestBody.create(
                MediaType.parse("application/json"), "{\"stepNumber\":8000}")).blockingFirst();
        open();
        // No goal was stored: the server's is kept for the next query.
        TargetInfoDao targets = GreenDaoManager.getInstance().getDaoSession().getTargetInfoDao();
        // The tab stores the goal asynchronously, so the test waits for a TargetInfo row; unique()
        // expects at most one.
        TestSupport.idleUntil(() -> targets.queryBuilder().unique() != null);
        assertEquals(8000, targets.queryBuilder().unique().getStepNumber());

        watch.pushHealth(0, new int[]{at(8, 0), 4000, 3000, 120000, 1800});
        watch.pushHealth(1, new int[]{at(7, 0), 2, at(7, 30), 5000, 300000, 6000, 140, 160, 360});
        watch.pushHealth(2, new int[]{at(9, 0), 72});
        TestSupport.idle();
        assertEquals("4000", text(R.id.tv_steps));
        // The step record's 120000 appears as 120 in the calories text.
        assertTrue(text(R.id.tv_health_calories).contains("120"));
        String[] sportTypes = main.getResources().getStringArray(R.array.SportType);
        // The sport record's type value 2 is shown as entry 1 of the SportType array, and its
        // 300000 as 300 calories.
        assertTrue(text(R.id.tv_date).endsWith(sportTypes[1]));
        assertTrue(text(R.id.tv_sport_calorie).startsWith("300"));
        assertEquals("72", card(0).<TextView>findViewById(R.id.tv_result1).getText().toString());

        // The watch reports only heart rate: the four optional cards go.
        RecyclerView cards = main.findViewById(R.id.rv_status_list);
        // Six cards with the full feature set; once the new value is pushed as device info, two
        // remain.
        assertEquals(6, cards.getAdapter().getItemCount());
        watch.functionControl = 65536;
        watch.pushDeviceInfo();
        TestSupport.idle();
        assertEquals(2, cards.getAdapter().getItemCount());
    }

    @Test
    public void weatherForTheLocationIsShownAndSentToTheWatch() {
        open();
        // A fix with city, district and city code set, handed straight to the activity's location
        // listener.
        AMapLocation fix = new AMapLocation(new Location("gps"));
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setCountry("China");
        fix.setProvince("Guangdong");
        fix.setCity("Shenzhen");
        fix.setDistrict("Futian");
        fix.setCityCode("0755");
        main.onLocationChanged(fix);
        // Waits for a Celsius sign in the weather text, then checks the weather kept for the watch
        // and that one weather frame went out.
        TestSupport.idleUntil(() -> text(R.id.tv_weather).contains("\u2103"));
        assertTrue(DeviceManager.getInstance().getWeather().contains("Shenzhen"));
        assertEquals(1, weatherFrames());

        // The same district again asks for nothing.
        main.onLocationChanged(fix);
        // Advances the clock in 10 ms steps, 200 ms in all, so delayed work can run before
        // confirming no second frame.
        for (int i = 0; i < 20; i++) {
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(1, weatherFrames());
    }

    @Test
    public void cardsAndPanelsOpenTheirPages() {
        open();
        // The first card starts HealthActivity on the heart page; the steps panel starts it on the
        // steps page.
        card(0).performClick();
        assertEquals(HeartFragment.class.getSimpleName(), nextPage());
        TestSupport.idle();
        main.findViewById(R.id.ll_steps).performClick();
        TestSupport.idle();
        assertEquals(StepsFragment.class.getSimpleName(), nextPage());
    }

    private void open() {
        // tearDown destroys this controller, so every test must call open.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestSupport.idle();
    }

    private String nextPage() {
        // Takes the next intent Robolectric recorded, checks it targets HealthActivity and returns
        // its page name.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HealthActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("fragment_name");
    }

    private View card(int position) {
        RecyclerView cards = main.findViewById(R.id.rv_status_list);
        // The card at this position must be laid out, otherwise the view holder is null.
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int weatherFrames() {
        int count = 0;
        for (byte[] frame : watch.frames()) {
            // Compared as a signed byte; 0x69 is below 0x80, so no masking is needed.
            if (frame[0] == 0x69) {
                count++;
            }
        }
        return count;
    }

    /**
     * Today at the given time as int epoch seconds in the system zone.
     */
    private static int at(int hour, int minute) {
        return (int) LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault()).toEpochSecond();
    }
}
