/*
 * Maps DialInfo objects to rows of the DIAL_INFO SQLite table and back, as the AbstractDao
 * subclass that greenDAO calls for inserts, updates, loads and queries of that type. Each
 * property's ordinal in Properties fixes its position in three places that must agree: the column
 * order in createTable, the bind index (ordinal plus one) in both bindValues methods, and the
 * cursor offset in both readEntity methods. The primary key is the device ID itself rather than a
 * separate row number, so the table holds at most one row per device. Adding or reordering a field
 * means editing all of these places together.
 */
package com.braviza.haifit.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.braviza.haifit.entity.device.DialInfo;

// In the form greenDAO 3.3.0's generator writes (no generator runs in this build).
/** 
 * DAO for table "DIAL_INFO".
*/
public class DialInfoDao extends AbstractDao<DialInfo, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, so that code naming the table
     * through this constant and the SQL those methods run refer to the same table.
     */
    public static final String TABLENAME = "DIAL_INFO";

    /**
     * Properties of entity DialInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name; DeviceId is the only one flagged as key, and ordinal 0 means it is read at cursor
         * offset+0 and bound to parameter 1.
         */
        public final static Property DeviceId = new Property(0, long.class, "deviceId", true, "DEVICE_ID");
        public final static Property Serial = new Property(1, int.class, "serial", false, "SERIAL");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        /**
         * The two String properties are the only nullable columns (plain TEXT); every int or long
         * property becomes INTEGER NOT NULL in createTable.
         */
        public final static Property EditImagePath = new Property(3, String.class, "editImagePath", false, "EDIT_IMAGE_PATH");
        public final static Property CustomizeImagePath = new Property(4, String.class, "customizeImagePath", false, "CUSTOMIZE_IMAGE_PATH");
        public final static Property Width = new Property(5, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(6, int.class, "height", false, "HEIGHT");
        public final static Property Shape = new Property(7, int.class, "shape", false, "SHAPE");
        public final static Property TimeLocation = new Property(8, int.class, "timeLocation", false, "TIME_LOCATION");
        public final static Property TimeUpType = new Property(9, int.class, "timeUpType", false, "TIME_UP_TYPE");
        public final static Property TimeDownType = new Property(10, int.class, "timeDownType", false, "TIME_DOWN_TYPE");
        public final static Property TextColor = new Property(11, int.class, "textColor", false, "TEXT_COLOR");
    }


    /**
     * Both constructors only pass the configuration, and in the second form the owning DaoSession,
     * up to AbstractDao, which holds the table metadata this class relies on.
     */
    public DialInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DialInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error; the columns below must stay in Properties
        // ordinal order, because reads go by position.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIAL_INFO\" (" + //
                "\"DEVICE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: deviceId
                "\"SERIAL\" INTEGER NOT NULL ," + // 1: serial
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"EDIT_IMAGE_PATH\" TEXT," + // 3: editImagePath
                "\"CUSTOMIZE_IMAGE_PATH\" TEXT," + // 4: customizeImagePath
                "\"WIDTH\" INTEGER NOT NULL ," + // 5: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 6: height
                "\"SHAPE\" INTEGER NOT NULL ," + // 7: shape
                "\"TIME_LOCATION\" INTEGER NOT NULL ," + // 8: timeLocation
                "\"TIME_UP_TYPE\" INTEGER NOT NULL ," + // 9: timeUpType
                "\"TIME_DOWN_TYPE\" INTEGER NOT NULL ," + // 10: timeDownType
                "\"TEXT_COLOR\" INTEGER NOT NULL );"); // 11: textColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIAL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DialInfo entity) {
        // clearBindings runs first because the statement object is reused between entities;
        // without it, a null path on this entity would keep the previous entity's string bound
        // instead of becoming NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDeviceId());
        stmt.bindLong(2, entity.getSerial());
        stmt.bindLong(3, entity.getType());

        // A null path is left unbound, so it is stored as NULL, and readEntity turns that NULL
        // back into null.
        String editImagePath = entity.getEditImagePath();
        if (editImagePath != null) {
            stmt.bindString(4, editImagePath);
        }

        String customizeImagePath = entity.getCustomizeImagePath();
        if (customizeImagePath != null) {
            stmt.bindString(5, customizeImagePath);
        }
        stmt.bindLong(6, entity.getWidth());
        stmt.bindLong(7, entity.getHeight());
        stmt.bindLong(8, entity.getShape());
        stmt.bindLong(9, entity.getTimeLocation());
        stmt.bindLong(10, entity.getTimeUpType());
        stmt.bindLong(11, entity.getTimeDownType());
        stmt.bindLong(12, entity.getTextColor());
    }

    /**
     * Same bindings as the DatabaseStatement version, for the Android SQLiteStatement path; the
     * two must stay identical, or a row's contents would depend on which path AbstractDao takes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DialInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDeviceId());
        stmt.bindLong(2, entity.getSerial());
        stmt.bindLong(3, entity.getType());

        String editImagePath = entity.getEditImagePath();
        if (editImagePath != null) {
            stmt.bindString(4, editImagePath);
        }

        String customizeImagePath = entity.getCustomizeImagePath();
        if (customizeImagePath != null) {
            stmt.bindString(5, customizeImagePath);
        }
        stmt.bindLong(6, entity.getWidth());
        stmt.bindLong(7, entity.getHeight());
        stmt.bindLong(8, entity.getShape());
        stmt.bindLong(9, entity.getTimeLocation());
        stmt.bindLong(10, entity.getTimeUpType());
        stmt.bindLong(11, entity.getTimeDownType());
        stmt.bindLong(12, entity.getTextColor());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin: 0 for a plain load,
        // higher when the columns follow others. DEVICE_ID is NOT NULL, so no isNull check is
        // needed.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public DialInfo readEntity(Cursor cursor, int offset) {
        // Reads consecutive columns starting at offset; with offset 5, EDIT_IMAGE_PATH comes from
        // column 8 and TEXT_COLOR from column 16. Only the two TEXT columns are checked with
        // isNull.
        DialInfo entity = new DialInfo( //
            cursor.getLong(offset + 0), // deviceId
            cursor.getInt(offset + 1), // serial
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // editImagePath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // customizeImagePath
            cursor.getInt(offset + 5), // width
            cursor.getInt(offset + 6), // height
            cursor.getInt(offset + 7), // shape
            cursor.getInt(offset + 8), // timeLocation
            cursor.getInt(offset + 9), // timeUpType
            cursor.getInt(offset + 10), // timeDownType
            cursor.getInt(offset + 11) // textColor
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DialInfo entity, int offset) {
        // Overwrites every field of an existing instance in place instead of creating a new one,
        // reading columns in the same order as the constructor call above.
        entity.setDeviceId(cursor.getLong(offset + 0));
        entity.setSerial(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setEditImagePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomizeImagePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWidth(cursor.getInt(offset + 5));
        entity.setHeight(cursor.getInt(offset + 6));
        entity.setShape(cursor.getInt(offset + 7));
        entity.setTimeLocation(cursor.getInt(offset + 8));
        entity.setTimeUpType(cursor.getInt(offset + 9));
        entity.setTimeDownType(cursor.getInt(offset + 10));
        entity.setTextColor(cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DialInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's rowid is the column value itself, so rowId
        // equals the deviceId that was just bound (inserting deviceId 42 returns 42) and this
        // setter leaves it unchanged.
        entity.setDeviceId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DialInfo entity) {
        // Returns null only for a null entity; otherwise the primitive deviceId is boxed, so an
        // entity never yields a null key.
        if(entity != null) {
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DialInfo entity) {
        // Throws on every call, so nothing can use this check to choose between insert and update
        // for DialInfo; callers have to pick the operation themselves.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, which matches DialInfo having a setter for every column, as the in-place
        // readEntity requires.
        return true;
    }
    
}
