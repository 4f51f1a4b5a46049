/*
 * Declares a settings screen whose create builds a DeviceSettingPresenter. The presenter loads a
 * device and its G30Setting, sets the PTC level, opens sharing and refreshes, and the view shows
 * the setting, the loading state or an empty state.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import android.content.Context;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.G30Setting;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.DeviceSettingPresenter;

public class G30SettingContract {

    public static DeviceSettingPresenter create(View2 view){
        return new DeviceSettingPresenter(view);
    }

    public interface View2 {
        void showSetting(G30Setting setting);
        void showLoading();
        void hideLoading();
        void showEmpty();
    }

    public static abstract class Presenter extends BaseTask {
        public abstract Device getDevice();
        public abstract G30Setting getSetting();
        public abstract void loadSetting(RxBaseActivity context);
        /**
         * setPtc takes a plain Context, unlike the load and share calls, which need an
         * RxBaseActivity.
         */
        public abstract void setPtc(Context context, int ptc);
        public abstract void loadDevice(RxBaseActivity context, long mac);
        public abstract void openShare(RxBaseActivity context);
        public abstract void refresh();
    }
}
