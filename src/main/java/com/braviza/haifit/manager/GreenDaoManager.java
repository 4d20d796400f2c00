/*
 * Process-wide holder of the greenDAO session for the app's database file. init opens or creates
 * the database through MyOpenHelper and builds the session. getDaoSession returns null until init
 * has run, so init must come first, and calling init again replaces the session.
 */
package com.braviza.haifit.manager;

import android.content.Context;

import com.braviza.haifit.data.greendao.DaoMaster;
import com.braviza.haifit.data.greendao.DaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 数据库管理类
 */
public class GreenDaoManager {
    private static final String DB_NAME = "haifit.db";

    private DaoSession daoSession;

    private GreenDaoManager() {
    }

    private static class LazyHolder {
        private static final GreenDaoManager INSTANCE = new GreenDaoManager();
    }

    public static GreenDaoManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void init(Context context) {
        MyOpenHelper helper = new MyOpenHelper(context, DB_NAME, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        // No identity scope: a query always returns the stored row, so a reload drops unsaved edits.
        daoSession = daoMaster.newSession(IdentityScopeType.None);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
