/*
 * Opens the greenDAO SQLite database cx_sdk.db once per process and hands out one shared
 * DaoSession, from which the billboard and user data sources take their DAOs.
 */
package com.welbedex.sdk.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.sdk.data.greendao.DaoMaster;
import com.welbedex.sdk.data.greendao.DaoSession;

public class CXDatabase {
    private static CXDatabase INSTANCE;

    private static final Object sLock = new Object();
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * Every call takes sLock, so the helper, the writable database and the session are built once
     * on the first call, on the calling thread.
     */
    public static CXDatabase getInstance(Context context) {
        synchronized (sLock) {
            if (INSTANCE == null) {
                INSTANCE = new CXDatabase();
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "cx_sdk.db");
                SQLiteDatabase db = helper.getWritableDatabase();
                INSTANCE.daoMaster = new DaoMaster(db);
                INSTANCE.daoSession = INSTANCE.daoMaster.newSession();
            }
            return INSTANCE;
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
