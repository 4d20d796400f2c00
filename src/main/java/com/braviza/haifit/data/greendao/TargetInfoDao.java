/*
 * Keeps one TargetInfo row per user in the TARGET_INFO table: the user ID is the primary key and
 * the step number is the single other column. Writes bind the two fields to parameters 1 and 2,
 * and reads take them from the cursor at offset and offset+1, in the same order as the CREATE
 * TABLE columns.
 */
package com.braviza.haifit.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.braviza.haifit.entity.device.TargetInfo;

// In the form greenDAO 3.3.0's generator writes (no generator runs in this build).
/** 
 * DAO for table "TARGET_INFO".
*/
public class TargetInfoDao extends AbstractDao<TargetInfo, Long> {

    /**
     * Kept equal to the quoted name used in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "TARGET_INFO";

    /**
     * Properties of entity TargetInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * UserId is the key and has ordinal 0, so it is the first column and the first bind
         * parameter.
         */
        public final static Property UserId = new Property(0, long.class, "userId", true, "USER_ID");
        public final static Property StepNumber = new Property(1, int.class, "stepNumber", false, "STEP_NUMBER");
    }


    public TargetInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TargetInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are NOT NULL, so every stored target has a user ID and a step number.
        db.execSQL("CREATE TABLE " + constraint + "\"TARGET_INFO\" (" + //
                "\"USER_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: userId
                "\"STEP_NUMBER\" INTEGER NOT NULL );"); // 1: stepNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TARGET_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TargetInfo entity) {
        // Clears earlier bindings before reuse, then binds userId to 1 and stepNumber to 2.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getStepNumber());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TargetInfo entity) {
        // Must bind the same values at the same indexes as the DatabaseStatement overload.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getStepNumber());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public TargetInfo readEntity(Cursor cursor, int offset) {
        // With offset 3, userId is read from column 3 and stepNumber from column 4.
        TargetInfo entity = new TargetInfo( //
            cursor.getLong(offset + 0), // userId
            cursor.getInt(offset + 1) // stepNumber
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TargetInfo entity, int offset) {
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setStepNumber(cursor.getInt(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TargetInfo entity, long rowId) {
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so rowId is the userId just inserted
        // and the entity keeps it.
        entity.setUserId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TargetInfo entity) {
        // Boxes the primitive userId; a null key results only from a null entity.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TargetInfo entity) {
        // Throws on every call; callers of this DAO have to choose insert or update themselves.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, consistent with the setters the in-place readEntity calls.
        return true;
    }
    
}
