/*
 * Maps UserInfo objects to rows of the USER_INFO table in SQLite and back, on top of greenDAO's
 * AbstractDao, keyed by the long userId. The Properties ordinals, the column order in createTable,
 * the bind indexes and the cursor offsets all follow one eight-column order, so a column added or
 * moved must change in every place at once. Writes go through bindValues, reads through readKey
 * and readEntity, and after an insert updateKeyAfterInsert copies the new row id into the entity.
 */
package com.braviza.haifit.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.braviza.haifit.entity.user.UserInfo;

// In the form greenDAO 3.3.0's generator writes (no generator runs in this build).
/** 
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out on their
     * own.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, whether it is the primary key, and
         * column name; only UserId is the key, and as a primitive long it is never null.
         */
        public final static Property UserId = new Property(0, long.class, "userId", true, "USER_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property HeadPath = new Property(2, String.class, "headPath", false, "HEAD_PATH");
        public final static Property Gender = new Property(3, String.class, "gender", false, "GENDER");
        /**
         * Age, height, weight and target steps are TEXT, not numbers, so a comparison in a query
         * orders "9" after "10".
         */
        public final static Property Age = new Property(4, String.class, "age", false, "AGE");
        public final static Property Height = new Property(5, String.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(6, String.class, "weight", false, "WEIGHT");
        public final static Property TargetSteps = new Property(7, String.class, "targetSteps", false, "TARGET_STEPS");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space lets the clause sit between CREATE TABLE and the name; with
        // ifNotExists false the string is empty and an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID as INTEGER PRIMARY KEY is SQLite's rowid itself, which is why
        // updateKeyAfterInsert can copy the returned row id into userId.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"USER_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: userId
                "\"NAME\" TEXT," + // 1: name
                "\"HEAD_PATH\" TEXT," + // 2: headPath
                "\"GENDER\" TEXT," + // 3: gender
                "\"AGE\" TEXT," + // 4: age
                "\"HEIGHT\" TEXT," + // 5: height
                "\"WEIGHT\" TEXT," + // 6: weight
                "\"TARGET_STEPS\" TEXT );"); // 7: targetSteps
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing first leaves every parameter not bound below as NULL, so a null field writes
        // NULL instead of a value left from the previous entity on a reused statement.
        stmt.clearBindings();
        // Parameter indexes are one-based: each field binds at its Property ordinal plus one, so
        // userId (ordinal 0) goes to 1 and name (ordinal 1) to 2.
        stmt.bindLong(1, entity.getUserId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String headPath = entity.getHeadPath();
        if (headPath != null) {
            stmt.bindString(3, headPath);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(4, gender);
        }

        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(5, age);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(6, height);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(7, weight);
        }

        String targetSteps = entity.getTargetSteps();
        if (targetSteps != null) {
            stmt.bindString(8, targetSteps);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String headPath = entity.getHeadPath();
        if (headPath != null) {
            stmt.bindString(3, headPath);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(4, gender);
        }

        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(5, age);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(6, height);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(7, weight);
        }

        String targetSteps = entity.getTargetSteps();
        if (targetSteps != null) {
            stmt.bindString(8, targetSteps);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the row, and the key is the first of
        // them.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Builds through the eight-argument constructor in column order; an SQL NULL text column
        // becomes Java null via isNull, while USER_ID is NOT NULL and read straight. With offset
        // 3, name comes from column 4 and targetSteps from column 10.
        UserInfo entity = new UserInfo( //
            cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // age
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // height
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // weight
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // targetSteps
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Fills an existing instance instead of creating one, with the same column order and null
        // handling as the constructor form.
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAge(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWeight(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTargetSteps(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // For this table the row id is the USER_ID, so the entity's key after insert equals the
        // row it landed in.
        entity.setUserId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfo entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Every call throws: with a primitive long key there is no unset value to test for.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
