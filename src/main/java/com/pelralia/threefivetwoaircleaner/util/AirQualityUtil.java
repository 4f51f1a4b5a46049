/*
 * Maps air-quality readings (AQI, PM2.5 and an integer scale) to level numbers, colour resource
 * ids and level texts, and URL-encodes location strings as UTF-8.
 */
package com.pelralia.threefivetwoaircleaner.util;

import com.pelralia.threefivetwoaircleaner.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AirQualityUtil {

    public static String urlEncode(String location){
        String encoderUrl;
        try{
            // If UTF-8 encoding is unsupported, the exception is printed and an empty result is
            // returned instead of throwing.
            encoderUrl = URLEncoder.encode(location, "UTF-8");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
            encoderUrl = "";
        }

        return encoderUrl;
    }

    /**
     * Bands use strict greater-than tests: 1500.0 gives the level_1 colour and 1001.0 gives
     * level_0. The top band uses the level_3 colour, while getLevelByPm25 returns 2 for the same
     * value.
     */
    public static int getColorByPm25(final float pm25){
        if(pm25 > 1500.0f){
            return R.color.air_quality_level_3;
        }else if(pm25 > 1001.0f){
            return R.color.air_quality_level_1;
        }else{
            return R.color.air_quality_level_0;
        }
    }

    /**
     * Any level outside 0 to 5 falls back to the level 0 colour.
     */
    public static int getColorByLevel(final int level){
        switch (level) {
            case 1:
                return R.color.air_quality_level_1;
            case 0:
                return R.color.air_quality_level_0;
            case 2:
                return R.color.air_quality_level_2;
            case 3:
                return R.color.air_quality_level_3;
            case 4:
                return R.color.air_quality_level_4;
            case 5:
                return R.color.air_quality_level_5;

            default:
                return R.color.air_quality_level_0;
        }
    }

    /**
     * Returns 0 to 5, and each cut-off value belongs to the lower band: 50 gives 0, 51 gives 1,
     * 151 gives 3, and negative values give 0.
     */
    public static int getLevelByAqi(final int aqi){
        if(aqi > 300){
            return 5;
        }else if(aqi > 200){
            return 4;
        }else if(aqi > 150){
            return 3;
        }else if(aqi > 100){
            return 2;
        }else if(aqi > 50){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * Uses the same cut-offs as getColorByPm25 and getDescriptionByPm25, so only levels 0 to 2 are
     * produced: 1001.5 gives 1 and 1500.1 gives 2.
     */
    public static int getLevelByPm25(final float pm25){

        if(pm25 > 1500.0f){
            return 2;
        }
        else if(pm25 > 1001.0f){
            return 1;
        }
        else{
            return 0;
        }
    }

    /**
     * Levels outside 0 to 5 fall through the switch and get the level 0 text.
     */
    public static String getLevelDescription(final int level){
        switch (level){
            case 0:
                return "优";
            case 1:
                return "良";
            case 2:
                return "轻度";
            case 3:
                return "中度";
            case 4:
                return "重度";
            case 5:
                return "严重";
        }

        return "优";
    }

    public static String getDescriptionByPm25(final float pm25){
        if(pm25 > 1500.0f){
            return "差";
        }else if(pm25 > 1001.0f){
            return "浑浊";
        }else{
            return "优";
        }
    }

    /**
     * Returns 0 to 5 like getLevelByAqi but with different cut-offs: 35 gives 0, 36 gives 1, 201
     * gives 3, 202 gives 4 and 251 gives 5.
     */
    public static int getLevelByScale(final int scale){
        if(scale > 250){
            return 5;
        }else if(scale > 201){
            return 4;
        }else if(scale > 115){
            return 3;
        }else if(scale > 75){
            return 2;
        }else if(scale > 35){
            return 1;
        }else{
            return 0;
        }
    }
}
