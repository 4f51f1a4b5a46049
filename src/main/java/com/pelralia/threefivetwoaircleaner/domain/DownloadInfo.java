package com.pelralia.threefivetwoaircleaner.domain;

/**
 * One entry of the user's feedback list: the question, the service reply and their times.
 * The list screens read it under download-style names; those getters say which value they return.
 */
public class DownloadInfo {

    private String id;
    private String content;
    private String reply;
    private long feedbackTime;
    private long replyTime;
    private int type;
    private boolean downloading;

    public void setId(String id) { this.id = id; }
    /** The feedback id. */
    public String getName() { return id; }

    public void setContent(String content) { this.content = content; }
    /** The feedback text. */
    public String getUrl() { return content; }

    public void setReply(String reply) { this.reply = reply; }
    /** The service reply, empty while there is none. */
    public String getMd5() { return reply; }

    public void setFeedbackTime(long feedbackTime) { this.feedbackTime = feedbackTime; }
    /** The feedback time in epoch milliseconds. */
    public long getDownloadedBytes() { return feedbackTime; }

    public void setReplyTime(long replyTime) { this.replyTime = replyTime; }
    /** The reply time in epoch milliseconds. */
    public long getTotalBytes() { return replyTime; }

    public void setType(int type) { this.type = type; }
    /** 1 for an entry loaded from the server. */
    public int getProgress() { return type; }

    /** Whether the entry is checked for deletion. */
    public void setDownloading(boolean downloading) { this.downloading = downloading; }
}
