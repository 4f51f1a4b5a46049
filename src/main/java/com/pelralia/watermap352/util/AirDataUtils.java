/*
 * Formatting and level helpers for air-quality readings on the air screens: AQI levels as texts
 * and icons (levels 0 to 5 as in AirQualityUtil), value strings with a dash for missing values,
 * one-decimal numbers and update times shown in Beijing time.
 */
package com.pelralia.watermap352.util;

import android.text.TextUtils;

import com.pelralia.threefivetwoaircleaner.util.AirQualityUtil;
import com.pelralia.watermap352.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class AirDataUtils {

    private static final String[] POLLUTION_LEVELS = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    private static final int[] ROUND_ICONS = {R.drawable.air_quality_round_0, R.drawable.air_quality_round_1,
            R.drawable.air_quality_round_2, R.drawable.air_quality_round_3, R.drawable.air_quality_round_4,
            R.drawable.air_quality_round_5};
    private static final int[] OUTDOOR_ICONS = {R.mipmap.air_outdoor_bg_0, R.mipmap.air_outdoor_bg_1,
            R.mipmap.air_outdoor_bg_2, R.mipmap.air_outdoor_bg_3, R.mipmap.air_outdoor_bg_4,
            R.mipmap.air_outdoor_bg_5};

    /**
     * Returns the city name unchanged; the call sites keep the name as it is.
     */
    public static String identity(String cityName) {
        return cityName;
    }

    /**
     * The city when it is known, otherwise the fallback (the district).
     */
    public static String cityOrDefault(String city, String fallback) {
        return TextUtils.isEmpty(city) ? fallback : city;
    }

    /**
     * Short level text such as "轻度", used inside a sentence.
     */
    public static String getAirQualityLevel(int aqi) {
        return AirQualityUtil.getLevelDescription(AirQualityUtil.getLevelByAqi(aqi));
    }

    public static String getAirPollutionLevel(int aqi) {
        return POLLUTION_LEVELS[AirQualityUtil.getLevelByAqi(aqi)];
    }

    public static int getAirQualityRoundIcon(int aqi) {
        return ROUND_ICONS[AirQualityUtil.getLevelByAqi(aqi)];
    }

    /**
     * Background picture of the air screen for the level of the AQI.
     */
    public static int getOutdoorIcon(int aqi) {
        return OUTDOOR_ICONS[AirQualityUtil.getLevelByAqi(aqi)];
    }

    /**
     * Rounds a number string to one decimal, for example "1.25" to "1.3"; a string that is not a
     * number is returned unchanged.
     */
    public static String formatOneDecimal(String value) {
        try {
            return String.format(Locale.US, "%.1f", Double.parseDouble(value));
        } catch (NumberFormatException | NullPointerException e) {
            return value;
        }
    }

    /**
     * A missing value (empty, "null" or negative) is shown as "-".
     */
    public static String formatValueOrDash(String value) {
        if (TextUtils.isEmpty(value) || "null".equals(value) || value.startsWith("-")) {
            return "-";
        }
        return value;
    }

    /**
     * Formats an update time in milliseconds as "MM-dd HH:mm", shifted to Beijing time whatever
     * the phone's time zone.
     */
    public static String formatTimeShifted(Long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(time);
    }
}
