/*
 * Response model whose data carries one evaluation: a content text, an evaluation date kept as a
 * String, and an int score.
 */
package com.pelralia.threefivetwoaircleaner.network.http.server.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

public class GetEvaluationResult extends HttpResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String content;
        private String evaluateDate;
        private int score;

        public String getContent() {
            return content;
        }

        public String getEvaluateDate() {
            return evaluateDate;
        }

        /**
         * The field is an int but the getter returns float, so a stored 7 comes back as 7.0f, and
         * setScore accepts only whole numbers.
         */
        public float getScore() {
            return score;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEvaluateDate(String evaluateDate) {
            this.evaluateDate = evaluateDate;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
