/*
 * Renders a list of LinkageDevice rows, each with a name, an image chosen by type, a link switch
 * and a settings entry, and reports user actions to one OnItemClickListener2. onBindViewHolder
 * copies each device's state into the views. The ViewHolder turns switch flips and settings taps
 * into callbacks keyed by position. The listener is read when an event happens, so it can be set
 * before or after rows appear.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.LinkageDevice;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;

import java.util.List;

public class G30LinkageDevicesAdapter extends RecyclerView.Adapter<G30LinkageDevicesAdapter.ViewHolder> {

    /**
     * Source rows. getItemCount treats a null list as zero rows, so onBindViewHolder is only
     * reached once the list holds devices.
     */
    private List<LinkageDevice> devices;
    /**
     * Receiver of row events. While it is null, switch flips and settings taps are dropped.
     */
    private OnItemClickListener2 listener;

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    public void setDevices(List<LinkageDevice> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_g30_linkage_devices, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LinkageDevice device = devices.get(position);
        String deviceName = device.getDeviceName();
        // When StringUtils.isEmpty reports the name empty, the X83 string resource is shown in its
        // place.
        if (StringUtils.isEmpty(deviceName)) {
            holder.nameView.setText(R.string.X83);
        } else {
            holder.nameView.setText(deviceName);
        }

        // setChecked fires the holder's onCheckedChanged even during bind. The isPressed test
        // there keeps this update from reaching the listener.
        holder.linkSwitch.setChecked(device.isLink());
        // The last row hides its divider but keeps its space. With 4 devices, position 3 equals 4
        // - 1 and gets INVISIBLE, while positions 0 to 2 get VISIBLE.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        // The settings entry shows only for linked devices. GONE removes its space entirely for
        // unlinked ones.
        holder.settingsView.setVisibility(device.isLink() ? View.VISIBLE : View.GONE);

        // Type 3 picks the x50 image, and 2 or any other number picks the cleaner image. A null or
        // non-numeric type makes parseInt throw, the trace is printed, and the image keeps
        // whatever the recycled holder showed last.
        try {
            String type = device.getDeviceType();
            int deviceType = Integer.parseInt(type);
            switch (deviceType) {
                case 2:
                    holder.deviceImage.setImageResource(R.drawable.img_device_cleaner);
                    break;
                case 3:
                    holder.deviceImage.setImageResource(R.drawable.img_device_x50);
                    break;
                default:
                    holder.deviceImage.setImageResource(R.drawable.img_device_cleaner);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up its views once and registers itself as the handler for both the switch and the
     * settings entry. Every rebind reuses the same handlers, and only the bound data changes.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements
            CompoundButton.OnCheckedChangeListener,
            View.OnClickListener {

        ImageView deviceImage;
        TextView nameView;
        Switch linkSwitch;
        View divider;
        View settingsView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            deviceImage = itemView.findViewById(R.id.iv_device_image);
            nameView = itemView.findViewById(R.id.tv_name);
            linkSwitch = itemView.findViewById(R.id.sh_linkage);
            linkSwitch.setOnCheckedChangeListener(this);
            divider = itemView.findViewById(R.id.divider);
            settingsView = itemView.findViewById(R.id.rl_set);
            settingsView.setOnClickListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // isPressed is true only while the user touches the switch. getAdapterPosition is read
            // at event time and can be RecyclerView.NO_POSITION while the list is being updated.
            if (listener != null && buttonView.isPressed()) {
                listener.onItemCheckedChanged(getAdapterPosition(), isChecked);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Taps on the settings entry, which is visible only for linked devices, report the
                // current adapter position.
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Callbacks carry adapter positions, and the caller maps pos back to its own device list.
     */
    public interface OnItemClickListener2 {
        void onItemCheckedChanged(int pos, boolean isChecked);
        void onItemClick(int pos);
    }
}
