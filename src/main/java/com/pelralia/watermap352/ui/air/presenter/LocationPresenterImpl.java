/*
 * Drives the city/location screen. An AMap location client finds the current city and district,
 * and AirService supplies city detail, AQI and the user's saved cities; each result is pushed to
 * the LocationView. Calls must run initLocation before startLocation. Destroy releases the client,
 * and startLocation then does nothing until initLocation runs again. Besides the view, the only
 * state is the location client and its option, which are built once and shared by those calls.
 */
package com.pelralia.watermap352.ui.air.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelralia.watermap352.bean.CityAqiEntity;
import com.pelralia.watermap352.bean.CityDetailEntity;
import com.pelralia.watermap352.bean.OperateCityEntity;
import com.pelralia.watermap352.bean.UserCityEntity;
import com.pelralia.watermap352.ui.air.contract.LocationContract;

import app.network.AirResultObserver;
import app.api.AirService;

import java.util.List;

public class LocationPresenterImpl implements LocationContract.LocationPresenter {

    private LocationContract.LocationView mView;

    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;

    public LocationPresenterImpl(LocationContract.LocationView view) {
        this.mView = view;
    }

    /**
     * Builds the option and the client only when they are missing, so repeated initLocation calls
     * reuse the existing client instead of registering a second listener.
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
     * A fix is used only when it has no error code and a non-empty city. After the first such fix
     * the client is stopped, so one startLocation yields one reported location.
     */
    private AMapLocationListener aMapLocationListener = location -> {
        if (location != null) {
            int errorCode = location.getErrorCode();
            if (errorCode == 0) {
                if (!TextUtils.isEmpty(location.getCity())) {
                    String city = location.getCity();// 定位城市
                    String district = location.getDistrict();// 区县
                    // 区县名称中包含城市名称时去除重复
                    district = district.contains(city) ? district.replace(city, "") : district;
                    mView.showLocation(city, district, location.getLatitude(), location.getLongitude());
                    mView.hideLoading();
                    locationClient.stopLocation();
                }
            }
            mView.showLocationError(errorCode);
        }
    };

    @Override
    public void loadCityDetail(String cityName) {
        AirService.Companion.getInstance()
                  .getCityDetail(cityName, new AirResultObserver<CityDetailEntity>() {
                      @Override
                      protected void onSuccess(CityDetailEntity entity) {
                          mView.showCityDetail(entity);
                          mView.hideLoading();
                      }

                      @Override
                      public void onFailure(String err, int code) {
                          super.onFailure(err, code);
                          mView.hideLoading();
                      }
                  });
    }

    @Override
    public void destroy() {
        releaseLocation();
    }

    @Override
    public void startLocation() {
        // Without a prior initLocation, or after destroy, the client is null and this call does
        // nothing, not even the message.
        if (locationClient != null) {
            mView.showMessage("定位中");
            locationClient.startLocation();
        }
    }

    @Override
    public void initLocation(Context context) {
        setupLocationClient(context);
    }

    @Override
    public void loadCityAqi(String cityName) {
        AirService.Companion.getInstance()
                  .getCityAqi(cityName, new AirResultObserver<CityAqiEntity>() {
                      @Override
                      protected void onSuccess(CityAqiEntity entity) {
                          mView.showCityAqi(entity);
                      }
                  });
    }

    /**
     * Stops and destroys the client, then clears both fields so a later initLocation builds fresh
     * ones.
     */
    private void releaseLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();//停止定位
            locationClient.onDestroy();//销毁定位客户端。
            locationClient = null;
        }
        locationOption = null;
    }

    @Override
    public void removeUserCity(String userId, final String cityName) {
        AirService.Companion.getInstance()
                  .updateUserCity(userId, cityName, 2, new AirResultObserver<OperateCityEntity>() {
                      @Override
                      protected void onSuccess(OperateCityEntity entity) {
                          mView.showCityRemoved(cityName);
                      }
                  });
    }

    @Override
    public void loadUserCities(String userId) {
        // The loading message is always cleared by hideLoading, whichever way the request ends.
        mView.showMessage("加载中...");
        AirService.Companion.getInstance()
                  .getUserCities(userId, new AirResultObserver<List<UserCityEntity>>() {
                      @Override
                      protected void onSuccess(List<UserCityEntity> entities) {
                          mView.showUserCities(entities);
                          mView.hideLoading();
                      }

                      // On failure the base handling runs first, then the view shows its failed
                      // state.
                      @Override
                      public void onFailure(String err, int code) {
                          super.onFailure(err, code);
                          mView.showLoadFailed();
                          mView.hideLoading();
                      }
                  });
    }
}
