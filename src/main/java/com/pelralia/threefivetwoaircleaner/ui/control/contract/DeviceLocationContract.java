/*
 * Declares a device location screen built by OutsidePmPresenter: the presenter loads the location
 * by device id and saves a region name with latitude and longitude, and the view shows the device
 * plus the selected region and climate status positions.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.OutsidePmPresenter;

public class DeviceLocationContract {

    public static OutsidePmPresenter create(View2 view){
        return new OutsidePmPresenter(view);
    }

    public interface View2 {
        void showDevice(Device device);
        void showRegion(int selectedRegionPos);
        void showStatus(int climateStatusPos);
    }

    public static abstract class Presenter extends BaseTask {
        public abstract void loadLocation(long deviceId);
        public abstract void saveLocation(RxBaseActivity context, String regionName, double latitude, double longitude);
        public abstract void refresh();
    }
}
