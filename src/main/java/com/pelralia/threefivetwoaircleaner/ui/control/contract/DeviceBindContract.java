/*
 * Declares a binding flow built by McuUpgradePresenterImpl. The presenter takes a device id,
 * starts binding from an activity, and can cancel, retry or be released. The view is told the
 * scanned SSID with its security or password, progress, current step, errors, the bind result with
 * Wi-Fi name and password, and completion.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.McuUpgradePresenterImpl;

public class DeviceBindContract {

    public static McuUpgradePresenterImpl create(View2 view){
        return new McuUpgradePresenterImpl(view);
    }

    public interface View2 {
        void showDone();
        void showLoading();
        void showWifi(String scanSsid, String securityStr);
        void showPassword(String scanSsid, String password);
        void error(String msg);
        void showProgress(boolean step8Summary);
        void showStep(int step);
        void showBindResult(String wifiName, String wifiPwd, String message);
    }

    public static abstract class Presenter extends BaseTask {
        public abstract void bindDevice(long id);
        public abstract void startBinding(RxBaseActivity context);
        public abstract void cancel();
        public abstract void retry();
        public abstract void release();
    }
}
