/*
 * Response model whose data is a list of Value readings. Each reading is tied to a device by
 * macAddress and carries co2, humidity, pmValue and temperature as doubles, plus two long time
 * fields. It only stores what is set on it; no method computes or checks values.
 */
package com.pelralia.threefivetwoaircleaner.network.http.parameter.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import java.util.List;

public class GetInsidePm25Result extends HttpResult {
    private List<Value> data;

    public  List<Value> getData() {
        return data;
    }

    public void setData(List<Value> data) {
        this.data = data;
    }

    /**
     * Value is static nested, so it can be created without a GetInsidePm25Result instance. Its
     * primitive fields stay 0 until set, and that cannot be told apart from a real zero reading.
     */
    public static class Value {
        private double co2;
        private double  humidity;
        private String id;
        private String macAddress;
        private double pmValue;
        private long reportTime;
        private double temperature;
        private long timestamp;

        public double getCo2() {
            return co2;
        }

        public double getHumidity() {
            return humidity;
        }

        public String getId() {
            return id;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public double getPmValue() {
            return pmValue;
        }

        public long getReportTime() {
            return reportTime;
        }

        public double getTemperature() {
            return temperature;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * setCo2, setHumidity and setTemperature return this for chaining, while the other setters
         * return void, so a chain must end at any of those.
         */
        public Value setCo2(double co2) {
            this.co2 = co2;
            return this;
        }

        public Value setHumidity(double  humidity) {
            this.humidity = humidity;
            return this;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setPmValue(double pmValue) {
            this.pmValue = pmValue;
        }

        public void setReportTime(long reportTime) {
            this.reportTime = reportTime;
        }

        public Value setTemperature(double temperature) {
            this.temperature = temperature;
            return this;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
