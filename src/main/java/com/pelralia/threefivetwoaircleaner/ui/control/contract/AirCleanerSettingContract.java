/*
 * Describes the air cleaner settings screen. A presenter loads one device, its filter status and
 * its linkage devices, checks filter sync, queries the MCU, sets timing, child lock, backlight and
 * PTC, resets, opens sharing and deletes the device. View2 receives the setting, the linkage list
 * or an empty state, loading indicators, a notice flag, the device and the saved result. setPtc
 * takes a plain Context rather than an RxBaseActivity.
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
        void hideLoading();
        void showLoading();
        void showNotice(boolean message);
        void showDevice(Device device);
        void showSaved(AirCleanerSetting setting);
    }

    public static abstract class Presenter extends BaseTask {
        /**
         * The device to delete is handed over together with the activity.
         */
        public abstract void deleteDevice(RxBaseActivity context, Device device);
        public abstract Device getDevice();
        public abstract AirCleanerSetting getSetting();
        public abstract void loadFilterStatus(RxBaseActivity context);
        public abstract void checkFilterSync(RxBaseActivity context, long mac);
        public abstract void queryMcu();
        public abstract void setTiming(int position);
        public abstract void setLock(boolean locked);
        public abstract void setBacklight(int level);
        public abstract void reset();
        public abstract void loadLinkageDevices(RxBaseActivity context);
        public abstract void openShare(RxBaseActivity context);
        /**
         * The argument is the PTC level, sent as command 83.
         */
        public abstract void setPtc(Context context, int ptc);
        public abstract void release();
        /**
         * The device is looked up by its MAC.
         */
        public abstract void loadDevice(RxBaseActivity context, long mac);
    }
}
