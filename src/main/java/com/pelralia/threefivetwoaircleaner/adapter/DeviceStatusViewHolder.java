/*
 * Holds the icon, title and status views of one device-status row. DeviceStatusAdapter fills them
 * in and keeps the holder in the row's tag.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceStatusViewHolder {
    
    final DeviceStatusAdapter adapter;
    
    ImageView icon;
    TextView titleView;
    TextView statusView;
    
    DeviceStatusViewHolder(DeviceStatusAdapter adapter){
        this.adapter = adapter;
    }
    
}
