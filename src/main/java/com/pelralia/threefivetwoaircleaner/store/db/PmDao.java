/*
 * Maps Pm entities to rows of the PM table for greenDAO, with one column per Properties entry in
 * the same order. The two bindValues methods fill insert and update statements, and the readEntity
 * methods rebuild entities from a cursor. The key methods let greenDAO tell new rows, which have a
 * null id, from stored ones. Property ordinal n is bound at statement index n+1 and read at cursor
 * offset+n.
 */
package com.pelralia.threefivetwoaircleaner.store.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelralia.threefivetwoaircleaner.model.Pm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PmDao extends AbstractDao<Pm, Long> {

    public static final String TABLENAME = "PM";

    /**
     * Ordinals must match the column order in createTable and the index arithmetic below. For
     * example, Pm has ordinal 3, binds at index 4 and is read from offset+3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The primitive type matches a NOT NULL column, so it is read back without an isNull
         * check.
         */
        public final static Property Mac = new Property(1, long.class, "mac", false, "MAC");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Pm = new Property(3, int.class, "pm", false, "PM");
        public final static Property Co2 = new Property(4,int.class,"co2",false,"CO2");
        public final static Property Temperature = new Property(5,int.class,"temperature",false,"TEMPERATURE");
        public final static Property Humidity = new Property(6,int.class,"humidity",false,"HUMIDITY");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
    }


    public PmDao(DaoConfig config) {
        super(config);
    }
    
    public PmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement leaves an existing table untouched instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC\" INTEGER NOT NULL ," + // 1: mac
                "\"PHONE\" TEXT," + // 2: phone
                "\"PM\" INTEGER NOT NULL ," + // 3: pm
                "\"CO2\" INTEGER NOT NULL ," + // 4: co2
                "\"TEMPERATURE\" INTEGER NOT NULL ," + // 5: temperature
                "\"HUMIDITY\" INTEGER NOT NULL ," + // 6: humidity
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 7: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Pm entity) {
        // Clears bindings left from a previous use of the reused statement, so a null id or phone
        // really goes in as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A new entity has a null id; leaving index 1 unbound lets AUTOINCREMENT choose the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMac());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }
        stmt.bindLong(4, entity.getPm());
        stmt.bindLong(5,entity.getCo2());
        stmt.bindLong(6,entity.getTemperature());
        stmt.bindLong(7,entity.getHumidity());
        stmt.bindLong(8, entity.getCreateTime());
    }

    /**
     * Same binding as the DatabaseStatement variant, for the platform SQLiteStatement type; the
     * two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Pm entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMac());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }
        stmt.bindLong(4, entity.getPm());
        stmt.bindLong(5,entity.getCo2());
        stmt.bindLong(6,entity.getTemperature());
        stmt.bindLong(7,entity.getHumidity());
        stmt.bindLong(8, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key sits at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Pm readEntity(Cursor cursor, int offset) {
        // Arguments follow the Pm constructor order, which matches the column order; nullable
        // columns are checked with isNull first.
        Pm entity = new Pm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone
            cursor.getInt(offset + 3), // pm
            cursor.getInt(offset + 4),
            cursor.getInt(offset + 5),
            cursor.getInt(offset + 6),
            cursor.getLong(offset + 7) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Pm entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.getLong(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPm(cursor.getInt(offset + 3));
        entity.setCo2(cursor.getInt(offset + 4));
        entity.setTemperature(cursor.getInt(offset + 5));
        entity.setHumidity(cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Pm entity, long rowId) {
        // Copies the SQLite row id into the entity, so a Pm inserted by DevicePmHolder carries its
        // key before it is posted.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Pm entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Pm entity) {
        // A null id marks a Pm that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
