/*
 * Maps air and water readings to levels, texts and resource ids for the air and water map
 * screens. Air levels follow AirQualityUtil (0 to 5 from the AQI). Water values come in two
 * forms: a surface-water grade string (Ⅰ类 to 劣Ⅴ类) and a drinking-water TDS value, which is
 * sorted into six hardness classes from very soft to very hard. Both forms share one set of six
 * map icons and colours.
 */
package com.pelralia.watermap352.util;

import com.pelralia.threefivetwoaircleaner.util.AirQualityUtil;
import com.pelralia.watermap352.R;

public class QualityResources {

    public static final QualityResources instance = new QualityResources();

    private static final String[] WATER_GRADES = {"Ⅰ类", "Ⅱ类", "Ⅲ类", "Ⅳ类", "Ⅴ类", "劣Ⅴ类"};
    /**
     * Upper TDS bound (mg/L) of each hardness class but the last; a value above 450 is very hard.
     */
    private static final double[] TDS_LIMITS = {50, 100, 200, 300, 450};
    private static final String[] HARDNESS = {"极软水", "软水", "微硬水", "一般硬水", "硬水", "极硬水"};
    private static final int[] LAYER_ICONS = {R.mipmap.map_layer_1, R.mipmap.map_layer_2, R.mipmap.map_layer_3,
            R.mipmap.map_layer_4, R.mipmap.map_layer_5, R.mipmap.map_layer_6};
    private static final int[] WATER_COLORS = {R.color.water_level_1, R.color.water_level_2, R.color.water_level_3,
            R.color.water_level_4, R.color.water_level_5, R.color.water_level_6};

    /**
     * Counts the limits the value exceeds, so a value equal to a limit stays in the lower class.
     */
    static int band(double value, double... limits) {
        int level = 0;
        while (level < limits.length && value > limits[level]) {
            level++;
        }
        return level;
    }

    private static int gradeIndex(String grade) {
        for (int i = 0; i < WATER_GRADES.length; i++) {
            if (WATER_GRADES[i].equals(grade)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An unknown grade gets the empty marker icon.
     */
    public int waterQualityIcon(String grade) {
        int index = gradeIndex(grade);
        return index < 0 ? R.mipmap.map_layer_empty : LAYER_ICONS[index];
    }

    public int waterQualityColor(String grade) {
        int index = gradeIndex(grade);
        return index < 0 ? android.R.color.darker_gray : WATER_COLORS[index];
    }

    public int layerIconByValue(int tds) {
        return LAYER_ICONS[band(tds, TDS_LIMITS)];
    }

    public String hardnessDescription(int tds) {
        return HARDNESS[band(tds, TDS_LIMITS)];
    }

    /**
     * Colour of the hardness class the TDS value falls in.
     */
    public int hardnessColor(int tds) {
        return WATER_COLORS[band(tds, TDS_LIMITS)];
    }

    /**
     * Air-quality level 0 to 5 of an AQI value.
     */
    public int airQualityLevel(int aqi) {
        return AirQualityUtil.getLevelByAqi(aqi);
    }

    public String levelDescription(int level) {
        return AirQualityUtil.getLevelDescription(level);
    }

    public int airQualityColor(int level) {
        return AirQualityUtil.getColorByLevel(level);
    }

    /**
     * Level 0 to 5 of each pollutant from the breakpoints of the Chinese air-quality index
     * (HJ 633-2012, hourly values for SO2, NO2, CO and O3; CO in µg/m³), and the marker label
     * background of each level.
     */
    public static class AqiColorUtil {

        private static final int[] LEVEL_BACKGROUNDS = {R.drawable.air_map_mark_bg_0, R.drawable.air_map_mark_bg_1,
                R.drawable.air_map_mark_bg_2, R.drawable.air_map_mark_bg_3, R.drawable.air_map_mark_bg_4,
                R.drawable.air_map_mark_bg_5};

        public static int aqiLevel(int aqi) {
            return band(aqi, 50, 100, 150, 200, 300);
        }

        public static int pm25Level(int pm25) {
            return band(pm25, 35, 75, 115, 150, 250);
        }

        public static int pm10Level(int pm10) {
            return band(pm10, 50, 150, 250, 350, 420);
        }

        public static int so2Level(int so2) {
            return band(so2, 150, 500, 650, 800, 1600);
        }

        public static int no2Level(int no2) {
            return band(no2, 100, 200, 700, 1200, 2340);
        }

        public static int coLevel(double co) {
            return band(co, 5000, 10000, 35000, 60000, 90000);
        }

        public static int o3Level(int o3) {
            return band(o3, 160, 200, 300, 400, 800);
        }

        public static int levelBackground(int level) {
            return LEVEL_BACKGROUNDS[Math.max(0, Math.min(level, LEVEL_BACKGROUNDS.length - 1))];
        }
    }
}
