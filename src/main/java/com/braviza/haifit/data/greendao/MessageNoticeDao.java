/*
 * Stores one MessageNotice row per device in the MESSAGE_NOTICE table, keyed by the device ID,
 * with four integer columns. Both bindValues methods write the fields in Properties ordinal order,
 * and both readEntity methods read them back from the cursor in that same order, so the ordinals,
 * the CREATE TABLE column order and the bind indexes must always match. None of the columns
 * accepts NULL, so no field needs a null check on the way in or out.
 */
package com.braviza.haifit.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.braviza.haifit.entity.device.MessageNotice;

// In the form greenDAO 3.3.0's generator writes (no generator runs in this build).
/** 
 * DAO for table "MESSAGE_NOTICE".
*/
public class MessageNoticeDao extends AbstractDao<MessageNotice, Long> {

    /**
     * Kept equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MESSAGE_NOTICE";

    /**
     * Properties of entity MessageNotice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the key flag make DeviceId the first column and the primary key; the
         * remaining four ordinals give their bind index minus one and their offset from the first
         * cursor column.
         */
        public final static Property DeviceId = new Property(0, long.class, "deviceId", true, "DEVICE_ID");
        public final static Property CallRemind = new Property(1, int.class, "callRemind", false, "CALL_REMIND");
        public final static Property SmsRemind = new Property(2, int.class, "smsRemind", false, "SMS_REMIND");
        public final static Property MessageRemind = new Property(3, int.class, "messageRemind", false, "MESSAGE_REMIND");
        public final static Property MessageSwitch = new Property(4, int.class, "messageSwitch", false, "MESSAGE_SWITCH");
    }


    public MessageNoticeDao(DaoConfig config) {
        super(config);
    }
    
    public MessageNoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists prepends IF NOT EXISTS, so a repeated call on an existing table does nothing
        // instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_NOTICE\" (" + //
                "\"DEVICE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: deviceId
                "\"CALL_REMIND\" INTEGER NOT NULL ," + // 1: callRemind
                "\"SMS_REMIND\" INTEGER NOT NULL ," + // 2: smsRemind
                "\"MESSAGE_REMIND\" INTEGER NOT NULL ," + // 3: messageRemind
                "\"MESSAGE_SWITCH\" INTEGER NOT NULL );"); // 4: messageSwitch
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_NOTICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageNotice entity) {
        // Clearing first keeps a reused statement from carrying values from the entity bound
        // before; parameter n holds the property with ordinal n-1, e.g. messageSwitch (ordinal 4)
        // goes to parameter 5.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDeviceId());
        stmt.bindLong(2, entity.getCallRemind());
        stmt.bindLong(3, entity.getSmsRemind());
        stmt.bindLong(4, entity.getMessageRemind());
        stmt.bindLong(5, entity.getMessageSwitch());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageNotice entity) {
        // Must bind exactly as the DatabaseStatement overload does, so that either statement type
        // stores the same row.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDeviceId());
        stmt.bindLong(2, entity.getCallRemind());
        stmt.bindLong(3, entity.getSmsRemind());
        stmt.bindLong(4, entity.getMessageRemind());
        stmt.bindLong(5, entity.getMessageSwitch());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // DEVICE_ID is NOT NULL, so the key is read directly at the entity's first column.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MessageNotice readEntity(Cursor cursor, int offset) {
        // Builds a new instance from columns offset through offset+4; with offset 0, callRemind
        // comes from column 1 and messageSwitch from column 4.
        MessageNotice entity = new MessageNotice( //
            cursor.getLong(offset + 0), // deviceId
            cursor.getInt(offset + 1), // callRemind
            cursor.getInt(offset + 2), // smsRemind
            cursor.getInt(offset + 3), // messageRemind
            cursor.getInt(offset + 4) // messageSwitch
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageNotice entity, int offset) {
        // Refreshes an existing instance in place from the same column positions the constructor
        // call uses.
        entity.setDeviceId(cursor.getLong(offset + 0));
        entity.setCallRemind(cursor.getInt(offset + 1));
        entity.setSmsRemind(cursor.getInt(offset + 2));
        entity.setMessageRemind(cursor.getInt(offset + 3));
        entity.setMessageSwitch(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MessageNotice entity, long rowId) {
        // rowId is the DEVICE_ID value just inserted, since an INTEGER PRIMARY KEY column is
        // SQLite's rowid, so the entity keeps its device ID.
        entity.setDeviceId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageNotice entity) {
        if(entity != null) {
            // A null entity gives a null key; any other entity gives its boxed deviceId.
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageNotice entity) {
        // Throws on every call; code handling MessageNotice has to choose insert or update
        // explicitly.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, in line with the setters the in-place readEntity uses.
        return true;
    }
    
}
