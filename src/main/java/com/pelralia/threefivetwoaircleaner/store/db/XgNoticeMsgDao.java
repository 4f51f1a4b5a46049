/*
 * Maps XgNoticeMsg entities to rows of the XG_NOTICE_MSG table for greenDAO, one column per
 * Properties entry in the order of the entity's full constructor.
 */
package com.pelralia.threefivetwoaircleaner.store.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelralia.threefivetwoaircleaner.model.XgNoticeMsg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keeps an XgNoticeMsg and one XG_NOTICE_MSG row in step by position, as DeviceDao does. Each
 * Properties ordinal is a column index in createTable and readEntity and one less than a bind
 * index in bindValues. Unlike DEVICE, the key is a nullable Long in an INTEGER PRIMARY KEY column
 * named _id. A message saved without an id gets one from SQLite, and updateKeyAfterInsert copies
 * it back into the entity. readKey and hasKey both treat a null id as a missing key.
 */
public class XgNoticeMsgDao extends AbstractDao<XgNoticeMsg, Long> {

    /**
     * DaoConfig reads the table name from here. MigrationHelper keeps the old rows in
     * XG_NOTICE_MSG_TEMP while the table is rebuilt.
     */
    public static final String TABLENAME = "XG_NOTICE_MSG";

    public static class Properties {
        /**
         * A boxed Long, so a message can exist without an id. The column name is _id, and
         * MigrationHelper never fills a new key column with 0 because it skips primaryKey entries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property MessageType = new Property(2, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property AcceptTime = new Property(6, long.class, "acceptTime", false, "ACCEPT_TIME");
        public final static Property Username = new Property(7, String.class, "username", false, "USERNAME");
        /**
         * Stored as 1 or 0 in an INTEGER NOT NULL column.
         */
        public final static Property NotToast = new Property(8, boolean.class, "notToast", false, "NOT_TOAST");
        /**
         * An int read back with getInt. If a migration added this column, MigrationHelper would
         * give old rows 0 because it is a non-key primitive.
         */
        public final static Property ReadState = new Property(9, int.class, "readState", false, "READ_STATE");
    }


    public XgNoticeMsgDao(DaoConfig config) {
        super(config);
    }

    public XgNoticeMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no NOT NULL, so binding NULL for it on insert lets SQLite pick the next rowid.
        // TIME, ACCEPT_TIME, NOT_TOAST and READ_STATE are NOT NULL because their properties are
        // primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"XG_NOTICE_MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT ," + // 1: type
                "\"MESSAGE_TYPE\" TEXT ," + // 2: messageType
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"URL\" TEXT ," + // 4: url
                "\"CONTENT\" TEXT ," + // 5: content
                "\"ACCEPT_TIME\" INTEGER NOT NULL ," + // 6: acceptTime
                "\"USERNAME\" TEXT ," + // 7: username
                "\"NOT_TOAST\" INTEGER NOT NULL ," + // 8: notToast
                "\"READ_STATE\" INTEGER NOT NULL );"); // 9: readState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XG_NOTICE_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, XgNoticeMsg entity) {
        // Clearing matters for the id as well. Without it, a reused statement would insert the
        // previous message's id when the new message has none.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves placeholder 1 as NULL, so the insert gets a fresh rowid from SQLite.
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
        stmt.bindLong(4, entity.getTime());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getAcceptTime());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(8, username);
        }
        // notToast true binds 1 and false binds 0. readEntity maps any nonzero value back to true.
        stmt.bindLong(9, entity.getNotToast() ? 1L : 0L);
        stmt.bindLong(10, entity.getReadState());
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement. The two must bind
     * the same ten values at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, XgNoticeMsg entity) {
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
        stmt.bindLong(4, entity.getTime());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getAcceptTime());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(8, username);
        }
        stmt.bindLong(9, entity.getNotToast() ? 1L : 0L);
        stmt.bindLong(10, entity.getReadState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike DeviceDao, the key column can be NULL. It is checked before getLong, so a NULL
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public XgNoticeMsg readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first. time and acceptTime are read as long,
        // notToast as a nonzero getShort and readState with getInt.
        XgNoticeMsg entity = new XgNoticeMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // messageType
            cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.getLong(offset + 6), // acceptTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // username
            cursor.getShort(offset + 8) != 0, // notToast
            cursor.getInt(offset + 9) // readState
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, XgNoticeMsg entity, int offset) {
        // Overwrites all ten fields of an existing message from the row starting at offset,
        // including its id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessageType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAcceptTime(cursor.getLong(offset + 6));
        entity.setUsername(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNotToast(cursor.getShort(offset + 8) != 0);
        entity.setReadState(cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(XgNoticeMsg entity, long rowId) {
        // The rowid returned by the insert is the _id value. For example, a message inserted with
        // a null id that lands at row 42 gets id 42 here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(XgNoticeMsg entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(XgNoticeMsg entity) {
        // A null id means the message has no key yet; any non-null value counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
