/*
 * Holds one pushed notice message: an id, two type strings, a send time and an accept time as
 * longs, a url, text, the owning user name, a notToast flag and a read state, with plain getters
 * and setters. Instances are passed between Android components as a Parcelable. writeToParcel
 * writes the ten fields in one fixed order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order. A field that is added or moved must change in both
 * places at once, or every later field is read from the wrong bytes.
 */
package com.pelralia.threefivetwoaircleaner.model;

import android.os.Parcel;
import android.os.Parcelable;

public class XgNoticeMsg implements Parcelable {
    /**
     * Boxed so it can be null; writeValue and readValue carry that null through a parcel.
     */
    private Long id;
    private String type;
    private String messageType;
    private long time;
    private String url;
    private String content;
    private long acceptTime;
    private String username;
    private boolean notToast;
    /**
     * Compared against STATE_READ_OK (1) and STATE_READ_NOT (2). A message made with the
     * no-argument constructor starts at 0, which matches neither.
     */
    private int readState;

    public static final int STATE_READ_OK = 1;
    public static final int STATE_READ_NOT = 2;

    public long getAcceptTime() {
        return acceptTime;
    }

    public String getContent() {
        return content;
    }

    public Long getId() {
        return id;
    }

    public String getMessageType() {
        return messageType;
    }

    public boolean getNotToast() {
        return notToast;
    }

    public int getReadState() {
        return readState;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public boolean isNotToast() {
        return notToast;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setNotToast(boolean notToast) {
        this.notToast = notToast;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "XgNoticeMsg{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", messageType='" + messageType + '\'' +
                ", time=" + time +
                ", url='" + url + '\'' +
                ", content='" + content + '\'' +
                ", acceptTime=" + acceptTime +
                ", username='" + username + '\'' +
                ", notToast=" + notToast +
                ", readState=" + readState +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id is written as a null marker and
        // comes back as null from readValue in the Parcel constructor.
        dest.writeValue(this.id);
        dest.writeString(this.type);
        dest.writeString(this.messageType);
        dest.writeLong(this.time);
        dest.writeString(this.url);
        dest.writeString(this.content);
        dest.writeLong(this.acceptTime);
        dest.writeString(this.username);
        // The boolean is written as one byte, 1 for true and 0 for false; the reader takes any
        // non-zero byte as true.
        dest.writeByte(this.notToast ? (byte) 1 : (byte) 0);
        dest.writeInt(this.readState);
    }

    public XgNoticeMsg(Long id,String type, String messageType, long time, String url, String content, long acceptTime,
                       String username, boolean notToast, int readState) {
        this.id = id;
        this.type = type;
        this.messageType = messageType;
        this.time = time;
        this.url = url;
        this.content = content;
        this.acceptTime = acceptTime;
        this.username = username;
        this.notToast = notToast;
        this.readState = readState;
    }

    public XgNoticeMsg() {
    }

    protected XgNoticeMsg(Parcel in) {
        // Reads must follow writeToParcel exactly: id, type, messageType, time, url, content,
        // acceptTime, username, notToast, readState.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.type = in.readString();
        this.messageType = in.readString();
        this.time = in.readLong();
        this.url = in.readString();
        this.content = in.readString();
        this.acceptTime = in.readLong();
        this.username = in.readString();
        this.notToast = in.readByte() != 0;
        this.readState = in.readInt();
    }

    /**
     * The platform uses this to rebuild instances from a Parcel; newArray only allocates an array
     * of nulls of the given size.
     */
    public static final Parcelable.Creator<XgNoticeMsg> CREATOR = new Parcelable.Creator<XgNoticeMsg>() {
        @Override
        public XgNoticeMsg createFromParcel(Parcel source) {
            return new XgNoticeMsg(source);
        }

        @Override
        public XgNoticeMsg[] newArray(int size) {
            return new XgNoticeMsg[size];
        }
    };
}
