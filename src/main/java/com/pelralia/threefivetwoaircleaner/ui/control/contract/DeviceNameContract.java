/*
 * Handles naming a device: create builds a DeviceNamePresenter that loads a name by device id and
 * saves a new one from an activity. The view shows the name, an empty state, loading, and a result
 * message flagged with whether the name was edited.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.DeviceNamePresenter;

public class DeviceNameContract {

    public static DeviceNamePresenter create(View2 view){
        return new DeviceNamePresenter(view);
    }

    public interface View2 {
        void showName(String deviceName);
        void showEmpty();
        void hideLoading();
        void showResult(String msg, boolean isEdited);
        void showLoading();
    }

    public static abstract class Presenter {
        public abstract void loadName(long deviceId);
        public abstract void saveName(RxBaseActivity context, String deviceName);
    }
}
