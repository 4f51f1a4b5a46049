/*
 * Holds the air-quality start-up payload in three public-field groups: the nearest station's
 * reading, a list of weather entries and the local city's reading with its ranking. The only logic
 * is WeatherEntity.getWindInfo, which turns a wind bearing into one of eight direction labels.
 */
package com.pelralia.watermap352.ui.air.data;

import java.util.List;

public class AirInitData {

    public RecentAirEntity recent_air;

    public List<WeatherEntity> weather;

    public LocalAirEntity local_air;

    public static class RecentAirEntity {
        public int id;
        public String station;
        public int aqi;
        public int so2;
        public int no2;
        public double co;
        public String cityName;
        public int pm25;
        public int pm10;
        public int o3;
        public double latitude;
        public double longitude;
        public double distance;
        public long lastUpdate;
    }

    public static class WeatherEntity {
        public int id;
        public int windKph;
        public int temperature;
        public float windDegrees;
        public String humidity;
        public String text;
        public String cityName;
        public int low;
        public int high;

        public String getWindInfo() {
            final String[] items = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
            final float degree = windDegrees >= 180 ? -180f : 180f;// 偏移量
            // Shifts the bearing by half a turn, adds half a 45-degree sector and divides by 45 to
            // pick a label. For example, 90 gives (90+180+22.5)/45 = 6.5, so index 6. A value of
            // 179 gives 8, which the check below wraps to 0.
            int index = (int) ((windDegrees + degree + 45 / 2.0) / 45);
            if (index > 7) {
                index = 0;
            }
            return items[index];
        }
    }

    public static class LocalAirEntity {
        public int id;
        public int ranking;
        public String cityName;
        public int aqi;
        public int so2;
        public int no2;
        public float co;
        public int pm25;
        public int pm10;
        public int o3;
        public String latitude;
        public String longitude;
        public long lastUpdate;
    }
}
