/*
 * Holds one pushed repair message: a source nickname and phone, a repairman name and phone, a
 * device name, two type strings, text, a send time as a long, a read state, the owning user name
 * and a notToast flag. Getters and setters only read and write the fields, with no checks. The
 * object travels between Android components as a Parcelable. writeToParcel and the protected
 * Parcel constructor share one fixed thirteen-field order, and CREATOR hands the Parcel
 * constructor to the platform.
 */
package com.pelralia.threefivetwoaircleaner.model;

import android.os.Parcel;
import android.os.Parcelable;

public class XgRepairMsg implements Parcelable {
    private Long id;
    private String type;
    private long time;
    private String sourceNickName;
    private String sourcePhone;
    private String repairmanName;
    private String repairmanPhone;
    private String deviceName;
    private String messageType;
    private String content;
    /**
     * Expected to be STATE_READ_OK (1) or STATE_READ_NOT (2), but nothing here checks it; the
     * no-argument constructor leaves it at 0.
     */
    private int readState;
    private String username;
    private boolean notToast;

    public static final int STATE_READ_OK = 1;
    public static final int STATE_READ_NOT = 2;

    public String getContent() {
        return content;
    }

    public String getDeviceName() {
        return deviceName;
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

    public String getRepairmanName() {
        return repairmanName;
    }

    public String getRepairmanPhone() {
        return repairmanPhone;
    }

    public String getSourceNickName() {
        return sourceNickName;
    }

    public String getSourcePhone() {
        return sourcePhone;
    }

    public long getTime() {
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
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

    public void setRepairmanName(String repairmanName) {
        this.repairmanName = repairmanName;
    }

    public void setRepairmanPhone(String repairmanPhone) {
        this.repairmanPhone = repairmanPhone;
    }

    public void setSourceNickName(String sourceNickName) {
        this.sourceNickName = sourceNickName;
    }

    public void setSourcePhone(String sourcePhone) {
        this.sourcePhone = sourcePhone;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in the parcel needs special handling such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id may still be null before the message is stored
        dest.writeValue(this.id);
        dest.writeString(this.type);
        dest.writeLong(this.time);
        dest.writeString(this.sourceNickName);
        dest.writeString(this.sourcePhone);
        dest.writeString(this.repairmanName);
        dest.writeString(this.repairmanPhone);
        dest.writeString(this.deviceName);
        dest.writeString(this.messageType);
        dest.writeString(this.content);
        // Here readState is written before username and notToast, which differs from XgNoticeMsg.
        // The Parcel constructor below must keep this class's own order and not another class's.
        dest.writeInt(this.readState);
        dest.writeString(this.username);
        // One byte, 1 for true and 0 for false; it is read back as true for any non-zero byte.
        dest.writeByte((byte) (this.notToast ? 1 : 0));
    }

    /**
     * Assigns every argument as given with no validation; null strings stay null and go through
     * writeString as null strings.
     */
    public XgRepairMsg(Long id, String type, long time, String sourceNickName, String sourcePhone, String repairmanName, String repairmanPhone, String deviceName,
                       String messageType, String content, int readState, String username, boolean notToast) {
        this.id = id;
        this.type = type;
        this.time = time;
        this.sourceNickName = sourceNickName;
        this.sourcePhone = sourcePhone;
        this.repairmanName = repairmanName;
        this.repairmanPhone = repairmanPhone;
        this.deviceName = deviceName;
        this.messageType = messageType;
        this.content = content;
        this.readState = readState;
        this.username = username;
        this.notToast = notToast;
    }

    /**
     * Leaves every string and the id null, and time, readState and notToast at their zero values
     * until setters run.
     */
    public XgRepairMsg() {
    }

    /**
     * Each read takes the next value in the order writeToParcel wrote it. One mismatched position
     * shifts every later field, for example reading a phone string into the repairman name.
     */
    protected XgRepairMsg(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.type = in.readString();
        this.time = in.readLong();
        this.sourceNickName = in.readString();
        this.sourcePhone = in.readString();
        this.repairmanName = in.readString();
        this.repairmanPhone = in.readString();
        this.deviceName = in.readString();
        this.messageType = in.readString();
        this.content = in.readString();
        this.readState = in.readInt();
        this.username = in.readString();
        this.notToast = in.readByte() != 0;
    }

    /**
     * The platform entry point for unparcelling; createFromParcel delegates to the protected
     * constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<XgRepairMsg> CREATOR = new Parcelable.Creator<XgRepairMsg>() {
        @Override
        public XgRepairMsg createFromParcel(Parcel source) {
            return new XgRepairMsg(source);
        }

        @Override
        public XgRepairMsg[] newArray(int size) {
            return new XgRepairMsg[size];
        }
    };
}
