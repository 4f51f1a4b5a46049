/*
 * One row of the message summary list: the kind of message (its type text is also the row title),
 * the content and time of the newest message of that kind, and how many of them are unread.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.data;

public class Message {

    private String type;
    private String content;
    private long time;
    private int count;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
