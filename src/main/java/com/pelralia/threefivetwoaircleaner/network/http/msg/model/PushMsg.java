/*
 * Holds a response's data as a list of PushData items, each carrying a content string and a custom
 * string; the setters return their own object so calls can be chained.
 */
package com.pelralia.threefivetwoaircleaner.network.http.msg.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import java.util.List;

public class PushMsg extends HttpResult {
    private List<PushData> data;

    public List<PushData> getData() {
        return data;
    }

    public PushMsg setData(List<PushData> data) {
        this.data = data;
        return this;
    }

    /**
     * PushData is an inner, non-static class, so every PushData instance is bound to an enclosing
     * PushMsg.
     */
    public class PushData {
        private String content;
        private String custom;

        public String getContent() {
            return content;
        }

        public String getCustom() {
            return custom;
        }

        public PushData setContent(String content) {
            this.content = content;
            return this;
        }

        public PushData setCustom(String custom) {
            this.custom = custom;
            return this;
        }
    }
}
