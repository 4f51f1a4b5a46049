/*
 * Describes the air cleaner settings screen. A presenter is bound to an activity and a device,
 * loads the device's setting and its linkage devices, and changes level, switch and fan speed
 * before saving, resetting, refreshing or syncing. View2 receives the setting, the linkage list or
 * an empty state, loading indicators, a notice flag, the device and the saved result.
 * scheduleTimer takes a plain Context rather than an RxBaseActivity.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import android.content.Context;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.LinkageDevice;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerSetting;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.AirCleanerSettingPresenter;

import java.util.List;

/**
 * 净化器设置
 */
public class AirCleanerSettingContract {

    public static AirCleanerSettingPresenter create(View2 view){
        return new AirCleanerSettingPresenter(view);
    }

    public interface View2 {
        void showSetting(AirCleanerSetting setting);
        void showLinkageDevices(List<LinkageDevice> devices);
        void showEmpty();
        void showLoading();
        void hideLoading();
        void showNotice(boolean message);
        void showDevice(Device device);
        void showSaved(AirCleanerSetting setting);
    }

    public static abstract class Presenter extends BaseTask {
        /**
         * Both the activity and the device are handed over together when binding.
         */
        public abstract void bindDevice(RxBaseActivity context, Device device);
        public abstract Device getDevice4();
        public abstract AirCleanerSetting getSetting();
        public abstract void loadSetting(RxBaseActivity context);
        public abstract void loadLinkage(RxBaseActivity context, long caId);
        public abstract void saveSetting();
        public abstract void setLevel(int level);
        public abstract void setSwitch(boolean enabled);
        public abstract void setFanSpeed(int speed);
        public abstract void reset();
        public abstract void refresh(RxBaseActivity context);
        public abstract void sync(RxBaseActivity context);
        /**
         * The interval argument is given in minutes.
         */
        public abstract void scheduleTimer(Context context, int timerIntervalMinutes);
        public abstract void release();
        /**
         * Removal is keyed by the linked device id, while loading takes a caId.
         */
        public abstract void deleteLinkage(RxBaseActivity context, long linkDeviceId);
    }
}
