/*
 * Drives the air map. It locates the user with an AMap location client, looks up a district's
 * center through AMap district search and loads the country-wide air distribution from AirService,
 * pushing each result to the MapView. Calls must run initLocation before startLocation, and
 * destroy releases the client. Search results come back to this object, which is registered as the
 * district-search listener.
 */
package com.pelralia.watermap352.ui.air.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.pelralia.watermap352.ui.air.contract.MapContract;
import com.pelralia.watermap352.ui.air.model.CountryAirDistributeData;

import app.network.AirResultObserver;
import app.api.AirService;

import java.util.List;

public class MapPresenterImpl implements MapContract.MapPresenter, DistrictSearch.OnDistrictSearchListener {

    private MapContract.MapView view;

    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;

    public MapPresenterImpl(MapContract.MapView view) {
        this.view = view;
    }

    /**
     * Creates the option and the client only once, so repeated initLocation calls keep a single
     * client and listener.
     */
    private void setupLocationClient(Context context) {
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 定位请求模式：高精度
            locationOption.setNeedAddress(true);
        }
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(aMapLocationListener);
            locationClient.setLocationOption(locationOption);
        }
    }

    /**
     * Forwards a fix only when it has no error code and a non-empty city; anything else is dropped
     * silently. This listener never stops the client, so every reported fix reaches the view.
     */
    private AMapLocationListener aMapLocationListener = location -> {
        if (location != null) {
            int errorCode1 = location.getErrorCode();
            if (errorCode1 == 0 && !TextUtils.isEmpty(location.getCity())) {
                view.showLocation(location.getLatitude(), location.getLongitude());
            }
        }
    };


    @Override
    public void destroy() {
        releaseLocation();
    }

    @Override
    public void onDistrictSearched(DistrictResult result) {
        Log.e("AirMapPresenter", "onDistrictSearched: ");
        // Uses a result only when it has at least one district and its exception object reports
        // code 1000. A missing exception object counts as a failure.
        if (result != null &&
            result.getDistrict() != null &&
            !result.getDistrict().isEmpty() &&
            result.getAMapException() != null &&
            result.getAMapException().getErrorCode() == 1000) {
            // Only the first matched district is used. The camera moves to its center and the
            // center is also shown as a point; without a center nothing happens.
            DistrictItem item = result.getDistrict().get(0);
            if (item.getCenter() != null) {
                LatLng latLng = new LatLng(item.getCenter().getLatitude(), item.getCenter().getLongitude());
                view.moveCamera(latLng);
                view.showDistrictCenter(latLng);
            }
        }
    }

    @Override
    public void startLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void initLocation(Context context) {
        setupLocationClient(context);
    }

    @Override
    public void loadCountryDistribute(Activity context) {
        AirService.Companion.getInstance()
                  .getCountryAirDistribution(new AirResultObserver<List<CountryAirDistributeData>>() {
                      @Override
                      protected void onSuccess(List<CountryAirDistributeData> countryAirDistributeDataList) {
                          // A null list is ignored, while an empty list still reaches the view.
                          if (countryAirDistributeDataList == null) {
                              return;
                          }
                          view.showCountryDistribution(countryAirDistributeDataList);
                      }
                  });
    }

    @Override
    public void searchDistrict(Context context, String keywords) {
        // Each call builds a new search with boundaries turned off. The answer arrives
        // asynchronously in onDistrictSearched.
        DistrictSearch search = new DistrictSearch(context);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(keywords);
        query.setShowBoundary(false);

        search.setQuery(query);
        search.setOnDistrictSearchListener(this);
        search.searchDistrictAsyn();
    }

    /**
     * Stops and destroys the client and clears both fields, so startLocation does nothing until
     * initLocation rebuilds them.
     */
    private void releaseLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();//停止定位
            locationClient.onDestroy();//销毁定位客户端。
            locationClient = null;
        }
        locationOption = null;
    }
}
