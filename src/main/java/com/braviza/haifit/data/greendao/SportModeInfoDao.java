/*
 * Persists SportModeInfo records in the SPORT_MODE_INFO table, where each row has its own
 * auto-assigned numeric key in the _id column, while the user and device IDs are ordinary columns.
 * A new entity can have a null id: bindValues then leaves the key unbound, SQLite picks the row
 * ID, and updateKeyAfterInsert writes it back to the entity. Because the key can be null, hasKey
 * actually reports whether the entity has been stored, and readKey and readEntity check the key
 * column for NULL. Properties ordinals, the CREATE TABLE column order, the bind indexes and the
 * cursor offsets must all match one another.
 */
package com.braviza.haifit.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.braviza.haifit.entity.health.sport.SportModeInfo;

// In the form greenDAO 3.3.0's generator writes (no generator runs in this build).
/** 
 * DAO for table "SPORT_MODE_INFO".
*/
public class SportModeInfoDao extends AbstractDao<SportModeInfo, Long> {

    /**
     * Kept equal to the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "SPORT_MODE_INFO";

    /**
     * Properties of entity SportModeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a boxed Long, so it can be null before the first insert, and its column is
         * named _id rather than following the upper-case naming of the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * UserId and DeviceId are not keys, so any number of sport records can share the same user
         * or device.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, long.class, "deviceId", false, "DEVICE_ID");
        public final static Property SportType = new Property(3, int.class, "sportType", false, "SPORT_TYPE");
        public final static Property StartTime = new Property(4, int.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, int.class, "endTime", false, "END_TIME");
        public final static Property Distance = new Property(6, int.class, "distance", false, "DISTANCE");
        public final static Property AvgPace = new Property(7, int.class, "avgPace", false, "AVG_PACE");
        public final static Property Calories = new Property(8, int.class, "calories", false, "CALORIES");
        public final static Property StepNumber = new Property(9, int.class, "stepNumber", false, "STEP_NUMBER");
        public final static Property AvgHeartRate = new Property(10, int.class, "avgHeartRate", false, "AVG_HEART_RATE");
        public final static Property MaxHeartRate = new Property(11, int.class, "maxHeartRate", false, "MAX_HEART_RATE");
        /**
         * Track is the only nullable non-key property; every int or long property is stored as
         * INTEGER NOT NULL.
         */
        public final static Property Track = new Property(12, String.class, "track", false, "TRACK");
    }


    public SportModeInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SportModeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign ids greater than any used before in this table, so an
        // id freed by a delete is never handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_MODE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 2: deviceId
                "\"SPORT_TYPE\" INTEGER NOT NULL ," + // 3: sportType
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 5: endTime
                "\"DISTANCE\" INTEGER NOT NULL ," + // 6: distance
                "\"AVG_PACE\" INTEGER NOT NULL ," + // 7: avgPace
                "\"CALORIES\" INTEGER NOT NULL ," + // 8: calories
                "\"STEP_NUMBER\" INTEGER NOT NULL ," + // 9: stepNumber
                "\"AVG_HEART_RATE\" INTEGER NOT NULL ," + // 10: avgHeartRate
                "\"MAX_HEART_RATE\" INTEGER NOT NULL ," + // 11: maxHeartRate
                "\"TRACK\" TEXT );"); // 12: track
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_MODE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportModeInfo entity) {
        // Clearing is needed because the statement is reused: a null id or track on this entity
        // must not pick up the value bound for the previous one.
        stmt.clearBindings();

        // With a null id, parameter 1 stays unbound and is inserted as NULL, which makes SQLite
        // choose the id; a non-null id is stored as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getDeviceId());
        stmt.bindLong(4, entity.getSportType());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getDistance());
        stmt.bindLong(8, entity.getAvgPace());
        stmt.bindLong(9, entity.getCalories());
        stmt.bindLong(10, entity.getStepNumber());
        stmt.bindLong(11, entity.getAvgHeartRate());
        stmt.bindLong(12, entity.getMaxHeartRate());

        // A null track is left unbound and stored as NULL, the 13th and last parameter.
        String track = entity.getTrack();
        if (track != null) {
            stmt.bindString(13, track);
        }
    }

    /**
     * Must mirror the DatabaseStatement overload bind for bind, including which values are skipped
     * when null.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportModeInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getDeviceId());
        stmt.bindLong(4, entity.getSportType());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getDistance());
        stmt.bindLong(8, entity.getAvgPace());
        stmt.bindLong(9, entity.getCalories());
        stmt.bindLong(10, entity.getStepNumber());
        stmt.bindLong(11, entity.getAvgHeartRate());
        stmt.bindLong(12, entity.getMaxHeartRate());

        String track = entity.getTrack();
        if (track != null) {
            stmt.bindString(13, track);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike the device-keyed tables, the key column can come back NULL here, which yields a
        // null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SportModeInfo readEntity(Cursor cursor, int offset) {
        // Reads 13 consecutive columns from offset; with offset 0, startTime is column 4 and track
        // is column 12. id and track are the only two read through isNull, matching the two
        // nullable properties.
        SportModeInfo entity = new SportModeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // deviceId
            cursor.getInt(offset + 3), // sportType
            cursor.getInt(offset + 4), // startTime
            cursor.getInt(offset + 5), // endTime
            cursor.getInt(offset + 6), // distance
            cursor.getInt(offset + 7), // avgPace
            cursor.getInt(offset + 8), // calories
            cursor.getInt(offset + 9), // stepNumber
            cursor.getInt(offset + 10), // avgHeartRate
            cursor.getInt(offset + 11), // maxHeartRate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // track
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SportModeInfo entity, int offset) {
        // Overwrites all 13 fields of an existing instance, applying the same null handling to id
        // and track as the constructor call.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.getLong(offset + 2));
        entity.setSportType(cursor.getInt(offset + 3));
        entity.setStartTime(cursor.getInt(offset + 4));
        entity.setEndTime(cursor.getInt(offset + 5));
        entity.setDistance(cursor.getInt(offset + 6));
        entity.setAvgPace(cursor.getInt(offset + 7));
        entity.setCalories(cursor.getInt(offset + 8));
        entity.setStepNumber(cursor.getInt(offset + 9));
        entity.setAvgHeartRate(cursor.getInt(offset + 10));
        entity.setMaxHeartRate(cursor.getInt(offset + 11));
        entity.setTrack(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SportModeInfo entity, long rowId) {
        // Stores the row ID SQLite assigned: if the largest id ever used is 7 and the entity's id
        // was null, rowId is 8, and setId(8) makes later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SportModeInfo entity) {
        if(entity != null) {
            // Returns the entity's id as is, so an entity that has not been inserted gives null,
            // and so does a null entity.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportModeInfo entity) {
        // True once an id is set, whether by the caller or by updateKeyAfterInsert; throws a
        // NullPointerException for a null entity because there is no check here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, consistent with the setters used by the in-place readEntity.
        return true;
    }
    
}
