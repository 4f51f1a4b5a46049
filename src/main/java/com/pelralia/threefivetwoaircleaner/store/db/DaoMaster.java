/*
 * Defines the database schema version and owns the DAO configurations for seven entity tables, and
 * hands out DaoSession objects built from them. The constructor registers each DAO class;
 * newSession then passes the resulting config map to a new DaoSession. createAllTables and
 * dropAllTables cover the same seven tables in the same order. OpenHelper creates every table on a
 * fresh database, and DevOpenHelper handles any version change by dropping all tables and
 * recreating them.
 */
package com.pelralia.threefivetwoaircleaner.store.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * When an installed database has a different version number, the open helper's onUpgrade runs,
     * and in DevOpenHelper that means all stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 37;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        XgShareMsgDao.createTable(db, ifNotExists);
        XgNoticeMsgDao.createTable(db, ifNotExists);
        PmDao.createTable(db, ifNotExists);
        WifiDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        CityManagerDao.createTable(db, ifNotExists);
        XgRepairMsgDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        XgShareMsgDao.dropTable(db, ifExists);
        XgNoticeMsgDao.dropTable(db, ifExists);
        PmDao.dropTable(db, ifExists);
        WifiDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        CityManagerDao.dropTable(db, ifExists);
        XgRepairMsgDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate only runs for a database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so a table missing from the old schema does not abort the
            // upgrade before onCreate rebuilds everything.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens the database through DevOpenHelper, so any schema version change wipes all tables
        // on this path.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds an entry to daoConfigMap; DaoSession looks up every one of these
        // classes and would fail on a missing entry.
        registerDaoClass(XgShareMsgDao.class);
        registerDaoClass(XgNoticeMsgDao.class);
        registerDaoClass(PmDao.class);
        registerDaoClass(WifiDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(CityManagerDao.class);
        registerDaoClass(XgRepairMsgDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope means each session caches loaded entities by key, so loading the same row
        // twice yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
