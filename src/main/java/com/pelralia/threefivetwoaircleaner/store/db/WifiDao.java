/*
 * Maps Wifi entities to the WIFI table for greenDAO, storing a pwd value per SSID. The SSID is a
 * text natural key rather than a row id, so the key methods all return the SSID and each SSID can
 * occupy only one row. Binding and reading follow the same index scheme: property ordinal n goes
 * to statement index n+1 and cursor offset+n.
 */
package com.pelralia.threefivetwoaircleaner.store.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelralia.threefivetwoaircleaner.model.Wifi;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class WifiDao extends AbstractDao<Wifi, String> {

    public static final String TABLENAME = "WIFI";

    public static class Properties {
        /**
         * Primary key column; its ordinal decides the binding and cursor indexes below.
         */
        public final static Property Ssid = new Property(0, String.class, "ssid", true, "SSID");
        public final static Property Pwd = new Property(1, String.class, "pwd", false, "PWD");
    }


    public WifiDao(DaoConfig config) {
        super(config);
    }
    
    public WifiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SSID is declared NOT NULL PRIMARY KEY. A Wifi whose ssid is null is left unbound, so
        // inserting it fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"WIFI\" (" + //
                "\"SSID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ssid
                "\"PWD\" TEXT);"); // 1: pwd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIFI\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Wifi entity) {
        // Clears leftovers from the reused statement, so a null pwd is stored as NULL.
        stmt.clearBindings();
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(1, ssid);
        }
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(2, pwd);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant, for the platform SQLiteStatement type; keep
     * both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Wifi entity) {
        stmt.clearBindings();
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(1, ssid);
        }
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(2, pwd);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Wifi readEntity(Cursor cursor, int offset) {
        // Both columns are nullable TEXT on the read path, so each is checked with isNull.
        Wifi entity = new Wifi( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ssid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // pwd
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Wifi entity, int offset) {
        entity.setSsid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPwd(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Wifi entity, long rowId) {
        // The SQLite rowid is ignored because the entity already holds its key, so the SSID is
        // returned unchanged.
        return entity.getSsid();
    }
    
    @Override
    public String getKey(Wifi entity) {
        if(entity != null) {
            return entity.getSsid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Wifi entity) {
        // A Wifi with no SSID counts as having no key.
        return entity.getSsid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
