/*
 * Gathers the detector screen's contract: a factory that builds DeviceInfoPresenter for a view, an
 * empty Presenter base on BaseTask, and the DetectorView callbacks that presenter drives.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.control.data.DetectorRunningState;

public class DeviceInfoContract {

    /**
     * Returns a new presenter bound to the given view on every call; nothing is cached.
     */
    public static DeviceInfoPresenter createPresenter(DeviceInfoContract.DetectorView view) {
        return new DeviceInfoPresenter(view);
    }


    public static abstract class Presenter extends BaseTask {
    }


    public interface DetectorView {
        void showRunningState(DetectorRunningState state);

        void setVersionUpdateAvailable(boolean available);

        void setLinked(boolean linked);

        void setShared(boolean shared);

        void setDeviceName(String name);

        void showOutdoorPm25(int pm25);

        void showLocation(String location);

        void showDeviceMissing();
    }
}
