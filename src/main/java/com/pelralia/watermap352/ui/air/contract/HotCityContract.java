/*
 * Pairs the hot-city view callbacks with the presenter requests. The static create method builds
 * HotCityPresenterImpl, which feeds that view from the network.
 */
package com.pelralia.watermap352.ui.air.contract;

import android.content.Context;

import com.pelralia.watermap352.bean.HotCityEntity;
import com.pelralia.watermap352.ui.air.presenter.HotCityPresenterImpl;

import java.util.List;

public class HotCityContract {

    public interface HotCityView {

        void showCityAdded(String cityName, int aqi);

        void showSearchResult(List<HotCityEntity> cities, String cityName);

        void showHotCities(List<HotCityEntity> cities);
    }

    public interface HotCityPresenter {

        void loadHotCities();

        // 搜索城市列表
        void searchCity(Context context, String cityName);

        /**
         * The type value is passed straight through to the user-city update. On success the
         * implementation reports back through showCityAdded.
         */
        void loadOperateCity(String userId, String cityName, int type);
    }

    public static HotCityPresenterImpl create(HotCityView view) {
        return new HotCityPresenterImpl(view);
    }
}
