package com.pelralia.threefivetwoaircleaner.domain;

/**
 * One entry of the user's feedback list: the question, the service reply and their times.
 */
public class DownloadInfo {

    private String id;
    private String content;
    private String reply;
    private long feedbackTime;
    private long replyTime;
    private int type;
    private boolean checked;

    public void setId(String id) { this.id = id; }
    public String getId() { return id; }

    public void setContent(String content) { this.content = content; }
    public String getContent() { return content; }

    public void setReply(String reply) { this.reply = reply; }
    /** The service reply, empty while there is none. */
    public String getReply() { return reply; }

    public void setFeedbackTime(long feedbackTime) { this.feedbackTime = feedbackTime; }
    /** The feedback time in epoch milliseconds. */
    public long getFeedbackTime() { return feedbackTime; }

    public void setReplyTime(long replyTime) { this.replyTime = replyTime; }
    /** The reply time in epoch milliseconds. */
    public long getReplyTime() { return replyTime; }

    public void setType(int type) { this.type = type; }
    /** 1 for an entry loaded from the server. */
    public int getType() { return type; }

    /** Whether the entry is checked for deletion. */
    public void setChecked(boolean checked) { this.checked = checked; }
}
