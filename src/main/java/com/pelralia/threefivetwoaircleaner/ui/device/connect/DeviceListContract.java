/*
 * Defines the device-list screen contract. The view shows loading, device items with an optional
 * edit button, and removes a deleted device's row. The presenter refreshes, toggles edit mode,
 * loads devices into a vlayout DelegateAdapter at a given insert position, and deletes a device by
 * group and child position. create binds a DevicePresenter to the view.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.connect;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter.DevicePresenter;
import com.pelralia.threefivetwoaircleaner.ui.device.data.DeviceListItem;

import java.util.List;

public class DeviceListContract {
    public interface DeviceListView{
        void showDevices(DelegateAdapter.Adapter adapter, List<Device> devices, int insertPosition);
        void hideLoading();
        void showLoading();
        void showDeviceItems(List<DeviceListItem> mDatas, boolean showEditButton);
        void onDeviceRemoved(int groupPosition, int childPosition);
    }

    public static DevicePresenter create(DeviceListView view){
        return new DevicePresenter(view);
    }

    public static abstract class DeviceListPresenter{
        public abstract void setEditMode(RxBaseActivity activity, boolean isEdit);
        public abstract void onRefresh();
        public abstract void loadDevices(RxBaseActivity activity, DelegateAdapter.Adapter adapter, List<Device> devices, int insertPosition);
        public abstract void deleteDevice(RxBaseActivity activity, int groupPosition, int childPosition, Device device);
    }
}
