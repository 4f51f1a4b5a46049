/*
 * Pairs the presenter and view interfaces of the main screen with a factory that creates a
 * MainPresenter for a given view. MainPresenter calls View2 both on the main thread and from
 * OkHttp callback threads, for example hideLoading and showAirInfo after an air-info request.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import android.content.Context;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.watermap352.ui.air.model.AirInfoModel;

import java.util.List;

public class MainContract {

    public static MainPresenter newPresenter(View2 view) {
        return new MainPresenter(view);
    }

    public interface Presenter {
        void startLocation(Context context);

        void stopLocation();

        void loadAirInfoByLocation(String cityName, String latitude, String longitude);

        void setDevicePower(Device device, boolean isOn);

        void checkAllFilters(RxBaseActivity activity, List<Device> deviceList);

        void checkDeviceFilter(RxBaseActivity activity, Device device);

        void openManual(RxBaseActivity activity);
    }

    public interface View2 {

        void showAirInfo(AirInfoModel model);

        void hideLoading();

        void showAddress();

        /**
         * Called only when the built tip is non-empty.
         */
        void showFilterWarning(Device device, String tip);

        void onDeviceLost(Device device);

        void resetDeviceView();

        void onNoDevice();
    }

}
