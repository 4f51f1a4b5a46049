/*
 * Inflates fragment_home and does nothing else; every DeviceListView callback has an empty body,
 * so presenter calls made to it change nothing.
 */
package com.pelralia.threefivetwoaircleaner.ui.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.DeviceListContract;
import com.pelralia.threefivetwoaircleaner.ui.device.data.DeviceListItem;

import java.util.List;

public class HomeFragment extends Fragment implements DeviceListContract.DeviceListView {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, since the fragment returns
        // the view for the framework to attach.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Device data delivered here is ignored; this screen never shows a list.
     */
    @Override
    public void showDevices(DelegateAdapter.Adapter adapter, List<Device> deviceList, int cloudDeviceCount) {

    }

    @Override
    public void showDeviceItems(List<DeviceListItem> deviceListItems, boolean connected) {

    }

    @Override
    public void onDeviceRemoved(int groupPosition, int childPosition) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
