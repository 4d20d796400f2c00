/*
 * Builds a database file at schema version 1 and opens it through MyOpenHelper so that its upgrade
 * path runs. The file starts with every current table, then DIAL_INFO and ALARM_INFO are rebuilt
 * with fewer columns and one row each. The checks read the kept rows back through the current DAOs
 * and expect 0 in a field the old table lacked. They then write one row again to show that the
 * upgraded table accepts the new columns.
 */
package com.braviza.haifit.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.braviza.haifit.data.greendao.AlarmInfoDao;
import com.braviza.haifit.data.greendao.DaoMaster;
import com.braviza.haifit.data.greendao.DaoSession;
import com.braviza.haifit.data.greendao.DialInfoDao;
import com.braviza.haifit.entity.device.AlarmInfo;
import com.braviza.haifit.entity.device.DialInfo;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MigrationHelperTest {

    @Test
    public void upgradeKeepsTheRowsOfTheChangedTables() {
        Context context = ApplicationProvider.getApplicationContext();
        // A version 1 database whose DIAL_INFO and ALARM_INFO lack columns of the current schema.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        // The false argument leaves IF NOT EXISTS out of the CREATE statements.
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        old.execSQL("DROP TABLE DIAL_INFO");
        old.execSQL("CREATE TABLE \"DIAL_INFO\" (\"DEVICE_ID\" INTEGER PRIMARY KEY NOT NULL ,"
                + "\"SERIAL\" INTEGER NOT NULL ,\"TYPE\" INTEGER NOT NULL ,\"EDIT_IMAGE_PATH\" TEXT)");
        // The values follow column order: device id 9, serial 4, type 2, then the edit image path.
        old.execSQL("INSERT INTO DIAL_INFO VALUES (9, 4, 2, '/edit.png')");
        old.execSQL("DROP TABLE ALARM_INFO");
        old.execSQL("CREATE TABLE \"ALARM_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"DEVICE_ID\" INTEGER NOT NULL ,\"HOUR\" INTEGER NOT NULL ,\"MINUTE\" INTEGER NOT NULL ,\"NAME\" TEXT)");
        // The _id column is left out so AUTOINCREMENT assigns it.
        old.execSQL("INSERT INTO ALARM_INFO (DEVICE_ID, HOUR, MINUTE, NAME) VALUES (9, 7, 30, 'up')");
        old.setVersion(1);
        // Closed so that MyOpenHelper opens the file on its own and sees version 1.
        old.close();

        // getWritableDb on the version 1 file runs the helper's upgrade before the session is
        // made.
        DaoSession session = new DaoMaster(new MyOpenHelper(context, "old.db", null).getWritableDb()).newSession();

        DialInfo dial = session.getDialInfoDao().queryBuilder().where(DialInfoDao.Properties.DeviceId.eq(9L)).unique();
        assertEquals(4, dial.getSerial());
        assertEquals("/edit.png", dial.getEditImagePath());
        // The old table had no column for the time location, so the copied row reads 0 for it.
        assertEquals(0, dial.getTimeLocation());
        List<AlarmInfo> alarms = session.getAlarmInfoDao().queryBuilder()
                .where(AlarmInfoDao.Properties.DeviceId.eq(9L)).list();
        assertEquals(1, alarms.size());
        assertEquals("up", alarms.get(0).getName());
        assertEquals(30, alarms.get(0).getMinute());
        // The copied rows take the new columns, so they can be written again.
        alarms.get(0).setState(1);
        session.getAlarmInfoDao().update(alarms.get(0));
        assertEquals(1, session.getAlarmInfoDao().load(alarms.get(0).getId()).getState());
    }
}
