/*
 * Stand-in for Tencent XG push's XGPushTextMessage (com.tencent.android.tpush), which no registry here serves:
 * a pushed text message.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private String content;
    private String customContent;

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
