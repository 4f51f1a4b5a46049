/*
 * Holds the result of an HTTP call that returns one group of link strings. The outer class adds a
 * single SystemLink field to whatever HttpResult carries. SystemLink is a plain bean of string
 * fields plus a numeric timestamp. Nothing here checks or transforms values: each getter returns
 * exactly what was last stored. Unset strings stay null and an unset timestamp stays 0.
 */
package com.pelralia.threefivetwoaircleaner.network.http.tool.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

/**
 * 获取系统配置的连接信息
 */
public class GetSystemLinkResult extends HttpResult {
    /**
     * Null until setSystemLink is called, so callers must check getSystemLink() before reading any
     * link from it.
     */
    private SystemLink systemLink;

    public SystemLink getSystemLink() {
        return systemLink;
    }

    public void setSystemLink(SystemLink systemLink) {
        this.systemLink = systemLink;
    }

    /**
     * Static nested, so it can be created without an outer instance. Every field is independent,
     * and none is checked for format or emptiness.
     */
    public static class SystemLink {

        private String id;
        private String officialWebsite;
        private String userAgreementLink;
        private String onlineRequestLink;
        private String airUsageLink;
        private String detectorUsageLink;
        private String filterLink;
        private String mallLink;
        private String problemLink;
        private String errorLink;
        private String x50airUsageLink;
        private String draughtUsageLink;
        /**
         * A primitive long, so it reads 0 rather than null when never set.
         */
        private long timestamp;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOfficialWebsite() {
            return officialWebsite;
        }

        /**
         * Unlike most setters here, this one returns this, so calls can be chained, e.g.
         * link.setOfficialWebsite(a).setX50airUsageLink(b).
         */
        public SystemLink setOfficialWebsite(String officialWebsite) {
            this.officialWebsite = officialWebsite;
            return this;
        }

        public String getUserAgreementLink() {
            return userAgreementLink;
        }

        public void setUserAgreementLink(String userAgreementLink) {
            this.userAgreementLink = userAgreementLink;
        }

        public String getOnlineRequestLink() {
            return onlineRequestLink;
        }

        public void setOnlineRequestLink(String onlineRequestLink) {
            this.onlineRequestLink = onlineRequestLink;
        }

        public String getAirUsageLink() {
            return airUsageLink;
        }

        public void setAirUsageLink(String airUsageLink) {
            this.airUsageLink = airUsageLink;
        }

        public String getDetectorUsageLink() {
            return detectorUsageLink;
        }

        public void setDetectorUsageLink(String detectorUsageLink) {
            this.detectorUsageLink = detectorUsageLink;
        }

        public String getFilterLink() {
            return filterLink;
        }

        public void setFilterLink(String filterLink) {
            this.filterLink = filterLink;
        }

        public String getMallLink() {
            return mallLink;
        }

        public void setMallLink(String mallLink) {
            this.mallLink = mallLink;
        }

        public String getProblemLink() {
            return problemLink;
        }

        public void setProblemLink(String problemLink) {
            this.problemLink = problemLink;
        }

        public String getErrorLink() {
            return errorLink;
        }

        public void setErrorLink(String errorLink) {
            this.errorLink = errorLink;
        }

        public String getX50airUsageLink() {
            return x50airUsageLink;
        }

        /**
         * Also returns this for chaining. The other setters return void, so only this one and
         * setOfficialWebsite can start or continue a chain.
         */
        public SystemLink setX50airUsageLink(String x50airUsageLink) {
            this.x50airUsageLink = x50airUsageLink;
            return this;
        }

        public String getDraughtUsageLink() {
            return draughtUsageLink;
        }

        public void setDraughtUsageLink(String draughtUsageLink) {
            this.draughtUsageLink = draughtUsageLink;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
