/*
 * Maps XgShareMsg entities to rows of the XG_SHARE_MSG table for greenDAO, one column per
 * Properties entry in the order of the entity's full constructor. A null id lets SQLite pick the
 * row id on insert, which updateKeyAfterInsert copies back into the entity.
 */
package com.pelralia.threefivetwoaircleaner.store.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Entities are keyed by the boxed Long id, where null means the row has not been inserted yet.
 */
public class XgShareMsgDao extends AbstractDao<XgShareMsg, Long> {

    /**
     * The same table name appears literally in createTable and dropTable, so it must be changed in
     * all three places together.
     */
    public static final String TABLENAME = "XG_SHARE_MSG";

    /**
     * Each Property gives its ordinal, Java type, field name, primary-key flag and column name.
     * The ordinal equals the offset used in readEntity and is one less than the bind index used in
     * bindValues.
     */
    public static class Properties {
        /**
         * Id maps to "_id", which as INTEGER PRIMARY KEY becomes the table's rowid alias.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property MessageType = new Property(2, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        /**
         * Unlike the repair message table, time here is a String stored as nullable TEXT rather
         * than a NOT NULL number.
         */
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property MacAddress = new Property(5, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property DeviceName = new Property(6, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property TargetNickName = new Property(7, String.class, "targetNickName", false, "TARGET_NICK_NAME");
        public final static Property SourceNickName = new Property(8, String.class, "sourceNickName", false, "SOURCE_NICK_NAME");
        public final static Property SourcePhone = new Property(9, String.class, "sourcePhone", false, "SOURCE_PHONE");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        /**
         * ReadState, AgreeState and AcceptTime are primitives, so their columns are NOT NULL and
         * they are bound and read without null checks.
         */
        public final static Property ReadState = new Property(11, int.class, "readState", false, "READ_STATE");
        public final static Property AgreeState = new Property(12, int.class, "agreeState", false, "AGREE_STATE");
        public final static Property AcceptTime = new Property(13, long.class, "acceptTime", false, "ACCEPT_TIME");
        public final static Property Username = new Property(14, String.class, "username", false, "USERNAME");
        /**
         * NotToast is stored as INTEGER 1 for true and 0 for false.
         */
        public final static Property NotToast = new Property(15, boolean.class, "notToast", false, "NOT_TOAST");
    }


    public XgShareMsgDao(DaoConfig config) {
        super(config);
    }

    public XgShareMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes creation a no-op when the table already exists, instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There are sixteen columns, declared in Properties ordinal order. Only the four
        // primitive-backed columns (READ_STATE, AGREE_STATE, ACCEPT_TIME, NOT_TOAST) are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"XG_SHARE_MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT ," + // 1: type
                "\"MESSAGE_TYPE\" TEXT ," + // 2: messageType
                "\"LABEL\" TEXT ," + // 3: label
                "\"TIME\" TEXT ," + // 4: time
                "\"MAC_ADDRESS\" TEXT ," + // 5: macAddress
                "\"DEVICE_NAME\" TEXT ," + // 6: deviceName
                "\"TARGET_NICK_NAME\" TEXT ," + // 7: targetNickName
                "\"SOURCE_NICK_NAME\" TEXT ," + // 8: sourceNickName
                "\"SOURCE_PHONE\" TEXT ," + // 9: sourcePhone
                "\"CONTENT\" TEXT ," + // 10: content
                "\"READ_STATE\" INTEGER NOT NULL ," + // 11: readState
                "\"AGREE_STATE\" INTEGER NOT NULL ," + // 12: agreeState
                "\"ACCEPT_TIME\" INTEGER NOT NULL ," + // 13: acceptTime
                "\"USERNAME\" TEXT ," + // 14: username
                "\"NOT_TOAST\" INTEGER NOT NULL );"); // 15: notToast
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing false makes dropping a missing table an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XG_SHARE_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, XgShareMsg entity) {
        // The statement is reused across inserts, so bindings are cleared first. This makes every
        // skipped null field bind as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving a null id unbound inserts NULL into the rowid alias column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(3, messageType);
        }
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
        // Because time is a String here, it goes through the same null check as the other text
        // fields and may be stored as NULL.
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(6, macAddress);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(7, deviceName);
        }
        String targetNickName = entity.getTargetNickName();
        if (targetNickName != null) {
            stmt.bindString(8, targetNickName);
        }
        String sourceNickName = entity.getSourceNickName();
        if (sourceNickName != null) {
            stmt.bindString(9, sourceNickName);
        }
        String sourcePhone = entity.getSourcePhone();
        if (sourcePhone != null) {
            stmt.bindString(10, sourcePhone);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        // These three primitives are always bound. For example, agreeState 0 and acceptTime 0 are
        // written as 0, not NULL.
        stmt.bindLong(12, entity.getReadState());
        stmt.bindLong(13, entity.getAgreeState());
        stmt.bindLong(14, entity.getAcceptTime());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(15, username);
        }
        // Converts the boolean to 1 or 0 for the INTEGER column.
        stmt.bindLong(16, entity.getNotToast() ? 1L : 0L);
    }

    /**
     * This overload performs the same binding on a plain Android SQLiteStatement, using identical
     * indices. Keep it in step with the DatabaseStatement version whenever columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, XgShareMsg entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(3, messageType);
        }
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(6, macAddress);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(7, deviceName);
        }
        String targetNickName = entity.getTargetNickName();
        if (targetNickName != null) {
            stmt.bindString(8, targetNickName);
        }
        String sourceNickName = entity.getSourceNickName();
        if (sourceNickName != null) {
            stmt.bindString(9, sourceNickName);
        }
        String sourcePhone = entity.getSourcePhone();
        if (sourcePhone != null) {
            stmt.bindString(10, sourcePhone);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getReadState());
        stmt.bindLong(13, entity.getAgreeState());
        stmt.bindLong(14, entity.getAcceptTime());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(15, username);
        }
        stmt.bindLong(16, entity.getNotToast() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset shifts all reads when this entity's columns do not start at cursor column 0.
        // A NULL _id returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public XgShareMsg readEntity(Cursor cursor, int offset) {
        // Arguments are in the order of the full constructor's parameters. Nullable text columns
        // go through isNull, while the int, long and boolean columns are read directly, so a NULL
        // in them would read as 0 or false.
        XgShareMsg entity = new XgShareMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // messageType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // label
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // macAddress
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // targetNickName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sourceNickName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sourcePhone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.getInt(offset + 11), // readState
            cursor.getInt(offset + 12), // agreeState
            cursor.getLong(offset + 13), // acceptTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // username
            cursor.getShort(offset + 15) != 0 // notToast
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, XgShareMsg entity, int offset) {
        // Overwrites every field of the given instance from the row, so previously set values are
        // not preserved.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessageType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // time is read as a String, matching its TEXT column.
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMacAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTargetNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSourceNickName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSourcePhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReadState(cursor.getInt(offset + 11));
        entity.setAgreeState(cursor.getInt(offset + 12));
        // acceptTime uses getLong because the field is a long; getInt would truncate values beyond
        // the int range.
        entity.setAcceptTime(cursor.getLong(offset + 13));
        entity.setUsername(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Any nonzero stored value reads as true; 0 reads as false.
        entity.setNotToast(cursor.getShort(offset + 15) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(XgShareMsg entity, long rowId) {
        // Stores the rowid SQLite returned for the insert into the entity and returns it as the
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(XgShareMsg entity) {
        // A null entity produces a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(XgShareMsg entity) {
        // There is no null guard here, so the entity passed must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True means greenDAO may issue updates for existing rows of this type.
        return true;
    }

}
