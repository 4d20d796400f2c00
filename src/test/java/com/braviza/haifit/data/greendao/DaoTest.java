/*
 * Saves, reloads and edits entities through the greenDAO session taken from the GreenDaoManager
 * singleton, under Robolectric. The first test checks that insertOrReplace on rows keyed by a user
 * id or a device id overwrites the stored row, including for a DialInfo rebuilt from a Parcel. The
 * second checks that querying again after a setter call gives back the stored values. The third
 * checks that alarms get generated ids on insert, keep their repeat-day lists, and can be updated
 * and deleted through those ids.
 */
package com.braviza.haifit.data.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.braviza.haifit.entity.device.AlarmInfo;
import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.entity.user.UserInfo;
import com.braviza.haifit.manager.GreenDaoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private DaoSession daoSession;

    @Before
    public void setUp() {
        // HaiFitApplication.onCreate has opened the database.
        daoSession = GreenDaoManager.getInstance().getDaoSession();
    }

    @Test
    public void rowsKeyedByUserOrDeviceAreReplacedNotDuplicated() {
        // Both saves use user id 7, so the second overwrites every column. unique() throws if the
        // query matches two rows, so reaching the assertions also shows there is a single row.
        UserInfoDao userInfoDao = daoSession.getUserInfoDao();
        // The server object has no local id: saving it twice keeps one row per user.
        userInfoDao.insertOrReplace(new UserInfo(7L, "Ann", "", "1", "1990", "170.5", "60", "8000"));
        UserInfo server = new UserInfo(7L, "Ann B", "http://x/a.png", "1", "1991", "171", "61", "9000");
        userInfoDao.insertOrReplace(server);
        UserInfo stored = userInfoDao.queryBuilder().where(UserInfoDao.Properties.UserId.eq(7L)).unique();
        assertEquals("Ann B", stored.getName());
        assertEquals("http://x/a.png", stored.getHeadPath());
        assertEquals("1991", stored.getAge());
        assertEquals("171", stored.getHeight());
        assertEquals("9000", stored.getTargetSteps());

        // A dial that went through a Bundle (dial_info) replaces the device's row.
        DialInfoDao dialInfoDao = daoSession.getDialInfoDao();
        DialInfo dialInfo = new DialInfo();
        dialInfo.setDeviceId(3L);
        // Only the device id and serial are set before the first save; the type and path set next
        // reach the database only through the parceled copy.
        dialInfo.setSerial(-1);
        dialInfoDao.insertOrReplace(dialInfo);
        dialInfo.setType(2);
        dialInfo.setEditImagePath("/a.png");
        Parcel parcel = Parcel.obtain();
        dialInfo.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the first written byte; without this,
        // reading would start at the end of the written data.
        parcel.setDataPosition(0);
        // The rebuilt object is new to the DAO but carries device id 3, so it replaces the row
        // saved above instead of adding one.
        dialInfoDao.insertOrReplace(DialInfo.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        DialInfo dial = dialInfoDao.queryBuilder().where(DialInfoDao.Properties.DeviceId.eq(3L)).unique();
        assertEquals(2, dial.getType());
        assertEquals("/a.png", dial.getEditImagePath());
        // Text colour is never set in this test, so the parcel round trip and the save must keep
        // the -1 the entity reads back.
        assertEquals(-1, dial.getTextColor());
    }

    @Test
    public void reloadAfterAnUnsavedEditGivesTheStoredRow() {
        // OtherSettingModel: a rejected change is dropped by querying the row again.
        DeviceSettingDao dao = daoSession.getDeviceSettingDao();
        DeviceSetting setting = new DeviceSetting();
        setting.setDeviceId(5L);
        dao.insertOrReplace(setting);
        DeviceSetting loaded = dao.queryBuilder().where(DeviceSettingDao.Properties.DeviceId.eq(5L)).unique();
        loaded.setNotDisturbSwitch(1);
        loaded = dao.queryBuilder().where(DeviceSettingDao.Properties.DeviceId.eq(5L)).unique();
        assertEquals(0, loaded.getNotDisturbSwitch());
        // Neither field was set before the insert, so these are the values a new DeviceSetting is
        // stored with.
        assertEquals("22:00-07:00", loaded.getNotDisturbTime());
    }

    @Test
    public void alarmsAreFoundByIdAndKeepTheirRepeatDays() {
        AlarmInfoDao dao = daoSession.getAlarmInfoDao();
        AlarmInfo once = new AlarmInfo();
        once.setDeviceId(1L);
        AlarmInfo weekdays = new AlarmInfo();
        weekdays.setDeviceId(1L);
        weekdays.setRepeatWeek(Arrays.asList(1, 2, 4, 8, 16));
        AlarmInfo other = new AlarmInfo();
        other.setDeviceId(2L);
        // One transaction saves all three alarms; the next assertion shows the generated key is
        // written back into the object that was passed in.
        dao.insertOrReplaceInTx(Arrays.asList(once, weekdays, other));
        assertNotNull(weekdays.getId());

        // Only the two device 1 alarms match, and the assertions read them in the order they were
        // saved.
        List<AlarmInfo> list = dao.queryBuilder().where(AlarmInfoDao.Properties.DeviceId.eq(1L)).list();
        assertEquals(2, list.size());
        assertEquals(0x7F, list.get(0).getWeekRepeat());
        assertTrue(list.get(0).getRepeatWeek().isEmpty());
        // 0x9F is 0x80 plus 31, and 31 is the sum of the five repeat values 1, 2, 4, 8 and 16.
        assertEquals(0x9F, list.get(1).getWeekRepeat());
        assertEquals(Arrays.asList(1, 2, 4, 8, 16), list.get(1).getRepeatWeek());

        // AlarmClockModel: an edited copy replaces its fresh database copy by index.
        weekdays.setState(1);
        // indexOf must find the queried entry that matches the edited alarm; if it returned -1,
        // set would throw IndexOutOfBoundsException.
        list.set(list.indexOf(weekdays), weekdays);
        dao.update(weekdays);
        list.remove(once);
        dao.delete(once);
        list = dao.queryBuilder().where(AlarmInfoDao.Properties.DeviceId.eq(1L)).list();
        assertEquals(1, list.size());
        assertEquals(1, list.get(0).getState());
        // Loading by the deleted alarm's id returns null because the row no longer exists.
        assertNull(dao.load(once.getId()));
    }
}
