/*
 * Declares the map screen's view callbacks and presenter requests. The static create method
 * returns MapPresenterImpl, which fills the view from location fixes, district search and the
 * country air distribution.
 */
package com.pelralia.watermap352.ui.air.contract;

import android.app.Activity;
import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.pelralia.watermap352.ui.air.model.CountryAirDistributeData;
import com.pelralia.watermap352.ui.air.presenter.MapPresenterImpl;

import java.util.List;

public class MapContract {
    public interface MapView {
        void moveCamera(LatLng latLng);

        void showDistrictCenter(LatLng latLng);

        void showLocation(double lat, double lng);

        void showCountryDistribution(List<CountryAirDistributeData> countryAirDistributeDataList);
    }

    public interface MapPresenter {
        void loadCountryDistribute(Activity context);

        void initLocation(Context context);

        void searchDistrict(Context context, String cityName);

        void destroy();

        void startLocation();
    }

    /**
     * Each call builds an independent presenter. Its client must be released with destroy.
     */
    public static MapPresenterImpl create(MapView view) {
        return new MapPresenterImpl(view);
    }
}
