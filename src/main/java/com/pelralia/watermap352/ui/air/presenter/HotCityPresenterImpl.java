/*
 * Forwards hot-city, city-search and user-city update requests to the AirService singleton and
 * hands each successful result to the HotCityView given at construction. Results come back through
 * AirResultObserver callbacks. Only onSuccess is overridden, so a failed request gets the
 * observer's default handling and the view is never called for it.
 */
package com.pelralia.watermap352.ui.air.presenter;

import android.content.Context;

import com.pelralia.watermap352.bean.HotCityEntity;
import com.pelralia.watermap352.bean.OperateCityEntity;
import com.pelralia.watermap352.ui.air.contract.HotCityContract;
import com.pelralia.watermap352.util.ToastHelper;

import app.network.AirResultObserver;
import app.api.AirService;

import java.util.List;

public class HotCityPresenterImpl implements HotCityContract.HotCityPresenter {

    private HotCityContract.HotCityView mView;

    public HotCityPresenterImpl(HotCityContract.HotCityView view) {
        this.mView = view;
    }

    @Override
    public void loadHotCities() {
        AirService.Companion.getInstance()
                  .getHotCities(new AirResultObserver<List<HotCityEntity>>() {
                      @Override
                      protected void onSuccess(List<HotCityEntity> hotCityEntities) {
                          mView.showHotCities(hotCityEntities);
                      }
                  });
    }

    @Override
    public void searchCity(Context context, final String keyword) {
        AirService.Companion.getInstance()
                  .searchHotCities(keyword, new AirResultObserver<List<HotCityEntity>>() {
                      @Override
                      protected void onSuccess(List<HotCityEntity> cities) {
                          // A null or empty result only raises a toast.
                          if (cities == null || cities.isEmpty()) {
                              ToastHelper.showToast(context, "没找到相关城市");
                          }
                          // The view is still called with the same list, null included, and the
                          // keyword, so showSearchResult must cope with both.
                          mView.showSearchResult(cities, keyword);
                      }
                  });
    }

    @Override
    public void loadOperateCity(String userId, String cityName, int type) {
        AirService.Companion.getInstance()
                  .updateUserCity(userId, cityName, type, new AirResultObserver<OperateCityEntity>() {
                      @Override
                      protected void onSuccess(OperateCityEntity entity) {
                          // The update response's city name and AQI are passed to showCityAdded; the
                          // type argument goes to the service unchanged.
                          mView.showCityAdded(entity.getCity_name(), entity.getAqi());
                      }
                  });
    }
}
