/*
 * Declares the detector setting screen, whose factory builds a BlackLightPresenter. The presenter
 * loads a DetectorSetting, changes its level and notify flag, and saves it for a device given by a
 * mac address. The view only reports a missing device and shows the setting.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.DetectorSetting;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.BlackLightPresenter;

public class DetectorSettingContract {

    public static BlackLightPresenter create(View2 view){
        return new BlackLightPresenter(view);
    }

    public interface View2 {
        void showDeviceMissing();
        void showSetting(DetectorSetting detectorSetting);
    }

    public static abstract class Presenter extends BaseTask {
        public abstract void loadSetting(RxBaseActivity context);
        public abstract void setLevel(int level);
        public abstract void setNotify(boolean isChecked);
        public abstract void saveSetting(RxBaseActivity context, long macAddress);
        public abstract boolean isEnabled();
        public abstract void refresh();
    }
}
