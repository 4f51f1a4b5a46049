/*
 * Defines the device-sharing screen contract. The view lists shareable devices with a loading
 * state and reacts to per-row share changes and the share toggle. The callback shares a device
 * with a phone number under an add type, or cancels sharing by MAC. create binds a
 * DeviceSharePresenter to the view.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.connect;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter.DeviceSharePresenter;
import com.pelralia.threefivetwoaircleaner.ui.device.data.ShareDevicesItem;

import java.util.List;

public class ShareDevicesContract {
    public interface ShareDevicesView{
        void showSharedDevices(List<ShareDevicesItem> mDatas);
        void hideLoading();
        void showLoading();
        void onShareStatusChanged(int position);
        void onShareToggled(boolean isChecked);
    }

    public static DeviceSharePresenter create(ShareDevicesView view){
        return new DeviceSharePresenter(view);
    }

    public interface ShareDevicesCallback{
        void shareDevice(RxBaseActivity activity, int addType, long mac, String phone);
        void cancelShare(RxBaseActivity activity, long macAddress);
    }
}
