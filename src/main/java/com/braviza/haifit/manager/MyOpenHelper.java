/*
 * greenDAO open helper that, on a schema version upgrade, logs the old and new versions and passes
 * the dial, sport-mode and alarm DAO classes to MigrationHelper.
 */
package com.braviza.haifit.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.data.greendao.AlarmInfoDao;
import com.braviza.haifit.data.greendao.DaoMaster;
import com.braviza.haifit.data.greendao.DialInfoDao;
import com.braviza.haifit.data.greendao.SportModeInfoDao;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {
    /**
     * Package-private, so only classes in the manager package can create it.
     */
    MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.d("onUpgrade:" + oldVersion + "---" + newVersion);
        // Only these three DAO classes are handed to the migration. All three go in a single
        // migrate call whatever the old and new versions are.
        MigrationHelper.getInstance().migrate(db, DialInfoDao.class, SportModeInfoDao.class, AlarmInfoDao.class);
    }
}
