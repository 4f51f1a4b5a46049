/*
 * One step of a repair timeline: when it happened (milliseconds) and what happened.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.data;

public class Node {

    private final long time;
    private final String content;

    public Node(long time, String content) {
        this.time = time;
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
