/*
 * Maps DeviceSetting objects to the DEVICE_SETTING table for greenDAO, with one row per device
 * keyed by the device id itself. Each Properties ordinal is also the column position. bindValues
 * writes ordinal n to statement index n + 1 and readEntity reads it at offset + n, so these orders
 * and createTable must stay in step. The key is not generated; it comes from the entity and is
 * always bound.
 */
package com.braviza.haifit.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.braviza.haifit.entity.device.DeviceSetting;

// In the form greenDAO 3.3.0's generator writes (no generator runs in this build).
/** 
 * DAO for table "DEVICE_SETTING".
*/
public class DeviceSettingDao extends AbstractDao<DeviceSetting, Long> {

    public static final String TABLENAME = "DEVICE_SETTING";

    /**
     * Properties of entity DeviceSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the key. It is a primitive long, so it is never null and always has a
         * value, including 0.
         */
        public final static Property DeviceId = new Property(0, long.class, "deviceId", true, "DEVICE_ID");
        public final static Property TimeFormat = new Property(1, int.class, "timeFormat", false, "TIME_FORMAT");
        public final static Property TargetRemind = new Property(2, int.class, "targetRemind", false, "TARGET_REMIND");
        public final static Property HeartAutoSwitch = new Property(3, int.class, "heartAutoSwitch", false, "HEART_AUTO_SWITCH");
        public final static Property NotDisturbSwitch = new Property(4, int.class, "notDisturbSwitch", false, "NOT_DISTURB_SWITCH");
        /**
         * This column, handRiseTime and sosPhone are the only nullable values; every other column
         * is an int declared NOT NULL.
         */
        public final static Property NotDisturbTime = new Property(5, String.class, "notDisturbTime", false, "NOT_DISTURB_TIME");
        public final static Property HandRiseSwitch = new Property(6, int.class, "handRiseSwitch", false, "HAND_RISE_SWITCH");
        public final static Property HandRiseTime = new Property(7, String.class, "handRiseTime", false, "HAND_RISE_TIME");
        public final static Property TempSwitch = new Property(8, int.class, "tempSwitch", false, "TEMP_SWITCH");
        public final static Property TempTimeInterval = new Property(9, int.class, "tempTimeInterval", false, "TEMP_TIME_INTERVAL");
        public final static Property SosSwitch = new Property(10, int.class, "sosSwitch", false, "SOS_SWITCH");
        /**
         * This is the last ordinal, 11, so rows have twelve columns and bind indexes run from 1 to
         * 12.
         */
        public final static Property SosPhone = new Property(11, String.class, "sosPhone", false, "SOS_PHONE");
    }


    public DeviceSettingDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEVICE_ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite uses the given device
        // id as the row id. With ifNotExists false, this statement fails if the table already
        // exists.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_SETTING\" (" + //
                "\"DEVICE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: deviceId
                "\"TIME_FORMAT\" INTEGER NOT NULL ," + // 1: timeFormat
                "\"TARGET_REMIND\" INTEGER NOT NULL ," + // 2: targetRemind
                "\"HEART_AUTO_SWITCH\" INTEGER NOT NULL ," + // 3: heartAutoSwitch
                "\"NOT_DISTURB_SWITCH\" INTEGER NOT NULL ," + // 4: notDisturbSwitch
                "\"NOT_DISTURB_TIME\" TEXT," + // 5: notDisturbTime
                "\"HAND_RISE_SWITCH\" INTEGER NOT NULL ," + // 6: handRiseSwitch
                "\"HAND_RISE_TIME\" TEXT," + // 7: handRiseTime
                "\"TEMP_SWITCH\" INTEGER NOT NULL ," + // 8: tempSwitch
                "\"TEMP_TIME_INTERVAL\" INTEGER NOT NULL ," + // 9: tempTimeInterval
                "\"SOS_SWITCH\" INTEGER NOT NULL ," + // 10: sosSwitch
                "\"SOS_PHONE\" TEXT );"); // 11: sosPhone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table deletes the settings of every device at once.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceSetting entity) {
        // Clearing first makes any skipped nullable text index bind as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
        // Index 1 is always bound, so a second row with the same device id conflicts with the
        // primary key instead of becoming a new row.
        stmt.bindLong(1, entity.getDeviceId());
        stmt.bindLong(2, entity.getTimeFormat());
        stmt.bindLong(3, entity.getTargetRemind());
        stmt.bindLong(4, entity.getHeartAutoSwitch());
        stmt.bindLong(5, entity.getNotDisturbSwitch());

        String notDisturbTime = entity.getNotDisturbTime();
        if (notDisturbTime != null) {
            stmt.bindString(6, notDisturbTime);
        }
        stmt.bindLong(7, entity.getHandRiseSwitch());

        String handRiseTime = entity.getHandRiseTime();
        if (handRiseTime != null) {
            stmt.bindString(8, handRiseTime);
        }
        stmt.bindLong(9, entity.getTempSwitch());
        stmt.bindLong(10, entity.getTempTimeInterval());
        stmt.bindLong(11, entity.getSosSwitch());

        String sosPhone = entity.getSosPhone();
        if (sosPhone != null) {
            stmt.bindString(12, sosPhone);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceSetting entity) {
        // Same bindings as the overload above, but for a raw Android SQLiteStatement; both must
        // change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDeviceId());
        stmt.bindLong(2, entity.getTimeFormat());
        stmt.bindLong(3, entity.getTargetRemind());
        stmt.bindLong(4, entity.getHeartAutoSwitch());
        stmt.bindLong(5, entity.getNotDisturbSwitch());

        String notDisturbTime = entity.getNotDisturbTime();
        if (notDisturbTime != null) {
            stmt.bindString(6, notDisturbTime);
        }
        stmt.bindLong(7, entity.getHandRiseSwitch());

        String handRiseTime = entity.getHandRiseTime();
        if (handRiseTime != null) {
            stmt.bindString(8, handRiseTime);
        }
        stmt.bindLong(9, entity.getTempSwitch());
        stmt.bindLong(10, entity.getTempTimeInterval());
        stmt.bindLong(11, entity.getSosSwitch());

        String sosPhone = entity.getSosPhone();
        if (sosPhone != null) {
            stmt.bindString(12, sosPhone);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check, since the key column is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceSetting readEntity(Cursor cursor, int offset) {
        // The twelve arguments come in ordinal order. The three text columns turn NULL into null,
        // while int columns are read directly.
        DeviceSetting entity = new DeviceSetting( //
            cursor.getLong(offset + 0), // deviceId
            cursor.getInt(offset + 1), // timeFormat
            cursor.getInt(offset + 2), // targetRemind
            cursor.getInt(offset + 3), // heartAutoSwitch
            cursor.getInt(offset + 4), // notDisturbSwitch
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // notDisturbTime
            cursor.getInt(offset + 6), // handRiseSwitch
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // handRiseTime
            cursor.getInt(offset + 8), // tempSwitch
            cursor.getInt(offset + 9), // tempTimeInterval
            cursor.getInt(offset + 10), // sosSwitch
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // sosPhone
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceSetting entity, int offset) {
        // Overwrites every field of an existing instance, the key included, using the same
        // mapping.
        entity.setDeviceId(cursor.getLong(offset + 0));
        entity.setTimeFormat(cursor.getInt(offset + 1));
        entity.setTargetRemind(cursor.getInt(offset + 2));
        entity.setHeartAutoSwitch(cursor.getInt(offset + 3));
        entity.setNotDisturbSwitch(cursor.getInt(offset + 4));
        entity.setNotDisturbTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHandRiseSwitch(cursor.getInt(offset + 6));
        entity.setHandRiseTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTempSwitch(cursor.getInt(offset + 8));
        entity.setTempTimeInterval(cursor.getInt(offset + 9));
        entity.setSosSwitch(cursor.getInt(offset + 10));
        entity.setSosPhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceSetting entity, long rowId) {
        // The row id of an INTEGER PRIMARY KEY table is the key column, so this writes back the
        // device id that was bound.
        entity.setDeviceId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceSetting entity) {
        if(entity != null) {
            // Returns the boxed device id, which is non-null for any non-null entity.
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceSetting entity) {
        // Throws on every call. Because the primitive key always holds a value, there is no unset
        // state for this method to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True, so greenDAO can update an existing device's row by its device id.
        return true;
    }
    
}
