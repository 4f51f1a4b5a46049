/*
 * Mirrors the air cleaner control screen for a status screen built by G30MainPresenter. The
 * presenter loads the device, location and filter status, sends power, light, mode and speed
 * commands and can refresh or stop polling. View2 displays outdoor PM2.5, state, location, filter
 * expiry, device name, share, version-update and missing-device state. Unlike the control variant
 * it has showOffline instead of a linkage callback.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.G30MainPresenter;

public class AirCleanerStatusContract {

    public static G30MainPresenter create(View2 view){
        return new G30MainPresenter(view);
    }

    public interface View2 {
        void showOutdoorPm25(int pm25);
        void showState(AirCleanerRunningState state, boolean connected, boolean power);
        void showLocation(String location);
        void showFilterExpiry(StringBuilder nearExpireNames, StringBuilder expiredNames);
        void setDeviceName(String name);
        void setShared(boolean shared);
        void setVersionUpdateAvailable(boolean available);
        void showDeviceMissing();
        /**
         * A separate callback for the offline case, apart from the connected flag passed to
         * showState and setShared.
         */
        void showOffline();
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
