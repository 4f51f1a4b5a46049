/*
 * Keeps push messages in the SQLite table t_xg_message through DatabaseHelper, one row per
 * DeviceState, scoped to the username that PreferenceStore holds at the time of each call. Rows
 * are written unread and flipped to read in bulk for the current user, while deletion goes by row
 * id alone.
 */
package com.pelralia.threefivetwoaircleaner.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.domain.DeviceState;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The push messages (t_xg_message) of the user stored in PreferenceStore.
 */
public class MessageDao {

    private PreferenceStore session;

    public MessageDao() {
        session = new PreferenceStore(MyApplication.getInstance());
    }

    /** Stores a message just received, unread, with the current time. */
    public void save(DeviceState message) {
        ContentValues values = new ContentValues();
        // The username is read at save time, so messages saved under one login are not loaded for
        // another user.
        values.put("username", session.getUsername());
        values.put("content", message.getContent());
        values.put("data", message.getData());
        values.put("mac", message.getMac());
        values.put("msg_type", message.getMsgType());
        values.put("url", message.getUrl());
        // receive_time in epoch milliseconds is the sort key that loadMessages orders by.
        values.put("receive_time", System.currentTimeMillis());
        values.put("is_read", 0);
        DatabaseHelper.getInstance().insert("t_xg_message", values);
    }

    /** The user's messages, newest first. */
    public List loadMessages() {
        // A raw List holding DeviceState objects; it is empty when the user has no rows.
        List messages = new ArrayList();
        Cursor cursor = DatabaseHelper.getInstance().query(
                "SELECT * FROM t_xg_message WHERE username=? ORDER BY receive_time DESC",
                new String[]{session.getUsername()});
        while (cursor.moveToNext()) {
            DeviceState message = new DeviceState();
            // Columns are looked up by name on every row, so the column order of SELECT * does not
            // matter.
            message.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            message.setContent(cursor.getString(cursor.getColumnIndex("content")));
            message.setData(cursor.getString(cursor.getColumnIndex("data")));
            message.setMac(cursor.getString(cursor.getColumnIndex("mac")));
            message.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
            message.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            message.setReceiveTime(cursor.getLong(cursor.getColumnIndex("receive_time")));
            message.setReadState(cursor.getInt(cursor.getColumnIndex("is_read")));
            messages.add(message);
        }
        cursor.close();
        return messages;
    }

    public void markAllRead() {
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        // Only the current user's rows change; other users' messages keep their read state.
        DatabaseHelper.getInstance().update("t_xg_message", values, "username=?",
                new String[]{session.getUsername()});
    }

    /** Deletes by _id, so pass a message from loadMessages. */
    public void deleteMessage(DeviceState message) {
        // Unlike the other statements this one ignores username, so the row with that id goes
        // whichever user owns it.
        DatabaseHelper.getInstance().delete("t_xg_message", "_id=?",
                new String[]{message.getId() + ""});
    }
}
