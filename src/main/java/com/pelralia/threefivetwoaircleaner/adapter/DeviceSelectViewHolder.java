/*
 * Holds the mark icon and the two text views of one device-select row. DeviceSelectAdapter fills
 * them in and reuses them through the row's tag.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceSelectViewHolder {
    
    final DeviceSelectAdapter adapter;
    
    ImageView icon;
    TextView titleView;
    TextView subtitleView;
    
    DeviceSelectViewHolder(DeviceSelectAdapter adapter){
        this.adapter = adapter;
    }
    
}
