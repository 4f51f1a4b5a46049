/*
 * Declares the location screen's view callbacks and presenter requests. The static create method
 * returns LocationPresenterImpl, which drives that view from location fixes and AirService
 * responses. The presenter expects initLocation before startLocation and destroy when the screen
 * goes away.
 */
package com.pelralia.watermap352.ui.air.contract;

import android.content.Context;

import com.pelralia.watermap352.bean.CityAqiEntity;
import com.pelralia.watermap352.bean.CityDetailEntity;
import com.pelralia.watermap352.bean.UserCityEntity;
import com.pelralia.watermap352.ui.air.presenter.LocationPresenterImpl;

import java.util.List;

public class LocationContract {

    public interface LocationView {
        void showCityDetail(CityDetailEntity entity);

        void showLocation(String cityName, String district, double lat, double lng);

        void hideLoading();

        void showMessage(String message);

        void showUserCities(List<UserCityEntity> entities);

        void showCityRemoved(String cityName);

        void showCityAqi(CityAqiEntity entity);

        void showLoadFailed();

        /**
         * Receives the error code of the location fix.
         */
        void showLocationError(int code);
    }

    public interface LocationPresenter {
        void initLocation(Context context);

        void loadUserCities(String userId);

        void removeUserCity(String userId, String cityName);

        void loadCityAqi(String cityName);

        void loadCityDetail(String cityName);

        void destroy();

        void startLocation();
    }

    /**
     * Returns a new presenter every time, each with its own location client once initialized.
     */
    public static LocationPresenterImpl create(LocationView view) {
        return new LocationPresenterImpl(view);
    }
}
