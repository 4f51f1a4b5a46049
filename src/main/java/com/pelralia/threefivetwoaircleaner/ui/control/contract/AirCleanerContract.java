/*
 * Defines the air cleaner control screen. The presenter side loads the device, location and filter
 * status, sends power, light, mode and speed commands and offers refresh and stopPolling calls.
 * View2 receives the running state, outdoor PM2.5, location, filter expiry, device name, share,
 * version-update and linkage state back. Presenter extends BaseTask, so implementations
 * inherit whatever that base supplies, and create binds an AirCleanerControlPresenter2 to one
 * view.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.AirCleanerControlPresenter2;

/**
 * 空气净化器
 */
public class AirCleanerContract {

    public static AirCleanerControlPresenter2 create(View2 view){
        return new AirCleanerControlPresenter2(view);
    }

    public interface View2 {
        void showOutdoorPm25(int pm25);
        /**
         * The running state is delivered together with the connection and power flags in a single
         * call.
         */
        void showState(AirCleanerRunningState state, boolean connected, boolean power);
        void showLocation(String location);
        /**
         * The near-expiry and expired filter names arrive as StringBuilder objects.
         */
        void showFilterExpiry(StringBuilder nearExpireNames, StringBuilder expiredNames);
        void setDeviceName(String name);
        void setShared(boolean shared);
        void setVersionUpdateAvailable(boolean available);
        void showDeviceMissing();
        void setLinked(boolean linked);
    }

    public static abstract class Presenter extends BaseTask {
        public abstract void loadFilterStatus(RxBaseActivity context);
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
