/*
 * Shows a tappable row whose title opens a drop-down list of devices anchored to the row. Picking
 * an entry records its position and puts its name in the title. setData turns each Device into a
 * DeviceItem holding a hex address string and a name, and fills the adapter that the popup reads.
 * getCurrentItem returns the entry at the recorded position, so it returns nothing useful until
 * setData has run.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class FaultDeviceChooseView extends LinearLayout implements View.OnClickListener  {

    private ListPopupWindow devicePopup;

    private TextView titleView;

    private int selectedIndex;

    private DeviceAdapter adapter;

    public FaultDeviceChooseView(Context context) {
        this(context, null);
    }

    /**
     * Returns null when the list is empty or the position is past its end, e.g. position 3 after
     * setData with two devices. selectedIndex starts at 0 and setData does not reset it, so after
     * data loads the first entry is returned even if nothing was picked and the title is still
     * unset.
     */
    public DeviceItem getCurrentItem() {
        if(this.selectedIndex < 0 || !(this.selectedIndex < this.adapter.getCount())) {
            return null;
        }
        return this.adapter.getItem(this.selectedIndex);
    }

    @Override
    public void onClick(View v) {
        this.devicePopup.show();
    }

    public void setData(List<Device> deviceList) {
        // Replaces the list rather than adding to it. A null list leaves it empty, and the notify
        // call makes the popup redraw.
        this.adapter.items.clear();
        if (deviceList != null) {
            for (Device device : deviceList) {
                // The device's MAC address is stored as a long; it is turned into bytes and then
                // into hex text for the item's address.
                DeviceItem deviceItem = new DeviceItem(NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())),device.getDeviceName());
                this.adapter.items.add(deviceItem);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    public FaultDeviceChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_fault_device_choose, this, true);
        this.setOrientation(HORIZONTAL);

        this.titleView = findViewById(R.id.tv_text);
        ImageView arrowView = findViewById(R.id.iv_arrow);

        // The whole row is the click target, and onClick opens the popup.
        this.setOnClickListener(this);

        this.selectedIndex = 0;

        this.adapter = new DeviceAdapter();

        this.devicePopup = new ListPopupWindow(this.getContext());
        this.devicePopup.setAdapter(this.adapter);
        this.devicePopup.setWidth(DeviceUtils.dipToPx(200.0F));
        this.devicePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.devicePopup.setAnchorView(this);
        this.devicePopup.setModal(true);
        this.devicePopup.setDropDownGravity(Gravity.RIGHT);

        // Dismisses the popup first, then stores the position and shows the name. The title change
        // also fires any watcher added through addInputWatcher.
        this.devicePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                FaultDeviceChooseView.this.devicePopup.dismiss();
                FaultDeviceChooseView.this.selectedIndex = index;
                DeviceItem item = FaultDeviceChooseView.this.adapter.getItem(index);
                FaultDeviceChooseView.this.titleView.setText(item.getName());
            }
        });
    }

    /**
     * Watchers see only title changes, which happen when an item is picked.
     */
    public void addInputWatcher(TextWatcher inputWatcher) {
        this.titleView.addTextChangedListener(inputWatcher);
    }

    public static class DeviceItem {

        private String address;

        private String name;

        public DeviceItem(String address, String name) {
            this.address = address;
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Holds the list shown by the popup; setData writes to items directly and then notifies.
     */
    class DeviceAdapter extends BaseAdapter {

        private List<DeviceItem> items;

        DeviceAdapter() {
            this.items = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public DeviceItem getItem(int index) {
            return this.items.get(index);
        }

        /**
         * Uses the position as the id, since the items have no other key.
         */
        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            // Reuses the recycled row when one is given. The root of the row layout must be a
            // TextView, because it is cast directly.
            if (view == null) {
                view = LayoutInflater.from(FaultDeviceChooseView.this.getContext()).inflate(R.layout.item_listpopup_faultdevice_choose, parent,false);
            }
            TextView nameView = (TextView) view;
            nameView.setText(this.getItem(index).getName());
            return view;
        }
    }

}
