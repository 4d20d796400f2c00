/*
 * Keeps half-hour step counts per device in the STEP_DATA table and reads workout records
 * (SportModeInfo) through greenDAO. Step rows go in through saveSportData and come back per day
 * through HealthDb.queryDays, with buildRecord summing each day's rows into a SportRecord. Every
 * workout query starts from sportModeQuery, which filters by user and accepts either the given
 * device or device 0, and most then narrow the result by a start-time window built from
 * calendar(). deleteSportData clears both stores for one device.
 */
package com.braviza.haifit.data;

import com.braviza.haifit.data.greendao.SportModeInfoDao;
import com.braviza.haifit.entity.health.sport.SportDetails;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.entity.health.sport.SportRecord;
import com.braviza.haifit.manager.GreenDaoManager;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 计步(每半小时一行)和运动记录(SportModeInfo). 手机记录的运动 deviceId 为 0, 与当前设备的运动一起查出.
 */
public class SportData {
    private static final String TABLE = "STEP_DATA";

    private SportData() {
    }

    private static class LazyHolder {
        private static final SportData INSTANCE = new SportData();
    }

    public static SportData getInstance() {
        return LazyHolder.INSTANCE;
    }

    private Database db() {
        return HealthDb.open("CREATE TABLE IF NOT EXISTS " + TABLE + " (DEVICE_ID INTEGER NOT NULL,"
                + " DAY TEXT NOT NULL, TIME TEXT NOT NULL, STEP_NUMBER INTEGER NOT NULL,"
                + " DISTANCE INTEGER NOT NULL, CALORIES INTEGER NOT NULL, SPORT_TIME INTEGER NOT NULL,"
                + " PRIMARY KEY (DEVICE_ID, TIME))");
    }

    private SportModeInfoDao sportModeInfoDao() {
        return GreenDaoManager.getInstance().getDaoSession().getSportModeInfoDao();
    }

    /**
     * 半小时的计步, 同一设备同一时段的旧数据被替换
     */
    public void saveSportData(long deviceId, List<SportDetails> list) {
        List<Object[]> rows = new ArrayList<>();
        for (SportDetails details : list) {
            // DAY is the first ten characters of the time string, so the time must begin with the
            // day in the same form that queries pass in; a string shorter than ten characters
            // throws StringIndexOutOfBoundsException.
            rows.add(new Object[]{deviceId, details.getTime().substring(0, 10), details.getTime(),
                    details.getStepNumber(), details.getDistance(), details.getCalories(), details.getSportTime()});
        }
        // The (DEVICE_ID, TIME) primary key allows one row per device and half-hour slot.
        HealthDb.insert(db(), TABLE, "DEVICE_ID, DAY, TIME, STEP_NUMBER, DISTANCE, CALORIES, SPORT_TIME", rows);
    }

    public SportRecord getTodaySport(long deviceId) {
        return getSportRecord(deviceId, HealthDb.today());
    }

    public SportRecord getSportRecord(long deviceId, String day) {
        return HealthDb.first(getSportRecord(deviceId, day, day));
    }

    public List<SportRecord> getSportRecord(long deviceId, String startDay, String endDay) {
        return HealthDb.queryDays(db(), TABLE, "TIME, STEP_NUMBER, DISTANCE, CALORIES, SPORT_TIME", deviceId,
                startDay, endDay, cursor -> new SportDetails(cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getInt(4), cursor.getInt(5)), SportData::buildRecord);
    }

    public List<SportRecord> getSportRecord(long deviceId, int year, int month) {
        return getSportRecord(deviceId, HealthDb.firstDay(year, month), HealthDb.lastDay(year, month));
    }

    public SportModeInfo getLastTimeSport(long userId, long deviceId) {
        // Sorting by newest start time and limiting to 1 picks the latest workout from this device
        // or from device 0. The method returns null when there is none.
        List<SportModeInfo> list = sportModeQuery(userId, deviceId)
                .orderDesc(SportModeInfoDao.Properties.StartTime).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public List<SportModeInfo> getSportMode(long userId, long deviceId, String startDay, String endDay) {
        Calendar end = calendar(endDay);
        // Moving the end one day forward turns the inclusive end day into the exclusive bound the
        // private query needs: days 3 to 5 become [midnight of day 3, midnight of day 6).
        end.add(Calendar.DAY_OF_MONTH, 1);
        return getSportMode(userId, deviceId, calendar(startDay), end);
    }

    public List<SportModeInfo> getSportMode(long userId, long deviceId, int year, int month) {
        Calendar start = calendar(HealthDb.firstDay(year, month));
        Calendar end = (Calendar) start.clone();
        // Start is the first day of the month and end is the same day one month later, so the
        // window covers exactly that month, whatever its length.
        end.add(Calendar.MONTH, 1);
        return getSportMode(userId, deviceId, start, end);
    }

    public void deleteSportData(long deviceId) {
        HealthDb.delete(db(), TABLE, deviceId);
        // Only workout rows with this exact device id are deleted, so workouts stored under device
        // 0 stay. The delete does not detach entities, so any already loaded in the session stay
        // in its identity scope.
        sportModeInfoDao().queryBuilder().where(SportModeInfoDao.Properties.DeviceId.eq(deviceId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private QueryBuilder<SportModeInfo> sportModeQuery(long userId, long deviceId) {
        QueryBuilder<SportModeInfo> builder = sportModeInfoDao().queryBuilder();
        // Both conditions are combined with AND: the user must match, and the device must be
        // either the one given or 0.
        return builder.where(SportModeInfoDao.Properties.UserId.eq(userId),
                builder.or(SportModeInfoDao.Properties.DeviceId.eq(deviceId),
                        SportModeInfoDao.Properties.DeviceId.eq(0)));
    }

    /**
     * 开始时间在 [start, end) 内的运动, 时间升序
     */
    private List<SportModeInfo> getSportMode(long userId, long deviceId, Calendar start, Calendar end) {
        return sportModeQuery(userId, deviceId)
                .where(SportModeInfoDao.Properties.StartTime.ge(start.getTimeInMillis() / 1000L),
                        SportModeInfoDao.Properties.StartTime.lt(end.getTimeInMillis() / 1000L))
                .orderAsc(SportModeInfoDao.Properties.StartTime).list();
    }

    private static Calendar calendar(String day) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Parses in the default time zone, giving local midnight of that day; a null day
            // throws at trim().
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day.trim()));
        } catch (ParseException e) {
            // An unparseable day falls back to the epoch, so a bad bound widens or empties the
            // window instead of throwing.
            calendar.setTime(new Date(0));
        }
        return calendar;
    }

    private static SportRecord buildRecord(String day, List<SportDetails> list) {
        // Plain int sums with no overflow check; an empty list gives a record of zeros.
        int steps = 0;
        int distance = 0;
        int calories = 0;
        int sportTime = 0;
        for (SportDetails details : list) {
            steps += details.getStepNumber();
            distance += details.getDistance();
            calories += details.getCalories();
            sportTime += details.getSportTime();
        }
        return new SportRecord(day, steps, distance, calories, sportTime, list);
    }
}
