/*
 * Maps CityManager objects to and from rows of the CITY_MANAGER SQLite table for greenDAO, which
 * calls these hooks during its insert, load and update work. createTable and dropTable manage the
 * table itself. The bindValues overloads write an entity into a prepared statement, and the
 * readEntity and readKey methods rebuild it from a cursor row. The auto-increment _id column is
 * the key: it stays null until the first insert, when updateKeyAfterInsert copies the new row id
 * back into the entity.
 */
package com.pelralia.threefivetwoaircleaner.store.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelralia.threefivetwoaircleaner.model.CityManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long rather than long so a null id can mark an entity that has never been
 * inserted.
 */
public class CityManagerDao extends AbstractDao<CityManager, Long> {

    public static final String TABLENAME = "CITY_MANAGER";

    /**
     * Properties of entity CityManager.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal matches its column index in the CREATE statement and the cursor
         * offset used by readEntity, so the three must change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityName = new Property(1, String.class, "cityName", false, "CITY_NAME");
        public final static Property AQI = new Property(2, int.class, "AQI", false, "AQI");
        public final static Property Order = new Property(3, int.class, "order", false, "ORDER");
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public CityManagerDao(DaoConfig config) {
        super(config);
    }
    
    public CityManagerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is quoted, which lets the ORDER column use a word SQL reserves; ifNotExists
        // false makes the call fail if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_MANAGER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CITY_NAME\" TEXT," + // 1: cityName
                "\"AQI\" INTEGER NOT NULL ," + // 2: AQI
                "\"ORDER\" INTEGER NOT NULL ," + // 3: order
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_MANAGER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityManager entity) {
        // Bindings on a reused statement persist until cleared, so without this a null id or city
        // name would silently reuse the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound stores NULL, so the AUTOINCREMENT primary key assigns a
        // fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String CityName = entity.getCityName();
        if (CityName != null) {
            stmt.bindString(2, CityName);
        }
        // Statement parameters are 1-based, so column index 2 (AQI) binds at position 3, and so on
        // up to updateTime at 5.
        stmt.bindLong(3, entity.getAQI());
        stmt.bindLong(4, entity.getOrder());
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityManager entity) {
        // Same binding as the DatabaseStatement overload above, for the raw Android statement
        // type; the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String CityName = entity.getCityName();
        if (CityName != null) {
            stmt.bindString(2, CityName);
        }
        stmt.bindLong(3, entity.getAQI());
        stmt.bindLong(4, entity.getOrder());
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CityManager readEntity(Cursor cursor, int offset) {
        CityManager entity = new CityManager( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityName
            cursor.getInt(offset + 2), // AQI
            cursor.getInt(offset + 3), // order
            cursor.getLong(offset + 4) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CityManager entity, int offset) {
        // Refreshes an existing instance in place with the same column order as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAQI(cursor.getInt(offset + 2));
        entity.setOrder(cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
     }
    
    @Override
    public Long getKey(CityManager entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final Long updateKeyAfterInsert(CityManager entity, long rowId) {
        // Writes the SQLite row id into the entity so later updates and deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public boolean hasKey(CityManager entity) {
        // A null id means the entity has not been saved yet, so greenDAO cannot update or delete
        // it by key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
