/*
 * Response model whose data holds score information: a float percent, an int rank, sign day count
 * and total score, and a boolean sign flag.
 */
package com.pelralia.threefivetwoaircleaner.network.http.server.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

public class GetScoreInfoResult extends HttpResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * percent is a float with no range check here, so the response's scale is kept as it
         * arrives.
         */
        private float percent;
        private int rank;
        /**
         * The boolean uses isSign as its getter, following the JavaBeans naming for booleans, and
         * setSign sets it; it is false until set.
         */
        private boolean sign;
        private int signDayCount;
        private int totalScore;

        public float getPercent() {
            return percent;
        }

        public int getRank() {
            return rank;
        }

        public int getSignDayCount() {
            return signDayCount;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public boolean isSign() {
            return sign;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setSign(boolean sign) {
            this.sign = sign;
        }

        public void setSignDayCount(int signDayCount) {
            this.signDayCount = signDayCount;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }
    }
}
