/*
 * Response model that keeps two lists side by side at the top level instead of under a single data
 * field. inDatas holds full readings for a device, and outDatas holds only a pm value and a report
 * time. The two bean types differ in shape, so they cannot be merged into one list without
 * conversion.
 */
package com.pelralia.threefivetwoaircleaner.network.http.parameter.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import java.util.List;

public class SevenDaysPmResult extends HttpResult {

    /**
     * Both lists stay null until their setters run, so code reading them has to handle null as
     * well as empty.
     */
    private List<InDatasBean> inDatas;
    private List<OutDatasBean> outDatas;

    public List<InDatasBean> getInDatas() {
        return inDatas;
    }

    public List<OutDatasBean> getOutDatas() {
        return outDatas;
    }

    public void setInDatas(List<InDatasBean> inDatas) {
        this.inDatas = inDatas;
    }

    public void setOutDatas(List<OutDatasBean> outDatas) {
        this.outDatas = outDatas;
    }

    /**
     * InDatasBean has the same reading fields as GetInsidePm25Result.Value but uses float instead
     * of double, and all of its setters return void.
     */
    public static class InDatasBean {
        private float co2;
        private float humidity;
        private String id;
        private String macAddress;
        private float pmValue;
        private long reportTime;
        private float temperature;
        private long timestamp;

        public float getCo2() {
            return co2;
        }

        public float getHumidity() {
            return humidity;
        }

        public String getId() {
            return id;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public float getPmValue() {
            return pmValue;
        }

        public long getReportTime() {
            return reportTime;
        }

        public float getTemperature() {
            return temperature;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setCo2(float co2) {
            this.co2 = co2;
        }

        public void setHumidity(float humidity) {
            this.humidity = humidity;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setPmValue(float pmValue) {
            this.pmValue = pmValue;
        }

        public void setReportTime(long reportTime) {
            this.reportTime = reportTime;
        }

        public void setTemperature(float temperature) {
            this.temperature = temperature;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * OutDatasBean carries only two fields, and pmValue defaults to 0f until set.
     */
    public static class OutDatasBean {
        private float pmValue;
        /**
         * This reportTime is a String, while InDatasBean keeps reportTime as a long, so comparing
         * in and out times needs a conversion first.
         */
        private String reportTime;

        public float getPmValue() {
            return pmValue;
        }

        public String getReportTime() {
            return reportTime;
        }

        public void setPmValue(float pmValue) {
            this.pmValue = pmValue;
        }

        public void setReportTime(String reportTime) {
            this.reportTime = reportTime;
        }
    }
}
