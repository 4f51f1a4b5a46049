package com.pelralia.threefivetwoaircleaner.domain;

/**
 * A filter (滤芯) the user registered, from t_lvxin. DeviceDao says which column each field holds:
 * code = _id, subject = username, body = MAC address, summary = brand, extra = serial number,
 * level = filter life, url = position, imageUrl = description, priority = is_synch,
 * sortIndex = is_deleted, timestamp = last operation, version = operation type.
 */
public class LvXin {

    private int code;
    private String subject;
    private String body;
    private String summary;
    private String extra;
    private int level;
    private String url;
    private String imageUrl;
    private int priority;
    private int sortIndex;
    private long timestamp;
    private int version;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }

    public void setSubject(String subject) { this.subject = subject; }

    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }

    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }

    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setPriority(int priority) { this.priority = priority; }

    public void setSortIndex(int sortIndex) { this.sortIndex = sortIndex; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
}
