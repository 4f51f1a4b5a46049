/*
 * Another air cleaner control screen, built by AirCleanerPresenter. The presenter loads the device,
 * location and filter status, reads state, sends power, light, mode and speed commands, and
 * refreshes or stops polling. View2 shows outdoor PM2.5, state, location, filter expiry, device
 * name, share, version-update, missing-device and linkage state. Unlike AirCleanerContract, its
 * showFilterExpiry takes one filter name and an expired flag.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.AirCleanerPresenter;

/**
 * 空气净化器
 */
public class AirCleanerControlContract {

    public static AirCleanerPresenter create(View2 view){
        return new AirCleanerPresenter(view);
    }

    public interface View2 {
        void showOutdoorPm25(int pm25);
        void showState(AirCleanerRunningState state, boolean connected, boolean power);
        void showLocation(String location);
        void showFilterExpiry(String filterName, boolean expired);
        void setDeviceName(String name);
        void setShared(boolean shared);
        void setVersionUpdateAvailable(boolean available);
        void showDeviceMissing();
        void setLinked(boolean linked);
    }

    public static abstract class Presenter extends BaseTask {
        public abstract void loadFilterStatus(RxBaseActivity context);
        /**
         * getState returns void, so the caller gets no value back from it.
         */
        public abstract void getState();
        public abstract Device getDevice();
        public abstract void setLight(boolean on);
        public abstract void loadLocation(RxBaseActivity context, int locationType);
        public abstract void setSpeed(int speed);
        public abstract void loadDevice(long mac);
        public abstract void setMode(int type);
        public abstract void setPower(boolean on);
        public abstract void refresh(RxBaseActivity context);
        public abstract void stopPolling(RxBaseActivity context);
    }
}
