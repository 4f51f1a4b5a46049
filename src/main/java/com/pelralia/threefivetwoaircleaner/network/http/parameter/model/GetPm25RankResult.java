/*
 * Response model whose data holds six independent int counters, one for each named band from
 * excellent to serious. It stores the values only and derives nothing from them.
 */
package com.pelralia.threefivetwoaircleaner.network.http.parameter.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

public class GetPm25RankResult extends HttpResult {
    /**
     * Stays null until setData runs, so getData can return null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Every counter defaults to 0, so a band missing from the response reads as zero. Any total
     * must be summed outside this class, for example 3 + 5 + 1 + 0 + 0 + 2 = 11.
     */
    public static class Data {
        private int excellentCount;
        private int goodCount;
        private int heavyCount;
        private int moderateCount;
        private int seriousCount;
        private int slightlyCount;

        public int getExcellentCount() {
            return excellentCount;
        }

        public int getGoodCount() {
            return goodCount;
        }

        public int getHeavyCount() {
            return heavyCount;
        }

        public int getModerateCount() {
            return moderateCount;
        }

        public int getSeriousCount() {
            return seriousCount;
        }

        public int getSlightlyCount() {
            return slightlyCount;
        }

        public void setExcellentCount(int excellentCount) {
            this.excellentCount = excellentCount;
        }

        public void setGoodCount(int goodCount) {
            this.goodCount = goodCount;
        }

        public void setHeavyCount(int heavyCount) {
            this.heavyCount = heavyCount;
        }

        public void setModerateCount(int moderateCount) {
            this.moderateCount = moderateCount;
        }

        public void setSeriousCount(int seriousCount) {
            this.seriousCount = seriousCount;
        }

        public void setSlightlyCount(int slightlyCount) {
            this.slightlyCount = slightlyCount;
        }
    }
}
