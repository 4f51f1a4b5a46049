/*
 * City and air-quality helpers for the home screen. The home backgrounds follow the six AQI bands
 * of AirQualityUtil.getLevelByAqi (0-50, 51-100, 101-150, 151-200, 201-300, above 300). A
 * district counts as a city of its own when the user keeps it in the city list (CityManager
 * table); the located city is then that district, otherwise the located city.
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.text.TextUtils;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.CityManagerDao;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;

public class CityHomeUtils {

    private static final int[] HOME_BG = {R.mipmap.equipment_air_bg_50, R.mipmap.equipment_air_bg_51_100,
            R.mipmap.equipment_air_bg_101_150, R.mipmap.equipment_air_bg_151_200,
            R.mipmap.equipment_air_bg_201_300, R.mipmap.equipment_air_bg_301};
    private static final int[] HOME_TOP_GRADIENT = {R.drawable.home_top_gradient_50, R.drawable.home_top_gradient_51_100,
            R.drawable.home_top_gradient_101_150, R.drawable.home_top_gradient_151_200,
            R.drawable.home_top_gradient_201_300, R.drawable.home_top_gradient_301};

    public static int getHomeBgResId(int aqi) {
        return HOME_BG[AirQualityUtil.getLevelByAqi(aqi)];
    }

    public static int getHomeTopGradientResId(int aqi) {
        return HOME_TOP_GRADIENT[AirQualityUtil.getLevelByAqi(aqi)];
    }

    public static boolean isInCityList(String district) {
        CityManagerDao dao = GreenDaoManager.getInstance().getCityManagerDao();
        if (TextUtils.isEmpty(district) || dao == null) {
            return false;
        }
        return dao.queryBuilder().where(CityManagerDao.Properties.CityName.eq(district)).count() > 0;
    }

    /**
     * The city whose air is shown for the stored location, or "" before any location fix.
     */
    public static String getLocationCity() {
        String district = SpStore.get().getPresentDistrict();
        if (isInCityList(district)) {
            return district;
        }
        String city = SpStore.get().getPresentCity();
        return city == null ? "" : city;
    }
}
