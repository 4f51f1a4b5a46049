/*
 * Shows devices by name and MAC address, with a mark beside each device whose reference address
 * equals the key given at construction. The key is fixed for the adapter's lifetime. The mark is
 * recomputed on every bind, so recycled rows follow the device they now show.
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

public class DeviceSelectAdapter extends BaseAdapter {

    private List devices;
    private Context context;
    /**
     * Compared with each device's reference address. A null or empty key marks no row.
     */
    private String selectedKey;
    
    public DeviceSelectAdapter(List devices, Context context, String selectedKey) {
        this.devices = devices;
        this.context = context;
        this.selectedKey = selectedKey;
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
        final DeviceSelectViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_contact_item, null);
            holder = new DeviceSelectViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.checkBoxImageView);
            holder.titleView = (TextView) view.findViewById(R.id.nameTextView);
            holder.subtitleView = (TextView) view.findViewById(R.id.numberTextView);
            view.setTag(holder);
        } else {
            holder = (DeviceSelectViewHolder) view.getTag();
        }
        
        holder.titleView.setText(device.getDeviceName());

        // Mark the device whose reference address matches the selected key
        if(device.getRefMacAddress() != null && !"".equals(device.getRefMacAddress())){
            // The mark shows only when the reference address and the key are both non-empty and
            // equal. For example, key AA with reference AA shows it, while key AA with reference
            // BB, or with an empty reference, hides it. Every device that matches the key is
            // marked.
            if(selectedKey != null && !"".equals(selectedKey)){
                if(selectedKey.equals(device.getRefMacAddress())){
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        } else{
            holder.icon.setVisibility(View.GONE);
        }
        
        // A null or empty MAC address clears the subtitle.
        holder.subtitleView.setText(!TextUtils.isEmpty(device.getMacAddress()) ? device.getMacAddress() : "");
        
        return view;
    }
    
}
