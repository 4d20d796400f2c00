/*
 * Exercises the sport flows under Robolectric: picking a sport on MainActivity, running a workout
 * in SportActivity fed with locations, step-sensor events and watch frames, and then checking the
 * saved SportModeInfo, the history list and the details page in HealthActivity. RxJava's
 * computation scheduler is replaced by a TestScheduler, so countdowns and the duration clock move
 * only when tick advances it. Locations and sensor events go through Robolectric's shadows, each
 * followed by idle. Distances are built from STEP_300M, so expected kilometres, pace and calories
 * follow from whole 300 m segments. tearDown destroys the opened activities, drops the watch link
 * and restores the Rx hooks and default locale.
 */
package com.braviza.haifit.ui.module.main.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviza.haifit.R;
import com.braviza.haifit.TestSupport;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.entity.user.UserInfo;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.GreenDaoManager;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.module.main.MainActivity;
import com.braviza.haifit.ui.module.main.health.HealthActivity;
import com.braviza.haifit.ui.module.main.sport.voice.SportAudio;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.RestServer;
import standin.Watch;

/**
 * The sport jobs as a user runs them (the sport tab, the workout screen with fixes fed to the
 * location manager, the watch, the history and the details), then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SportTest {
    // Shenzhen, in the server stand-in's gazetteer
    static final double LAT = 22.5431, LNG = 114.0579;
    // 300 m of latitude on the sphere the app measures with
    static final double STEP_300M = Math.toDegrees(300 / 6378137.0);

    /**
     * This is virtual time for every computation-scheduler timer: setUp hooks it in and tearDown
     * unhooks it.
     */
    final TestScheduler clock = new TestScheduler();
    final List<ActivityController<?>> controllers = new ArrayList<>();
    long userId;
    /**
     * Counts the locations sent in this test. JUnit makes a new instance for each test, so the
     * count starts at 0 every time.
     */
    int fixes;

    @Before
    public void setUp() {
        // The hook is set before any activity opens, so that the activities' timers are created on
        // the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        userId = TestSupport.loggedIn("runner@test.co");
        // Location and activity-recognition permissions are granted, so the workout screen's
        // checks for GPS and step sensors pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        BleManager.getInstance().disconnect(TestSupport.WATCH_MAC);
        // Runs the work queued by the disconnect before the Rx hooks are reset.
        TestSupport.idle();
        RxJavaPlugins.reset();
        // Undoes the Locale.CHINA set in aGpsWorkoutUnder200mIsNotSaved, so later tests keep the
        // US default.
        Locale.setDefault(Locale.US);
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        TestSupport.idle();
        return controller.get();
    }

    /** The workout screen of this sport, past its countdown. */
    SportActivity startWorkout(int sportType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportActivity.class);
        intent.putExtra("sport_type", sportType);
        SportActivity activity = open(SportActivity.class, intent);
        // The countdown shows 3, 2, 1 and GO on four ticks and the live view on the fifth, so
        // after five virtual seconds the workout is running.
        tick(5);
        return activity;
    }

    void tick(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        TestSupport.idle();
    }

    /** A GPS fix, 3 s after the last one. */
    void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Each location has 5 m accuracy.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // Elapsed time is count × 3 s (3 s, 6 s, 9 s and so on), so the app sees steady 3 s gaps
        // whatever the wall clock says.
        location.setElapsedRealtimeNanos(++fixes * 3_000_000_000L);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the location to registered listeners, and idle runs the UI work
        // that follows.
        shadowOf(manager).simulateLocation(location);
        TestSupport.idle();
    }

    static void longPress(Activity activity, int id) {
        View button = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The button is held for 1.5 s of looper time between down and up, because pause and stop
        // respond to a long press, not a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        TestSupport.idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static List<SportModeInfo> workouts() {
        return GreenDaoManager.getInstance().getDaoSession().getSportModeInfoDao().loadAll();
    }

    @Test
    public void sportTabOffersTheWatchSportsAndStartsOne() {
        Watch watch = TestSupport.boundWatch();
        // Bits 1 and 4 are set, and the tab then lists exactly 2 sports.
        watch.sportMask = 1 << 1 | 1 << 4;
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The mask reaches the app only when the watch pushes its device info, after MainActivity
        // is open.
        watch.pushDeviceInfo();
        TestSupport.idle();
        main.findViewById(R.id.rb_main_sport).performClick();
        TestSupport.idle();

        RecyclerView list = main.findViewById(R.id.rv_sport_type);
        // A fixed measure and layout make the list create view holders that
        // findViewHolderForAdapterPosition can return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second entry is labelled "Free exercise" and starts SportActivity with sport_type 5.
        View outdoorRunning = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Free exercise", ((TextView) outdoorRunning.findViewById(R.id.tv_sport_type)).getText().toString());
        outdoorRunning.performClick();
        TestSupport.idle();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SportActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("sport_type", 0));
    }

    @Test
    public void countdownSpeaksThenShowsTheLiveFigures() throws Exception {
        // Voice is turned on so the countdown plays its sounds.
        DeviceManager.getInstance().setSportVoice(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportActivity.class);
        intent.putExtra("sport_type", 5);
        SportActivity activity = open(SportActivity.class, intent);
        // SportAudio keeps its SoundPool in a private field. Reading it through reflection lets
        // the shadow report which raw resources were played.
        Field field = SportAudio.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool soundPool = (SoundPool) field.get(SportAudio.instance());

        String[] shown = new String[4];
        for (int i = 0; i < 4; i++) {
            tick(1);
            shown[i] = text(activity, R.id.tv_start_sport_count_down);
        }
        assertEquals("3 2 1 GO", String.join(" ", shown));
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.sport_count_3));
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.sport_count_1));
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.sport_start));

        // The fifth tick replaces the countdown with the live view. 65 more seconds read 00:01:05,
        // so the duration starts at zero on that tick.
        tick(1);
        assertTrue(shown(activity, R.id.view_start_sport));
        assertTrue(!shown(activity, R.id.tv_start_sport_count_down));
        assertEquals("Free exercise", text(activity, R.id.tv_start_sport_type));
        tick(65);
        assertEquals("00:01:05", text(activity, R.id.tv_start_sport_duration));
    }

    @Test
    public void liveWorkoutShowsDistanceAndWatchHeartRate() {
        Watch watch = TestSupport.boundWatch();
        SportActivity activity = startWorkout(5);
        fix(LAT, LNG);
        // Two 300 m steps north make 0.6 km.
        fix(LAT + STEP_300M, LNG);
        fix(LAT + 2 * STEP_300M, LNG);
        watch.pushSportHeartRate(128);
        TestSupport.idle();

        assertEquals("0.6", text(activity, R.id.tv_start_sport_km));
        assertEquals("km", text(activity, R.id.tv_start_sport_distance_unit));
        assertEquals("128", text(activity, R.id.tv_start_sport_heart_rate));
        // the watch was told of the start: type 5, state 1
        byte[] start = watch.frames().get(watch.frames().size() - 1);
        // Byte 2 is the state. Later tests read it as 2 after a pause and 3 after a continue.
        assertEquals(0x78, start[0] & 0xFF);
        assertEquals(5, start[1]);
        assertEquals(1, start[2]);
    }

    @Test
    public void stepSportCountsTheStepCounter() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Only a step counter is added. It reports a running total, so the workout counts the
        // difference from its first value.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        SportActivity activity = startWorkout(4);
        // Sport type 4 shows no map button.
        assertTrue(!shown(activity, R.id.iv_start_sport_map));
        // Totals of 5000, 5600 and 6250 arrive a minute apart, and the first is the baseline, so
        // the count is 6250 − 5000 = 1250 steps.
        for (float total : new float[]{5000, 5600, 6250}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(counter).setValues(new float[]{total}).setTimestamp(1).build());
            tick(60);
        }
        // The distance is estimated from the steps.
        assertTrue(Double.parseDouble(text(activity, R.id.tv_start_sport_km)) > 0.5);
        longPress(activity, R.id.view_start_sport_pause);
        longPress(activity, R.id.view_start_sport_stop);
        assertEquals("1250", text(activity, R.id.tv_start_sport_end_step_number));
        assertEquals(1250, workouts().get(0).getStepNumber());
    }

    @Test
    public void stepSportWithCounterAndDetectorCountsEachStepOnce() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(counter);
        shadowOf(sensors).addSensor(detector);
        SportActivity activity = startWorkout(4);
        // each step: the detector reports it, then the counter's total grows by one
        for (int total = 5000; total <= 5020; total++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(detector).setValues(new float[]{1}).setTimestamp(1).build(), detector);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(counter).setValues(new float[]{total}).setTimestamp(1).build(), counter);
            tick(1);
        }
        longPress(activity, R.id.view_start_sport_pause);
        longPress(activity, R.id.view_start_sport_stop);
        assertEquals("20", text(activity, R.id.tv_start_sport_end_step_number));
    }

    @Test
    public void mapOverlayOpensAfterTheChecksAndDrawsTheRoute() {
        // Sport type 2 shows the map button.
        SportActivity activity = startWorkout(2);
        fix(LAT, LNG);
        fix(LAT + STEP_300M, LNG);
        activity.findViewById(R.id.iv_start_sport_map).performClick();
        TestSupport.idle();
        assertTrue(shown(activity, R.id.view_start_sport_map));
        // The overlay's distance mirrors the live figure.
        assertEquals(text(activity, R.id.tv_start_sport_km), text(activity, R.id.tv_start_sport_map_km));

        // The map from the getMapAsync callback is kept in a one-element array. Its camera sits on
        // the latest location.
        com.google.android.gms.maps.GoogleMap[] map = new com.google.android.gms.maps.GoogleMap[1];
        ((com.google.android.gms.maps.MapView) activity.findViewById(R.id.mv_start_sport_google)).getMapAsync(m -> map[0] = m);
        TestSupport.idle();
        assertEquals(LAT + STEP_300M, map[0].getCameraPosition().target.latitude, 1e-9);

        activity.findViewById(R.id.iv_start_sport_close).performClick();
        TestSupport.idle();
        assertTrue(!shown(activity, R.id.view_start_sport_map));
    }

    @Test
    public void pauseAndContinueFromThePhoneAndFromTheWatch() {
        Watch watch = TestSupport.boundWatch();
        SportActivity activity = startWorkout(5);
        // 10 s pass before the pause.
        tick(10);
        longPress(activity, R.id.view_start_sport_pause);
        assertTrue(shown(activity, R.id.linear_start_sport_continue));
        byte[] pause = watch.frames().get(watch.frames().size() - 1);
        assertEquals(2, pause[2]);
        // 30 s spent paused leave the duration at 00:00:10.
        tick(30);
        assertEquals("00:00:10", text(activity, R.id.tv_start_sport_duration));

        // Continuing from the phone sends state 3 to the watch.
        activity.findViewById(R.id.iv_start_sport_continue).performClick();
        TestSupport.idle();
        assertTrue(shown(activity, R.id.linear_start_sport_pause));
        assertEquals(3, watch.frames().get(watch.frames().size() - 1)[2]);

        // States 2 and 3 pushed from the watch pause and resume the screen in the same way.
        watch.pushSportState(2);
        TestSupport.idle();
        assertTrue(shown(activity, R.id.linear_start_sport_continue));
        watch.pushSportState(3);
        TestSupport.idle();
        assertTrue(shown(activity, R.id.linear_start_sport_pause));
        // the first second after a resume repeats the paused one
        tick(5);
        // 10 s before the pause plus 5 ticks, less the repeated first second, gives 14.
        assertEquals("00:00:14", text(activity, R.id.tv_start_sport_duration));
    }

    @Test
    public void stopShowsTheSummaryAndSavesTheWorkoutWithItsTrack() throws Exception {
        GreenDaoManager.getInstance().getDaoSession().getUserInfoDao()
                .insertOrReplace(new UserInfo(userId, "1", "1990", "175", "70", 0, "", ""));
        SportActivity activity = startWorkout(5);
        for (int i = 0; i < 4; i++) {
            // Four locations, 300 m apart, make three segments, or 900 m.
            fix(LAT + i * STEP_300M, LNG);
        }
        // 360 s over 0.9 km is 400 s per km, shown as 06'40''.
        tick(360);
        longPress(activity, R.id.view_start_sport_pause);
        longPress(activity, R.id.view_start_sport_stop);

        assertTrue(shown(activity, R.id.linear_start_sport_end));
        assertEquals("0.9", text(activity, R.id.tv_start_sport_end_distance));
        assertEquals("00:06:00", text(activity, R.id.tv_start_sport_end_duration));
        assertEquals("06'40''", text(activity, R.id.tv_start_sport_end_speed));
        // 70 kg x 0.9 km x 1.036
        assertEquals("65", text(activity, R.id.tv_start_sport_end_kcal));

        SportModeInfo saved = workouts().get(0);
        assertEquals(1, workouts().size());
        assertEquals(5, saved.getSportType());
        assertEquals(900, saved.getDistance(), 1);
        assertEquals(360, saved.getEndTime() - saved.getStartTime());
        // The saved track file has one "latitude" per location, so 4 in all.
        String track = new String(Files.readAllBytes(new File(saved.getTrack()).toPath()));
        assertEquals(4, track.split("latitude").length - 1);

        // Complete finishes the activity.
        activity.findViewById(R.id.bt_start_sport_complete).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWorkoutWhoseTrackCannotBeWrittenIsSavedWithoutIt() throws Exception {
        // a file where the track folder belongs: the track cannot be written
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "gps").createNewFile());
        // The workout is still saved, with its 600 m distance, even though the track cannot be
        // written.
        SportActivity activity = startWorkout(5);
        for (int i = 0; i < 3; i++) {
            fix(LAT + i * STEP_300M, LNG);
        }
        longPress(activity, R.id.view_start_sport_pause);
        longPress(activity, R.id.view_start_sport_stop);

        assertTrue(shown(activity, R.id.linear_start_sport_end));
        assertEquals(600, workouts().get(0).getDistance(), 1);
        // The track path stays null.
        assertNull(workouts().get(0).getTrack());
    }

    @Test
    public void historyListsThePhoneWorkoutAndItsDetailsDrawTheRoute() {
        TestSupport.boundWatch();
        // Three locations make a type-2 workout of 600 m over 300 s, which the history list then
        // shows.
        SportActivity sport = startWorkout(2);
        for (int i = 0; i < 3; i++) {
            fix(LAT + i * STEP_300M, LNG);
        }
        tick(300);
        longPress(sport, R.id.view_start_sport_pause);
        longPress(sport, R.id.view_start_sport_stop);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthActivity.class);
        intent.putExtra("fragment_name", "AllSportFragment");
        // The "fragment_name" extra opens the history page inside HealthActivity.
        HealthActivity history = open(HealthActivity.class, intent);
        RecyclerView list = history.findViewById(R.id.rv_all_sport_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idle();

        // startsWith is used because the details text may carry more digits after 0.6.
        assertTrue(text(history, R.id.tv_sport_details_km).startsWith("0.6"));
        com.google.android.gms.maps.MapView mapView = history.findViewById(R.id.mv_sport_details_google);
        assertTrue(mapView.isShown());
        com.google.android.gms.maps.GoogleMap[] map = new com.google.android.gms.maps.GoogleMap[1];
        mapView.getMapAsync(m -> map[0] = m);
        TestSupport.idle();
        // The camera is centred on the middle of the three locations, which is also the middle of
        // the route.
        assertEquals(LAT + STEP_300M, map[0].getCameraPosition().target.latitude, 1e-9);

        // an app that takes shared images
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "com.example.gallery";
        sharer.activityInfo.name = "ShareActivity";
        shadowOf(history.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), sharer);
        history.findViewById(R.id.iv_sport_details_share).performClick();
        TestSupport.idle();
        Intent share = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void firstFixActivatesTheWatchAndGivesTheWeatherItsPlace() {
        Watch watch = TestSupport.boundWatch();
        // A watch id is set so that activation can report this watch.
        DeviceManager.getInstance().setWatchId(String.valueOf(TestSupport.WATCH_ID));
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(LAT);
        last.setLongitude(LNG);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The app reads this last known location for the device's place before any live location
        // arrives.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        watch.pushDeviceInfo();
        // The device info push starts activation, and the wait ends when the app marks the device
        // active.
        TestSupport.idleUntil(() -> DeviceManager.getInstance().getActiveState());
        // RestServer's first device record for the user has activation 1, the area looked up from
        // the coordinates and lat as the text of LAT.
        JsonObject device = RestServer.devices(userId).get(0).getAsJsonObject();
        assertEquals(1, device.get("activation").getAsInt());
        assertEquals("中国", device.get("area").getAsString());
        assertEquals(String.valueOf(LAT), device.get("lat").getAsString());
        // Once the place is known, the weather view shows a temperature in ℃.
        TestSupport.idleUntil(() -> text(main, R.id.tv_weather).contains("℃"));
    }

    @Test
    public void shortSegmentsOfAWalkAddUp() {
        SportActivity activity = startWorkout(2);
        // 4 m between fixes, 240 m in all
        double step = STEP_300M * 4 / 300;
        for (int i = 0; i <= 60; i++) {
            fix(LAT + i * step, LNG);
        }
        assertEquals("0.24", text(activity, R.id.tv_start_sport_km));
        longPress(activity, R.id.view_start_sport_pause);
        longPress(activity, R.id.view_start_sport_stop);
        assertEquals(240, workouts().get(0).getDistance(), 1);
    }

    @Test
    public void aGpsWorkoutUnder200mIsNotSaved() {
        // Locale.CHINA makes the workout screen use the fragment whose tag the next line checks.
        Locale.setDefault(Locale.CHINA);
        SportActivity activity = startWorkout(5);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("StartSportGaoDeFragment"));
        fix(LAT, LNG);
        // Half a step is 150 m, shown as "0.15", which is under 200 m. The workout ends with a
        // toast, the activity finishes and nothing is saved.
        fix(LAT + STEP_300M / 2, LNG);
        assertEquals("0.15", text(activity, R.id.tv_start_sport_km));
        longPress(activity, R.id.view_start_sport_pause);
        longPress(activity, R.id.view_start_sport_stop);

        assertEquals("The distance is too short to be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(workouts().isEmpty());
    }

    @Test
    public void liveGoogleMapKeepsTheUsersZoom() {
        SportActivity activity = startWorkout(7);
        com.google.android.gms.maps.GoogleMap[] map = new com.google.android.gms.maps.GoogleMap[1];
        ((com.google.android.gms.maps.MapView) activity.findViewById(R.id.mv_start_sport_google)).getMapAsync(m -> map[0] = m);
        TestSupport.idle();
        fix(LAT, LNG);
        // The first location sets zoom 15. After the user zooms to 12, the next location moves the
        // camera but keeps 12.
        assertEquals(15, map[0].getCameraPosition().zoom, 0);
        map[0].moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                map[0].getCameraPosition().target, 12));
        fix(LAT + STEP_300M, LNG);
        assertEquals(12, map[0].getCameraPosition().zoom, 0);
        assertEquals(LAT + STEP_300M, map[0].getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void imperialHistoryAndDetailsShowTheSamePacePerMile() {
        long deviceId = DeviceManager.getInstance().getDeviceId();
        // Sets distance unit 16, miles, for this device.
        GreenDaoManager.getInstance().getDaoSession().getUnitSettingDao().insertOrReplace(new UnitSetting(deviceId, 16, 0, 0));
        int start = (int) (System.currentTimeMillis() / 1000) - 3600;
        SportModeInfo walk = new SportModeInfo();
        walk.setUserId(userId);
        walk.setSportType(4);
        walk.setStartTime(start);
        walk.setEndTime(start + 800);
        // A stored walk of 2000 m with average pace 400, started an hour ago.
        walk.setDistance(2000);
        walk.setAvgPace(400);
        GreenDaoManager.getInstance().getDaoSession().getSportModeInfoDao().insert(walk);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthActivity.class);
        intent.putExtra("fragment_name", "AllSportFragment");
        HealthActivity history = open(HealthActivity.class, intent);
        RecyclerView list = history.findViewById(R.id.rv_all_sport_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idle();

        // The expected text comes from the same ProtocolUtils.getPace with unit 16. So the check
        // is that the details page uses the stored pace in miles, not a particular format.
        String perMile = ProtocolUtils.getPace(400, 16);
        assertTrue(text(history, R.id.tv_sport_details_speed).startsWith(perMile + "\n"));
        assertTrue(text(history, R.id.tv_sport_details_km).endsWith("mi"));
    }
}
