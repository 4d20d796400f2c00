/*
 * Maps AlarmInfo objects to rows of the ALARM_INFO table for greenDAO. Properties gives each field
 * an ordinal that is also its column position. bindValues writes ordinal n to statement index n +
 * 1, and readEntity reads it from offset + n, so these orders must stay in step with createTable.
 * SQLite assigns the _id key on insert, and updateKeyAfterInsert copies it back into the entity.
 */
package com.braviza.haifit.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.braviza.haifit.entity.device.AlarmInfo;

// In the form greenDAO 3.3.0's generator writes (no generator runs in this build).
/** 
 * DAO for table "ALARM_INFO".
*/
public class AlarmInfoDao extends AbstractDao<AlarmInfo, Long> {

    public static final String TABLENAME = "ALARM_INFO";

    /**
     * Properties of entity AlarmInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only nullable key property; a null id marks an alarm that has not been
         * inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceId = new Property(1, long.class, "deviceId", false, "DEVICE_ID");
        public final static Property Hour = new Property(2, int.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(3, int.class, "minute", false, "MINUTE");
        /**
         * Name is the only nullable value column, so it is a String checked for null in every bind
         * and read.
         */
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property State = new Property(5, int.class, "state", false, "STATE");
        public final static Property WeekRepeat = new Property(6, int.class, "weekRepeat", false, "WEEK_REPEAT");
        public final static Property Time_stamp = new Property(7, long.class, "time_stamp", false, "TIME_STAMP");
    }


    public AlarmInfoDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite picks new ids and does not reuse
        // those of deleted rows. NAME is the only column without NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 1: deviceId
                "\"HOUR\" INTEGER NOT NULL ," + // 2: hour
                "\"MINUTE\" INTEGER NOT NULL ," + // 3: minute
                "\"NAME\" TEXT," + // 4: name
                "\"STATE\" INTEGER NOT NULL ," + // 5: state
                "\"WEEK_REPEAT\" INTEGER NOT NULL ," + // 6: weekRepeat
                "\"TIME_STAMP\" INTEGER NOT NULL );"); // 7: time_stamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmInfo entity) {
        // Clearing first matters because the statement is reused. An index skipped below, such as
        // the id or the name when null, would otherwise keep the previous entity's value instead
        // of going in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDeviceId());
        stmt.bindLong(3, entity.getHour());
        stmt.bindLong(4, entity.getMinute());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getState());
        stmt.bindLong(7, entity.getWeekRepeat());
        stmt.bindLong(8, entity.getTime_stamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDeviceId());
        stmt.bindLong(3, entity.getHour());
        stmt.bindLong(4, entity.getMinute());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getState());
        stmt.bindLong(7, entity.getWeekRepeat());
        stmt.bindLong(8, entity.getTime_stamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway into a wider cursor, as in joined
        // queries. A NULL key reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlarmInfo readEntity(Cursor cursor, int offset) {
        AlarmInfo entity = new AlarmInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // deviceId
            cursor.getInt(offset + 2), // hour
            cursor.getInt(offset + 3), // minute
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.getInt(offset + 5), // state
            cursor.getInt(offset + 6), // weekRepeat
            cursor.getLong(offset + 7) // time_stamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmInfo entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.getLong(offset + 1));
        entity.setHour(cursor.getInt(offset + 2));
        entity.setMinute(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setState(cursor.getInt(offset + 5));
        entity.setWeekRepeat(cursor.getInt(offset + 6));
        entity.setTime_stamp(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlarmInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id is the _id value, so this puts the assigned key
        // into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlarmInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmInfo entity) {
        // A non-null id is taken as the sign that the alarm already has a row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table by key.
        return true;
    }
    
}
