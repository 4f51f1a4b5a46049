/*
 * Holds one pushed device-sharing message: a MAC address and device name, a source nickname and
 * phone, a target nickname, a label, text, a time kept as a string, an accept time, a read state,
 * an agree state, the owning user name and a notToast flag. Every string field starts as an empty
 * string rather than null. equals compares four of these strings and treats two messages as equal
 * when macAddress, username, sourcePhone and messageType all match. writeToParcel and the
 * protected Parcel constructor must list the sixteen fields in the same order, and CREATOR
 * connects that constructor to the platform.
 */
package com.pelralia.threefivetwoaircleaner.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class XgShareMsg implements Parcelable {
    /**
     * Like the other string fields, this starts as "", so an instance built with the no-argument
     * constructor has non-null strings for equals to call methods on.
     */
    private String type = "";
    private Long id;
    private String messageType = "";
    private String label = "";
    /**
     * Unlike the other two message classes, time is a String here and goes through writeString and
     * readString rather than a long.
     */
    private String time = "";
    private String macAddress = "";
    private String deviceName = "";
    private String targetNickName = "";
    private String sourceNickName = "";
    private String sourcePhone = "";
    private String content = "";
    private int readState;
    /**
     * Compared against STATE_AGREE_OK (1) and STATE_AGREE_NOT (2), which reuse the values of the
     * read constants; the default 0 matches neither.
     */
    private int agreeState;
    private long acceptTime;
    private String username = "";
    private boolean notToast;

    public static final int STATE_READ_OK = 1;
    public static final int STATE_READ_NOT = 2;
    public static final int STATE_AGREE_OK = 1;
    public static final int STATE_AGREE_NOT = 2;

    public long getAcceptTime() {
        return acceptTime;
    }

    public int getAgreeState() {
        return agreeState;
    }

    public String getContent() {
        return content;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getMacAddress() {
        return macAddress;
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

    public String getSourceNickName() {
        return sourceNickName;
    }

    public String getSourcePhone() {
        return sourcePhone;
    }

    public String getTargetNickName() {
        return targetNickName;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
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

    public void setAgreeState(int agreeState) {
        this.agreeState = agreeState;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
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

    public void setSourceNickName(String sourceNickName) {
        this.sourceNickName = sourceNickName;
    }

    public void setSourcePhone(String sourcePhone) {
        this.sourcePhone = sourcePhone;
    }

    public void setTargetNickName(String targetNickName) {
        this.targetNickName = targetNickName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Prints only some fields; id, type, label, the nicknames, sourcePhone, acceptTime and
        // notToast are left out.
        return "XgShareMsg{" +
                "messageType='" + messageType + '\'' +
                ", time='" + time + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", content='" + content + '\'' +
                ", readState=" + readState +
                ", agreeState=" + agreeState +
                ", username='" + username + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true before any field is read.
        if (this == o) {
            return true;
        }
        // Requires the exact class, so an instance of a subclass is never equal to a plain
        // XgShareMsg.
        if (o == null || XgShareMsg.class != o.getClass()) {
            return false;
        }
        XgShareMsg xgShareMsg = (XgShareMsg) o;
        // Only these four fields count, so id, time, content and both states are ignored. For
        // example, two messages for the same device, user, sender phone and message type compare
        // equal even if one has readState 1 and the other 2.
        return this.macAddress.equals(xgShareMsg.getMacAddress()) && this.username.equals(xgShareMsg.getUsername()) && this.sourcePhone.equals(xgShareMsg.getSourcePhone()) && this.messageType.equals(xgShareMsg.getMessageType());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{macAddress, username, sourcePhone, messageType});
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id may still be null before the message is stored
        dest.writeValue(this.id);
        dest.writeString(this.type);
        dest.writeString(this.messageType);
        dest.writeString(this.label);
        dest.writeString(this.time);
        dest.writeString(this.macAddress);
        dest.writeString(this.deviceName);
        dest.writeString(this.targetNickName);
        dest.writeString(this.sourceNickName);
        dest.writeString(this.sourcePhone);
        dest.writeString(this.content);
        // readState and agreeState are written one after the other. They must be read in the same
        // order, or the two values swap without any error.
        dest.writeInt(this.readState);
        dest.writeInt(this.agreeState);
        dest.writeLong(this.acceptTime);
        dest.writeString(this.username);
        dest.writeByte(this.notToast ? (byte) 1 : (byte) 0);
    }

    /**
     * Assigns the arguments as given; passing null for a string replaces the empty-string default
     * with null.
     */
    public XgShareMsg(Long id, String type, String messageType, String label, String time, String macAddress, String deviceName, String targetNickName,
                      String sourceNickName, String sourcePhone, String content, int readState, int agreeState, long acceptTime, String username, boolean notToast) {
        this.id = id;
        this.type = type;
        this.messageType = messageType;
        this.label = label;
        this.time = time;
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.targetNickName = targetNickName;
        this.sourceNickName = sourceNickName;
        this.sourcePhone = sourcePhone;
        this.content = content;
        this.readState = readState;
        this.agreeState = agreeState;
        this.acceptTime = acceptTime;
        this.username = username;
        this.notToast = notToast;
    }

    /**
     * Leaves the strings at "", id null, and the numbers and notToast at their zero values.
     */
    public XgShareMsg() {
    }

    /**
     * Mirrors writeToParcel field by field; each read overwrites the empty-string default with
     * whatever value was written.
     */
    protected XgShareMsg(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.type = in.readString();
        this.messageType = in.readString();
        this.label = in.readString();
        this.time = in.readString();
        this.macAddress = in.readString();
        this.deviceName = in.readString();
        this.targetNickName = in.readString();
        this.sourceNickName = in.readString();
        this.sourcePhone = in.readString();
        this.content = in.readString();
        this.readState = in.readInt();
        this.agreeState = in.readInt();
        this.acceptTime = in.readLong();
        this.username = in.readString();
        this.notToast = in.readByte() != 0;
    }

    /**
     * The platform uses this to rebuild instances from a Parcel; newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<XgShareMsg> CREATOR = new Parcelable.Creator<XgShareMsg>() {
        @Override
        public XgShareMsg createFromParcel(Parcel source) {
            return new XgShareMsg(source);
        }

        @Override
        public XgShareMsg[] newArray(int size) {
            return new XgShareMsg[size];
        }
    };
}
