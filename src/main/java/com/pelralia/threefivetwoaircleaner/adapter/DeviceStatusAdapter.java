/*
 * Lists devices with their name, MAC address and an icon chosen by device type. Each row's views
 * are cached in a DeviceStatusViewHolder kept in the row's tag, so a recycled row only rebinds its
 * text and icon.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.domain.Device;

import java.util.List;

public class DeviceStatusAdapter extends BaseAdapter {

    private List devices;
    private Context context;
    
    public DeviceStatusAdapter(List devices, Context context) {
        this.devices = devices;
        this.context = context;
    }
    
    
    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Device device = (Device) devices.get(position);
        final DeviceStatusViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_device_status_item, null);
            holder = new DeviceStatusViewHolder(this);
            holder.titleView = (TextView) view.findViewById(R.id.deviceTitleTextView);
            holder.statusView = (TextView) view.findViewById(R.id.statusTextView);
            holder.icon = (ImageView) view.findViewById(R.id.imageView);
            view.setTag(holder);
        } else {
            holder = (DeviceStatusViewHolder) view.getTag();
        }
        
        // A null name would throw here. An empty name skips setting the title on this bind.
        if(!device.getDeviceName().isEmpty()){
            holder.titleView.setText(device.getDeviceName());
        }

        // Type 1 takes the box image and type 2 takes the air-cleaner on image. Any other type
        // sets no icon on this bind.
        if(device.getType()==1){
            holder.icon.setBackgroundResource(R.drawable.img_device_box);
        }else{
            if(device.getType()==2){
                holder.icon.setBackgroundResource(R.drawable.img_home_airleaner_on);
            }
        }
        
        // A null or empty MAC address clears the status text.
        holder.statusView.setText(!TextUtils.isEmpty(device.getMacAddress()) ? device.getMacAddress() : "");
        
        return view;
    }
    
}
