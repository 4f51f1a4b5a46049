package com.pelralia.threefivetwoaircleaner.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.domain.DeviceState;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The push messages (t_xg_message) of the user stored in PreferenceStore. Columns go into
 * DeviceState fields with other names: content into title, data into subtitle, mac into
 * description, url into link, msg_type into temperature, receive_time into updatedAt, is_read
 * into rank and _id into humidity.
 */
public class MessageDao {

    private PreferenceStore session;

    public MessageDao() {
        session = new PreferenceStore(MyApplication.getInstance());
    }

    /** Stores a message just received, unread, with the current time. */
    public void save(DeviceState message) {
        ContentValues values = new ContentValues();
        values.put("username", session.getUsername());
        values.put("content", message.getTitle());
        values.put("data", message.getSubtitle());
        values.put("mac", message.getDescription());
        values.put("msg_type", message.getTemperature());
        values.put("url", message.getLink());
        values.put("receive_time", System.currentTimeMillis());
        values.put("is_read", 0);
        DatabaseHelper.getInstance().insert("t_xg_message", values);
    }

    /** The user's messages, newest first. */
    public List loadMessages() {
        List messages = new ArrayList();
        Cursor cursor = DatabaseHelper.getInstance().query(
                "SELECT * FROM t_xg_message WHERE username=? ORDER BY receive_time DESC",
                new String[]{session.getUsername()});
        while (cursor.moveToNext()) {
            DeviceState message = new DeviceState();
            message.setHumidity(cursor.getInt(cursor.getColumnIndex("_id")));
            message.setTitle(cursor.getString(cursor.getColumnIndex("content")));
            message.setSubtitle(cursor.getString(cursor.getColumnIndex("data")));
            message.setDescription(cursor.getString(cursor.getColumnIndex("mac")));
            message.setTemperature(cursor.getInt(cursor.getColumnIndex("msg_type")));
            message.setLink(cursor.getString(cursor.getColumnIndex("url")));
            message.setUpdatedAt(cursor.getLong(cursor.getColumnIndex("receive_time")));
            message.setRank(cursor.getInt(cursor.getColumnIndex("is_read")));
            messages.add(message);
        }
        cursor.close();
        return messages;
    }

    public void markAllRead() {
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        DatabaseHelper.getInstance().update("t_xg_message", values, "username=?",
                new String[]{session.getUsername()});
    }

    /** Deletes by the _id held in humidity, so pass a message from loadMessages. */
    public void deleteMessage(DeviceState message) {
        DatabaseHelper.getInstance().delete("t_xg_message", "_id=?",
                new String[]{message.getHumidity() + ""});
    }
}
