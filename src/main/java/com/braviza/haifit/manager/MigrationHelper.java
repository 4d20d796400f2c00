/*
 * Rebuilds greenDAO tables during a schema upgrade while keeping their rows. For each DAO class in
 * turn, migrate reads the live table's columns, renames the table aside, lets the DAO create the
 * new table, copies the shared columns and drops the old copy. A table that does not exist yet is
 * only created.
 */
package com.braviza.haifit.manager;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级: 旧表改为临时表, 按新结构建表, 再把共有的列拷回(新增的数值列填0)
 */
public class MigrationHelper {
    private static final String TEMP_SUFFIX = "_TEMP";

    private MigrationHelper() {
    }

    private static class LazyHolder {
        private static final MigrationHelper INSTANCE = new MigrationHelper();
    }

    public static MigrationHelper getInstance() {
        return LazyHolder.INSTANCE;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String table = daoConfig.tablename;
            String tempTable = table + TEMP_SUFFIX;
            List<String> oldColumns = getColumns(db, table);
            // No columns means the table is absent. The rename must come before createTable,
            // because that call passes ifNotExists as false and so would fail on an existing name.
            if (!oldColumns.isEmpty()) {
                db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
            }
            createTable(db, daoClass);
            if (oldColumns.isEmpty()) {
                continue;
            }
            StringBuilder columns = new StringBuilder();
            StringBuilder values = new StringBuilder();
            for (Property property : daoConfig.properties) {
                String value;
                if (oldColumns.contains(property.columnName)) {
                    value = "\"" + property.columnName + "\"";
                } else if (property.type.isPrimitive()) {
                    // 新增的 NOT NULL 列
                    value = "0";
                } else {
                    // New columns of boxed or object type are left out of the copy, so they come
                    // back NULL.
                    continue;
                }
                if (columns.length() > 0) {
                    columns.append(',');
                    values.append(',');
                }
                columns.append('"').append(property.columnName).append('"');
                values.append(value);
            }
            // Example: the old table has _id and USER_ID, and the new schema adds int STEP_NUMBER
            // and String TRACK. This gives INSERT INTO "T" ("_id","USER_ID","STEP_NUMBER") SELECT
            // "_id","USER_ID",0 FROM "T_TEMP". Old columns that the new schema lacks go away with
            // the temp table.
            db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + values
                    + " FROM \"" + tempTable + "\"");
            db.execSQL("DROP TABLE \"" + tempTable + "\"");
        }
    }

    private static List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(index));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // Calls the DAO's static createTable(Database, boolean) by reflection, hence the null
            // target. A failure becomes IllegalStateException and ends the loop, so later tables
            // are left as they were.
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
