/*
 * Binds a list of Device objects to swipeable rows for the air-cleaner list shown by
 * AirCleanerMainFragment. Each row is a SlideItemView that wraps the inflated list_item layout.
 * The row's tag holds an AirCleanerViewHolder, so a recycled row skips the view lookups. The
 * fragment receives both slide events and clicks on each row's container. On every bind the row
 * gets its position and the Device gets the row, so a device always reaches the row now showing
 * it. removeDevice drops a device from this list and from DeviceManager before redrawing.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.fragment.AirCleanerMainFragment;
import com.pelralia.threefivetwoaircleaner.widget.SlideItemView;

import java.util.List;

public class AirCleanerDeviceAdapter extends BaseAdapter {

    /**
     * Raw list that must hold only Device objects, because getView and getDevice cast each
     * element. It is kept by reference, so removeDevice also changes the caller's list.
     */
    private List devices;
    private AirCleanerMainFragment fragment;
    
    public AirCleanerDeviceAdapter(List devices, AirCleanerMainFragment fragment, Handler handler) {
        this.devices = devices;
        this.fragment = fragment;
    }
    
    /**
     * Bounds-checked lookup that returns null instead of throwing: on a list of 3, position 3 or
     * -1 gives null.
     */
    public Device getDevice(int position) {
        Device device = null;
        if (position >= 0 && position < devices.size()) {
            device = (Device) devices.get(position);
        }
        return device;
    }
    
    public List getDevices() {
        return this.devices;
    }
    
    /**
     * A null device is ignored. A device that is not in this list is still passed to
     * DeviceManager.removeDevice and still causes a redraw.
     */
    public void removeDevice(Device device) {
        if (device != null) {
            if (devices.contains(device)) {
                devices.remove(device);
            }
            DeviceManager.getInstance().removeDevice(device);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Swaps in the new list reference without copying it, then redraws. A null list would make
     * getCount throw.
     */
    public void setDevices(List devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Device device = (Device) devices.get(position);
        AirCleanerViewHolder holder;
        // convertView is cast straight to SlideItemView, so any recycled view handed back must be
        // one that this method returned.
        SlideItemView mScrollerItemView = (SlideItemView) convertView;
        if (mScrollerItemView == null) {
            View content = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item, null);
            mScrollerItemView = new SlideItemView(fragment.getActivity());
            mScrollerItemView.setContentView(content);
            holder = new AirCleanerViewHolder(mScrollerItemView);
            // The listener is set only when the row is created, because the fragment field is
            // never reassigned after construction.
            mScrollerItemView.setOnSlideListener(fragment);
            mScrollerItemView.setTag(holder);
        } else {
            holder = (AirCleanerViewHolder) mScrollerItemView.getTag();
        }
        // The position is set on every bind, so a recycled row reports the device it now shows.
        mScrollerItemView.setPosition(position);
        
        // Each bind points the device at the row now showing it, and resets its slide view
        // on every draw.
        device.setSlideView(mScrollerItemView);
        device.getSlideView().reset();

        // Device Name
        if(device.getDeviceName()!=null && !"".equals(device.getDeviceName())){
            holder.nameView.setText(device.getDeviceName());
            // The state text is set only when the device has a name. An empty or null label clears
            // it.
            if (device.getLabel()!=null && !"".equals(device.getLabel())) {
                holder.stateView.setText(device.getLabel());
            } else {
                holder.stateView.setText("");
            }
        }
        
        holder.modelView.setText(!TextUtils.isEmpty(device.getMacAddress()) ? device.getMacAddress() : "");
        holder.infoView.setText(!TextUtils.isEmpty(device.getRefMacAddress()) ? device.getRefMacAddress() : "");
        
        // Powered-on or online state
        if(device.isPowerOn() || device.isOnline()) {
            // The row counts as active if the device is either powered on or online. An active row
            // hides the hint, uses the on icon and state background, and gives all three texts the
            // list text color. Otherwise the hint shows, the off images are used and the texts
            // turn grey.
            holder.hintView.setVisibility(View.GONE);
            holder.icon.setBackgroundResource(R.drawable.img_home_airleaner_on);
            holder.stateView.setBackgroundResource(R.drawable.shape_span_bg_state);
            holder.nameView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.device_list_text_color));
            holder.modelView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.device_list_text_color));
            holder.infoView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.device_list_text_color));
        } else {
            holder.hintView.setVisibility(View.VISIBLE);
            holder.icon.setBackgroundResource(R.drawable.img_home_airleaner_off);
            holder.stateView.setBackgroundResource(R.drawable.shape_span_bg_off);
            holder.nameView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.grey));
            holder.modelView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.grey));
            holder.infoView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.grey));
        }
        
        // Check linkage status
        if (!TextUtils.isEmpty(device.getRefMacAddress())) {
            // The badge shows only when the device has a reference address and its linkage equals
            // exactly 1. Any other linkage value, or no reference address, hides it.
            if (device.getLinkage() == 1) {
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        
        // One fragment listener serves every row's container, and no position is attached to the
        // container here.
        holder.container.setOnClickListener(fragment);
        return mScrollerItemView;   
    }
        
}
