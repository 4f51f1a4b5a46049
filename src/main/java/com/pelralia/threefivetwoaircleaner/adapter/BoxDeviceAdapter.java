/*
 * Binds Device objects to swipeable rows for the list shown by BoxMainFragment. Each row is a
 * SlideItemView that wraps the list_item_box layout, with a BoxViewHolder kept in its tag. The
 * fragment handles both slide events and container clicks. On every bind the row gets its position
 * and the Device gets the row. removeDevice updates both this list and DeviceManager before
 * redrawing.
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
import com.pelralia.threefivetwoaircleaner.fragment.BoxMainFragment;
import com.pelralia.threefivetwoaircleaner.widget.SlideItemView;

import java.util.List;

public class BoxDeviceAdapter extends BaseAdapter {

    private List devices;
    private BoxMainFragment fragment;
    
    public BoxDeviceAdapter(List devices, BoxMainFragment fragment, Handler handler) {
        this.devices = devices;
        this.fragment = fragment;
    }
    
    /**
     * Returns null for any position outside 0 to size minus 1, instead of throwing.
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
     * A null device does nothing. A device that is absent from this list still reaches
     * DeviceManager and still triggers a redraw.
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
        // Uses the position as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Device device = (Device) devices.get(position);
        BoxViewHolder holder;
        // A recycled view must be a SlideItemView made by this method, or the cast fails.
        SlideItemView mScrollerItemView = (SlideItemView) convertView;
        if (mScrollerItemView == null) {
            View content = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_box, null);
            mScrollerItemView = new SlideItemView(fragment.getActivity());
            mScrollerItemView.setContentView(content);
            holder = new BoxViewHolder(mScrollerItemView);
            mScrollerItemView.setOnSlideListener(fragment);
            mScrollerItemView.setTag(holder);
        } else {
            holder = (BoxViewHolder) mScrollerItemView.getTag();
        }
        // Set on every bind, so a recycled row reports the device it now shows.
        mScrollerItemView.setPosition(position);
        
        // Binds the device to this row and resets its slide view on every draw.
        device.setSlideView(mScrollerItemView);
        device.getSlideView().reset();

        // Device Name
        if(device.getDeviceName()!=null && !"".equals(device.getDeviceName())){
            // The title joins the name and label as name(label). For example, the name Box with
            // the label Hall gives Box(Hall).
            holder.titleView.setText(device.getDeviceName()+"("+device.getLabel()+")");
        } else {
            // A missing or empty name clears the whole title, label included.
            holder.titleView.setText("");
        }
        
        holder.subtitleView.setText(!TextUtils.isEmpty(device.getMacAddress()) ? device.getMacAddress() : "");
        
        // Power-on or online makes the row active: the hint is hidden, the box image is used and
        // the list text color applies. Otherwise the hint shows, the off image is used and both
        // texts turn grey.
        if(device.isPowerOn() || device.isOnline()) {
            holder.statusView.setVisibility(View.GONE);
            holder.icon.setBackgroundResource(R.drawable.img_device_box);
            holder.titleView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.device_list_text_color));
            holder.subtitleView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.device_list_text_color));
        } else {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.icon.setBackgroundResource(R.drawable.img_device_box_off);
            holder.titleView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.grey));
            holder.subtitleView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.grey));
        }
        
        // Every row's container sends its clicks to the same fragment listener.
        holder.container.setOnClickListener(fragment);
        return mScrollerItemView;   
    }
        
}
