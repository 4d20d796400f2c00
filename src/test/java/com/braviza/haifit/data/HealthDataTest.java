/*
 * Checks each health data store against an embedded database. Readings are saved per device id,
 * then read back as one day's record, as a range of days, as a month, or as the latest reading.
 * Deleting one device's data must leave the other device untouched. Each test stores times as
 * epoch seconds from sec, so day boundaries follow the JVM's default time zone.
 */
package com.braviza.haifit.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braviza.haifit.entity.health.heart.HeartRateInfo;
import com.braviza.haifit.entity.health.heart.HeartRateRecord;
import com.braviza.haifit.entity.health.oxygen.BloodOxygenInfo;
import com.braviza.haifit.entity.health.oxygen.BloodOxygenRecord;
import com.braviza.haifit.entity.health.pressure.BloodPressureInfo;
import com.braviza.haifit.entity.health.pressure.BloodPressureRecord;
import com.braviza.haifit.entity.health.sleep.SleepInfo;
import com.braviza.haifit.entity.health.sleep.SleepRecord;
import com.braviza.haifit.entity.health.sport.SportDetails;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.entity.health.sport.SportRecord;
import com.braviza.haifit.entity.health.sugar.BloodSugarInfo;
import com.braviza.haifit.entity.health.sugar.BloodSugarRecord;
import com.braviza.haifit.entity.health.temp.TempInfo;
import com.braviza.haifit.entity.health.temp.TempRecord;
import com.braviza.haifit.manager.GreenDaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HealthDataTest {

    /**
     * Parses in the default time zone with minute precision and narrows to int seconds, which the
     * Info constructors take.
     */
    private static int sec(String time) {
        try {
            return (int) (new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time).getTime() / 1000);
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void heartRateByDayWeekMonthAndDeleteByDevice() {
        HeartRateData data = HeartRateData.getInstance();
        // Device 1 gets 80 and 60 on 05-06, 70 on 05-08 and 90 on 06-01, saved out of time order;
        // device 2 gets only 100.
        data.saveHeartRateData(1, Arrays.asList(new HeartRateInfo(sec("2024-05-06 20:00"), 80),
                new HeartRateInfo(sec("2024-05-06 08:00"), 60), new HeartRateInfo(sec("2024-05-08 09:00"), 70),
                new HeartRateInfo(sec("2024-06-01 09:00"), 90)));
        data.saveHeartRateData(2, Collections.singletonList(new HeartRateInfo(sec("2024-05-06 09:00"), 100)));
        // A re-sync replaces the reading of the same time.
        data.saveHeartRateData(1, Collections.singletonList(new HeartRateInfo(sec("2024-05-06 08:00"), 62)));

        HeartRateRecord day = data.getHeartRateRecord(1, "2024-05-06");
        assertEquals("2024-05-06", day.getTime());
        // Once the 08:00 reading is replaced, 05-06 holds 62 and 80, so the average is (62 + 80) /
        // 2 = 71; the old 60 is no longer counted.
        assertEquals(71, day.getAvgHeartRate());
        assertEquals(80, day.getMaxHeartRate());
        assertEquals(62, day.getMinHeartRate());
        // Although 20:00 was saved first, the list begins with the 08:00 reading, so readings come
        // back sorted by time.
        assertEquals(62, day.getListHeartRate().get(0).getHeartRate());
        // The week label after a left arrow splits into parts with spaces.
        List<HeartRateRecord> week = data.getHeartRateRecord(1, "2024-05-06 ", " 2024-05-12");
        // Only days with readings produce a record: 05-06 and 05-08 within that week.
        assertEquals(2, week.size());
        assertEquals("2024-05-08", week.get(1).getTime());
        assertEquals(2, data.getHeartRateRecord(1, 2024, 5).size());
        // May has records for two days (05-06 and 05-08) and June for one; records are per day,
        // not per reading.
        assertEquals(1, data.getHeartRateRecord(1, 2024, 6).size());
        // The latest reading, on 06-01, is returned even though other days have higher averages.
        assertEquals(90, data.getLastTimeHeartRate(1).getHeartRate());

        data.deleteHeartRateData(1);
        assertTrue(data.getHeartRateRecord(1, 2024, 5).isEmpty());
        // After deletion a day query gives null while a month query gives an empty list.
        assertNull(data.getHeartRateRecord(1, "2024-05-06"));
        assertNull(data.getLastTimeHeartRate(1));
        assertEquals(100, data.getHeartRateRecord(2, "2024-05-06").getAvgHeartRate());
    }

    @Test
    public void measurementsAggregatePerDayAndDeleteByDevice() {
        int morning = sec("2024-05-06 08:00");
        int evening = sec("2024-05-06 20:00");
        BloodPressureData pressure = BloodPressureData.getInstance();
        pressure.saveBloodPressureData(1, Arrays.asList(new BloodPressureInfo(morning, 120, 80),
                new BloodPressureInfo(evening, 130, 70)));
        pressure.saveBloodPressureData(2, Collections.singletonList(new BloodPressureInfo(morning, 110, 60)));
        BloodPressureRecord bp = pressure.getBloodPressureRecord(1, "2024-05-06");
        // Systolic (120 + 130) / 2 = 125 and diastolic (80 + 70) / 2 = 75; device 2's 110/60 is
        // left out.
        assertEquals(Arrays.asList(125, 130, 120, 75, 80, 70), Arrays.asList(bp.getAvgSystolic(), bp.getMaxSystolic(),
                bp.getMinSystolic(), bp.getAvgDiastolic(), bp.getMaxDiastolic(), bp.getMinDiastolic()));
        // The evening reading is the latest, so its diastolic value of 70 is returned.
        assertEquals(70, pressure.getLastTimeBloodPressure(1).getDiastolic());

        BloodOxygenData oxygen = BloodOxygenData.getInstance();
        oxygen.saveBloodOxygenData(1, Arrays.asList(new BloodOxygenInfo(morning, 96), new BloodOxygenInfo(evening, 98)));
        oxygen.saveBloodOxygenData(2, Collections.singletonList(new BloodOxygenInfo(morning, 90)));
        BloodOxygenRecord spo2 = oxygen.getBloodOxygenRecord(1, "2024-05-06");
        // (96 + 98) / 2 = 97; device 2's 90 on the same morning does not count.
        assertEquals(Arrays.asList(97, 98, 96),
                Arrays.asList(spo2.getAvgBloodOxygen(), spo2.getMaxBloodOxygen(), spo2.getMinBloodOxygen()));

        BloodSugarData sugar = BloodSugarData.getInstance();
        sugar.saveBloodSugarData(1, Arrays.asList(new BloodSugarInfo(morning, 520), new BloodSugarInfo(evening, 640)));
        sugar.saveBloodSugarData(2, Collections.singletonList(new BloodSugarInfo(morning, 500)));
        BloodSugarRecord glucose = sugar.getBloodSugarRecord(1, "2024-05-06");
        // (520 + 640) / 2 = 580; values are stored and averaged as whole numbers.
        assertEquals(Arrays.asList(580, 640, 520),
                Arrays.asList(glucose.getAvgBloodSugar(), glucose.getMaxBloodSugar(), glucose.getMinBloodSugar()));

        TempData temp = TempData.getInstance();
        temp.saveTempData(1, Arrays.asList(new TempInfo(morning, 3650, 3300), new TempInfo(evening, 3690, 3400)));
        temp.saveTempData(2, Collections.singletonList(new TempInfo(morning, 3600, 3200)));
        TempRecord body = temp.getTempRecord(1, "2024-05-06");
        // Body (3650 + 3690) / 2 = 3670 and skin (3300 + 3400) / 2 = 3350, averaged separately.
        assertEquals(Arrays.asList(3670, 3690, 3650, 3350, 3400, 3300), Arrays.asList(body.getAvgBodyTemp(),
                body.getMaxBodyTemp(), body.getMinBodyTemp(), body.getAvgSkinTemp(), body.getMaxSkinTemp(),
                body.getMinSkinTemp()));
        assertEquals(3690, temp.getLastTimeTemp(1).getBodyTemp());

        pressure.deleteBloodPressureData(1);
        oxygen.deleteBloodOxygenData(1);
        sugar.deleteBloodSugarData(1);
        temp.deleteTempData(1);
        // Each store is checked through a different query form (day, month, day range, latest),
        // and each must come back empty or null.
        assertNull(pressure.getBloodPressureRecord(1, "2024-05-06"));
        assertTrue(oxygen.getBloodOxygenRecord(1, 2024, 5).isEmpty());
        assertTrue(sugar.getBloodSugarRecord(1, "2024-05-01", "2024-05-31").isEmpty());
        assertNull(temp.getLastTimeTemp(1));
        // Device 2's readings survive device 1's deletion in every store.
        assertEquals(110, pressure.getLastTimeBloodPressure(2).getSystolic());
        assertEquals(90, oxygen.getLastTimeBloodOxygen(2).getBloodOxygen());
        assertEquals(500, sugar.getLastTimeBloodSugar(2).getBloodSugar());
        assertEquals(3600, temp.getTempRecord(2, "2024-05-06").getMaxBodyTemp());
    }

    @Test
    public void sleepNightCountsOnTheWakeUpDay() {
        SleepData data = SleepData.getInstance();
        data.saveSleepData(1, Arrays.asList(new SleepInfo(sec("2024-05-05 23:00"), 1),
                new SleepInfo(sec("2024-05-05 23:20"), 2), new SleepInfo(sec("2024-05-06 01:20"), 3),
                new SleepInfo(sec("2024-05-06 03:00"), 4), new SleepInfo(sec("2024-05-06 03:10"), 3),
                new SleepInfo(sec("2024-05-06 06:30"), 4)));

        // As these assertions expect, each entry lasts until the next one. The state-2 span from
        // 23:20 to 01:20 counts as deep sleep, and the state-1 and state-3 spans (20, 100 and 200
        // minutes) count as light.
        SleepRecord night = data.getSleepRecord(1, "2024-05-06");
        assertEquals(6, night.getListSleep().size());
        assertEquals(2 * 3600, night.getDeepSleepTime());
        assertEquals((20 + 100 + 200) * 60, night.getLightSleepTime());
        assertEquals(night.getDeepSleepTime() + night.getLightSleepTime(), night.getSleepTime());
        // Only the state-4 entry at 03:00, between sleep spans, counts as a wake-up; the one at
        // 06:30 ends the night.
        assertEquals(1, night.getWakeFrequency());
        // A night that starts on 05-05 is filed under the day it ends, so 05-05 has no record.
        assertNull(data.getSleepRecord(1, "2024-05-05"));
        assertEquals("2024-05-06", data.getLastTimeSleep(1).getTime());

        data.deleteSleepData(1);
        assertNull(data.getLastTimeSleep(1));
    }

    @Test
    public void stepsAndWorkoutsByRangeAndDeleteByDevice() {
        SportData data = SportData.getInstance();
        data.saveSportData(1, Arrays.asList(new SportDetails("2024-05-06 08:00", 100, 70, 5000, 600),
                new SportDetails("2024-05-06 08:30", 200, 140, 9000, 900),
                new SportDetails("2024-05-07 08:00", 50, 35, 2000, 300)));
        SportRecord day = data.getSportRecord(1, "2024-05-06");
        // Sums over the two 05-06 entries: steps 100 + 200, distance 70 + 140, calories 5000 +
        // 9000, time 600 + 900.
        assertEquals(Arrays.asList(300, 210, 14000, 1500), Arrays.asList(day.getTotalSteps(),
                day.getTotalDistance(), day.getTotalCalories(), day.getTotalTime()));
        assertEquals("2024-05-06 08:30", day.getListSportDetails().get(1).getTime());
        // The week contains 05-06 and 05-07, one record for each day.
        assertEquals(2, data.getSportRecord(1, "2024-05-06", "2024-05-12").size());
        // All entries are from 2024, so nothing counts as today.
        assertNull(data.getTodaySport(1));

        // Phone workouts (device 0) show with the device's own; other devices and users don't.
        saveWorkout(1, 0, "2024-05-06 10:00");
        saveWorkout(1, 1, "2024-05-12 21:00");
        saveWorkout(1, 2, "2024-05-07 10:00");
        saveWorkout(2, 1, "2024-05-08 10:00");
        saveWorkout(1, 1, "2024-05-13 00:00");
        // Expected are the phone workout on 05-06 and the device-1 workout at 21:00 on 05-12. The
        // one at 00:00 on 05-13 falls after the end day, and device 2 and user 2 are left out.
        List<SportModeInfo> week = data.getSportMode(1, 1, "2024-05-06 ", " 2024-05-12");
        assertEquals(2, week.size());
        assertEquals(sec("2024-05-06 10:00"), week.get(0).getStartTime());
        // Over all of May the 05-13 workout counts too, giving 05-06, 05-12 and 05-13.
        assertEquals(3, data.getSportMode(1, 1, 2024, 5).size());
        // The latest start wins, so the 00:00 workout on 05-13 is returned.
        assertEquals(sec("2024-05-13 00:00"), data.getLastTimeSport(1, 1).getStartTime());

        // The argument is the device id: device 1's steps and workouts go, while the phone workout
        // with device id 0 stays.
        data.deleteSportData(1);
        assertTrue(data.getSportRecord(1, 2024, 5).isEmpty());
        week = data.getSportMode(1, 1, "2024-05-06", "2024-05-12");
        assertEquals(1, week.size());
        assertEquals(0, week.get(0).getDeviceId());
    }

    /**
     * Inserts straight through the DAO, since the stores are only queried here; each workout lasts
     * 1800 s.
     */
    private static void saveWorkout(long userId, long deviceId, String start) {
        SportModeInfo info = new SportModeInfo();
        info.setUserId(userId);
        info.setDeviceId(deviceId);
        info.setStartTime(sec(start));
        info.setEndTime(sec(start) + 1800);
        GreenDaoManager.getInstance().getDaoSession().getSportModeInfoDao().insert(info);
    }
}
