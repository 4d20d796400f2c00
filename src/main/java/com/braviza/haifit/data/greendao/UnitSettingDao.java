/*
 * Holds one UnitSetting row per device in the UNIT_SETTING table, keyed by the device ID, with
 * three integer unit choices beside it. The Properties ordinals set the shared order used for the
 * CREATE TABLE columns, the bind parameters (ordinal plus one) and the cursor offsets, so all of
 * them have to change together. Every column is NOT NULL, so nothing is skipped when binding and
 * nothing is null-checked when reading.
 */
package com.braviza.haifit.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.braviza.haifit.entity.device.UnitSetting;

// In the form greenDAO 3.3.0's generator writes (no generator runs in this build).
/** 
 * DAO for table "UNIT_SETTING".
*/
public class UnitSettingDao extends AbstractDao<UnitSetting, Long> {

    /**
     * Kept equal to the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "UNIT_SETTING";

    /**
     * Properties of entity UnitSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * DeviceId carries the key flag; the three unit properties follow at ordinals 1 to 3 and
         * are stored as plain integers.
         */
        public final static Property DeviceId = new Property(0, long.class, "deviceId", true, "DEVICE_ID");
        public final static Property DistanceUnit = new Property(1, int.class, "distanceUnit", false, "DISTANCE_UNIT");
        public final static Property WeightUnit = new Property(2, int.class, "weightUnit", false, "WEIGHT_UNIT");
        public final static Property TempUnit = new Property(3, int.class, "tempUnit", false, "TEMP_UNIT");
    }


    public UnitSettingDao(DaoConfig config) {
        super(config);
    }
    
    public UnitSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Inserting a second row for the same device ID violates the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"UNIT_SETTING\" (" + //
                "\"DEVICE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: deviceId
                "\"DISTANCE_UNIT\" INTEGER NOT NULL ," + // 1: distanceUnit
                "\"WEIGHT_UNIT\" INTEGER NOT NULL ," + // 2: weightUnit
                "\"TEMP_UNIT\" INTEGER NOT NULL );"); // 3: tempUnit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UNIT_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UnitSetting entity) {
        // Clearing first keeps values from the previously bound entity out of the reused
        // statement; e.g. tempUnit (ordinal 3) goes to parameter 4.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDeviceId());
        stmt.bindLong(2, entity.getDistanceUnit());
        stmt.bindLong(3, entity.getWeightUnit());
        stmt.bindLong(4, entity.getTempUnit());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UnitSetting entity) {
        // Binds exactly as the DatabaseStatement overload does, so both statement types write
        // identical rows.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDeviceId());
        stmt.bindLong(2, entity.getDistanceUnit());
        stmt.bindLong(3, entity.getWeightUnit());
        stmt.bindLong(4, entity.getTempUnit());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // DEVICE_ID cannot be NULL, so the key is read without an isNull check.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UnitSetting readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+3; with offset 2, weightUnit comes from column 4.
        UnitSetting entity = new UnitSetting( //
            cursor.getLong(offset + 0), // deviceId
            cursor.getInt(offset + 1), // distanceUnit
            cursor.getInt(offset + 2), // weightUnit
            cursor.getInt(offset + 3) // tempUnit
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UnitSetting entity, int offset) {
        // Updates an existing instance in place using the same column positions as the constructor
        // call.
        entity.setDeviceId(cursor.getLong(offset + 0));
        entity.setDistanceUnit(cursor.getInt(offset + 1));
        entity.setWeightUnit(cursor.getInt(offset + 2));
        entity.setTempUnit(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UnitSetting entity, long rowId) {
        // rowId is the DEVICE_ID value just inserted, because an INTEGER PRIMARY KEY column is
        // SQLite's rowid, so the entity's key stays the same.
        entity.setDeviceId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UnitSetting entity) {
        if(entity != null) {
            // Any entity other than null yields its boxed deviceId, never null.
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UnitSetting entity) {
        // Throws on every call, so code using this DAO has to decide between insert and update
        // explicitly.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, matching the setters used by the in-place readEntity.
        return true;
    }
    
}
