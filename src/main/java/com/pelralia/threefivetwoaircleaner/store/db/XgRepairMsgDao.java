/*
 * Maps XgRepairMsg entities to rows of the XG_REPAIR_MSG table for greenDAO, one column per
 * Properties entry in the order of the entity's full constructor. The push receiver sets the id
 * to the receive time, so rows are keyed by it.
 */
package com.pelralia.threefivetwoaircleaner.store.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelralia.threefivetwoaircleaner.model.XgRepairMsg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is the boxed Long, so an entity whose id is null counts as not yet stored.
 */
public class XgRepairMsgDao extends AbstractDao<XgRepairMsg, Long> {

    /**
     * The same name is written out in the SQL of createTable and dropTable, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "XG_REPAIR_MSG";

    /**
     * Each Property holds its ordinal, Java type, field name, primary-key flag and column name.
     * The ordinal is the column's position within the entity's part of a cursor row, so it matches
     * the readEntity offsets, and the statement bind index is always the ordinal plus one.
     */
    public static class Properties {
        /**
         * Id is the only primary key. It maps to "_id", which the INTEGER PRIMARY KEY declaration
         * makes an alias of SQLite's rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        /**
         * Time is a primitive long. Its column is therefore NOT NULL, and it is read with getLong
         * without an isNull check.
         */
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property SourceNickName = new Property(3, String.class, "sourceNickName", false, "SOURCE_NICK_NAME");
        public final static Property SourcePhone = new Property(4, String.class, "sourcePhone", false, "SOURCE_PHONE");
        public final static Property RepairmanName = new Property(5, String.class, "repairmanName", false, "REPAIRMAN_NAME");
        public final static Property RepairmanPhone = new Property(6, String.class, "repairmanPhone", false, "REPAIRMAN_PHONE");
        public final static Property DeviceName = new Property(7, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property MessageType = new Property(8, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        /**
         * ReadState is a primitive int, so it is declared NOT NULL and is always bound.
         */
        public final static Property ReadState = new Property(10, int.class, "readState", false, "READ_STATE");
        public final static Property Username = new Property(11, String.class, "username", false, "USERNAME");
        /**
         * NotToast is a boolean stored as INTEGER 1 or 0 and read back as nonzero meaning true.
         */
        public final static Property NotToast = new Property(12, boolean.class, "notToast", false, "NOT_TOAST");
    }


    public XgRepairMsgDao(DaoConfig config) {
        super(config);
    }

    public XgRepairMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table is a no-op
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals and the bind indices in
        // bindValues. The primitive fields (time, readState, notToast) get NOT NULL; every String
        // field may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"XG_REPAIR_MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT ," + // 1: type
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"SOURCE_NICK_NAME\" TEXT ," + // 3: sourceNickName
                "\"SOURCE_PHONE\" TEXT ," + // 4: sourcePhone
                "\"REPAIRMAN_NAME\" TEXT ," + // 5: repairmanName
                "\"REPAIRMAN_PHONE\" TEXT ," + // 6: repairmanPhone
                "\"DEVICE_NAME\" TEXT ," + // 7: deviceName
                "\"MESSAGE_TYPE\" TEXT ," + // 8: messageType
                "\"CONTENT\" TEXT ," + // 9: content
                "\"READ_STATE\" INTEGER NOT NULL ," + // 10: readState
                "\"USERNAME\" TEXT ," + // 11: username
                "\"NOT_TOAST\" INTEGER NOT NULL );"); // 12: notToast
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XG_REPAIR_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, XgRepairMsg entity) {
        // greenDAO reuses one statement for many entities, so old bindings are cleared first.
        // Otherwise a null field would keep the value bound for the previous entity instead of
        // becoming SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound and so is inserted as NULL, which lets SQLite assign the
        // rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        // The primitive fields are bound without a null check, so time, readState and notToast are
        // always written.
        stmt.bindLong(3, entity.getTime());
        String sourceNickName = entity.getSourceNickName();
        if (sourceNickName != null) {
            stmt.bindString(4, sourceNickName);
        }
        String sourcePhone = entity.getSourcePhone();
        if (sourcePhone != null) {
            stmt.bindString(5, sourcePhone);
        }
        String repairmanName = entity.getRepairmanName();
        if (repairmanName != null) {
            stmt.bindString(6, repairmanName);
        }
        String repairmanPhone = entity.getRepairmanPhone();
        if (repairmanPhone != null) {
            stmt.bindString(7, repairmanPhone);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(8, deviceName);
        }
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(9, messageType);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
        stmt.bindLong(11, entity.getReadState());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(12, username);
        }
        // Writes true as 1 and false as 0, which readEntity turns back with getShort(...) != 0.
        stmt.bindLong(13, entity.getNotToast() ? 1L : 0L);
    }

    /**
     * This overload binds against a raw Android SQLiteStatement instead of greenDAO's
     * DatabaseStatement wrapper. It binds the same indices in the same order, and any column
     * change must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, XgRepairMsg entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        stmt.bindLong(3, entity.getTime());
        String sourceNickName = entity.getSourceNickName();
        if (sourceNickName != null) {
            stmt.bindString(4, sourceNickName);
        }
        String sourcePhone = entity.getSourcePhone();
        if (sourcePhone != null) {
            stmt.bindString(5, sourcePhone);
        }
        String repairmanName = entity.getRepairmanName();
        if (repairmanName != null) {
            stmt.bindString(6, repairmanName);
        }
        String repairmanPhone = entity.getRepairmanPhone();
        if (repairmanPhone != null) {
            stmt.bindString(7, repairmanPhone);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(8, deviceName);
        }
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(9, messageType);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
        stmt.bindLong(11, entity.getReadState());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(12, username);
        }
        stmt.bindLong(13, entity.getNotToast() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row, which can be nonzero
        // when the row also carries other columns. A NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public XgRepairMsg readEntity(Cursor cursor, int offset) {
        // The arguments follow the full constructor's parameter order. Nullable columns become
        // null through isNull, while primitive columns are read directly, so a NULL there would
        // come back as 0 or false.
        XgRepairMsg entity = new XgRepairMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sourceNickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sourcePhone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // repairmanName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // repairmanPhone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // messageType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
            cursor.getInt(offset + 10), // readState
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // username
            cursor.getShort(offset + 12) != 0 // notToast
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, XgRepairMsg entity, int offset) {
        // Refreshes an existing instance in place, overwriting every field from the row, including
        // setting absent strings to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setSourceNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSourcePhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRepairmanName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRepairmanPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessageType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReadState(cursor.getInt(offset + 10));
        entity.setUsername(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNotToast(cursor.getShort(offset + 12) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(XgRepairMsg entity, long rowId) {
        // rowId is the rowid returned by the insert. If the id was bound, this equals that id; if
        // it was null, it is the value SQLite chose. Either way the entity ends up with its stored
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(XgRepairMsg entity) {
        // getKey accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(XgRepairMsg entity) {
        // Unlike getKey, this dereferences the entity directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this entity in place.
        return true;
    }

}
