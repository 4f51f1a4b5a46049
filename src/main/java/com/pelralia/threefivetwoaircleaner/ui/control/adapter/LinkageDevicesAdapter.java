/*
 * Renders LinkageDevice rows with a name, an image chosen by type, a link switch and a divider.
 * Only switch flips made by the user are reported to OnItemClickListener2, as a position plus the
 * new checked state.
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

public class LinkageDevicesAdapter extends RecyclerView.Adapter<LinkageDevicesAdapter.ViewHolder> {

    /**
     * Source rows. A null list counts as zero rows, so binding happens only for a list with
     * devices.
     */
    private List<LinkageDevice> devices;
    /**
     * Receiver of switch events. While it is null, flips are ignored.
     */
    private OnItemClickListener2 listener;

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_linkage_devices, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LinkageDevice device = devices.get(position);
        String deviceName = device.getDeviceName();
        // An empty name, as judged by StringUtils.isEmpty, is replaced by the X83 string resource.
        if (StringUtils.isEmpty(deviceName)) {
            holder.nameView.setText(R.string.X83);
        } else {
            holder.nameView.setText(deviceName);
        }

        // This setChecked triggers onCheckedChanged. isPressed is false at that moment, so binding
        // never reaches the listener.
        holder.linkSwitch.setChecked(device.isLink());
        // The divider is INVISIBLE only on the last row. For 2 devices, position 1 hides it and
        // position 0 shows it.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        // Type 3 shows the x50 image, and all other numbers show the cleaner image. If parseInt
        // fails on a null or non-numeric type, the cleaner image is shown as well.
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
            holder.deviceImage.setImageResource(R.drawable.img_device_cleaner);
        }
    }

    /**
     * Finds its views once and stays the switch's handler for its whole life. Rebinding changes
     * only the shown values.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements
            CompoundButton.OnCheckedChangeListener {

        ImageView deviceImage;
        TextView nameView;
        Switch linkSwitch;
        View divider;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            deviceImage = itemView.findViewById(R.id.iv_device_image);
            nameView = itemView.findViewById(R.id.tv_name);
            linkSwitch = itemView.findViewById(R.id.sh_linkage);
            linkSwitch.setOnCheckedChangeListener(this);
            divider = itemView.findViewById(R.id.divider);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only touches by the user pass. The position is looked up at event time and may be
            // RecyclerView.NO_POSITION during list changes.
            if (listener != null && buttonView.isPressed()) {
                listener.onItemCheckedChanged(getAdapterPosition(), isChecked);
            }
        }
    }

    public interface OnItemClickListener2 {
        void onItemCheckedChanged(int pos, boolean isChecked);
    }
}
