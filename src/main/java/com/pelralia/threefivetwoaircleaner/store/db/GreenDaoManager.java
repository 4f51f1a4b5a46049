/*
 * Holds the app's single greenDAO master and session over the database file ac_db and hands out
 * the table DAOs. init must run first; until then every DAO getter returns null. Schema upgrades
 * go through UpgradeHelper, which migrates the listed tables.
 */
package com.pelralia.threefivetwoaircleaner.store.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class GreenDaoManager {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private volatile static GreenDaoManager sInstance;

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private GreenDaoManager() {}

    public static GreenDaoManager getInstance() {
        if (sInstance == null) {
            synchronized (GreenDaoManager.class) {
                if (sInstance == null) {
                    sInstance = new GreenDaoManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // Opens or creates the database in writable mode, running UpgradeHelper.onUpgrade when the
        // stored schema version is lower than the current one.
        DaoMaster.DevOpenHelper openHelper = new UpgradeHelper(context,"ac_db", null);
        mDaoMaster = new DaoMaster(openHelper.getWritableDb());
        mDaoSession = mDaoMaster.newSession();
    }

    public CityManagerDao getCityManagerDao() {
        return mDaoSession == null ? null : mDaoSession.getCityManagerDao();
    }

    public DeviceDao getDeviceDao() {
        return mDaoSession == null ? null : mDaoSession.getDeviceDao();
    }

    /**
     * Clears the old session's entity cache before replacing it, so entities loaded earlier are no
     * longer served from it. Returns null if init has not run.
     */
    DaoSession getNewSession() {
        if (mDaoMaster == null) {
            return null;
        }
        if (mDaoSession != null) {
            mDaoSession.clear();
        }
        mDaoSession = mDaoMaster.newSession();
        return mDaoSession;
    }

    public PmDao getPmDao() {
        return mDaoSession == null ? null : mDaoSession.getPmDao();
    }

    public DaoSession getSession() {
        return mDaoSession;
    }

    public WifiDao getWifiDao() {
        return mDaoSession == null ? null : mDaoSession.getWifiDao();
    }

    public XgNoticeMsgDao getXgNoticeMsgDao() {
        return mDaoSession == null ? null : mDaoSession.getXgNoticeMsgDao();
    }

    public XgRepairMsgDao getXgRepairMsgDao() {
        return mDaoSession == null ? null : mDaoSession.getXgRepairMsgDao();
    }

    public XgShareMsgDao getXgShareMsgDao() {
        return mDaoSession == null ? null : mDaoSession.getXgShareMsgDao();
    }

    public void release() {
        if (mDaoMaster != null) {
            mDaoMaster.getDatabase().close();
        }
        if (mDaoSession != null) {
            mDaoSession.clear();
        }
    }

    private class UpgradeHelper extends DaoMaster.DevOpenHelper {

        public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {

            try {
                // Passes each listed DAO class to MigrationHelper for the schema change.
                MigrationHelper.getInstance().migrate(db,
                        DeviceDao.class, PmDao.class, WifiDao.class,
                        XgNoticeMsgDao.class, XgRepairMsgDao.class, XgShareMsgDao.class);
            } catch (Exception e) {
                e.printStackTrace();

                // If migration throws, falls back to DevOpenHelper's upgrade, which drops all
                // tables and recreates them, discarding stored rows.
                super.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }

}
