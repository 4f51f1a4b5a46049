/*
 * Supplies a vlayout DelegateAdapter section of LinkageDevice rows. It inflates the same row
 * layout as the selected section but reports its own view type. The selected flag draws one check
 * icon for all rows. Icon and name follow the device type, and a tap hands the tapped
 * LinkageDevice to OnItemClickListener2. The LayoutHelper from the constructor is returned to
 * DelegateAdapter as is.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.LinkageDevice;

import java.util.List;

public class LinkageUnselectedContentAdapter extends DelegateAdapter.Adapter<LinkageUnselectedContentAdapter.ViewHolder> {
    private Activity activity;
    /**
     * Used directly by getItemCount and on every bind, so it has to be non-null.
     */
    private List<LinkageDevice> devices;
    private LayoutHelper layoutHelper;

    /**
     * Public field that setListener also writes. While it is null, row taps are ignored.
     */
    public LinkageUnselectedContentAdapter.OnItemClickListener2 listener;
    /**
     * Section-wide switch between the selected and unselected check icons. It does not change per
     * row.
     */
    public boolean selected;

    /**
     * Stores the caller's list and LayoutHelper by reference. Later edits to the list show once
     * the adapter is notified.
     */
    public LinkageUnselectedContentAdapter(Activity activity, List<LinkageDevice> devices, boolean selected,
                                         LayoutHelper layoutHelper, int count) {
        this.activity = activity;
        this.devices = devices;
        this.selected = selected;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull LinkageUnselectedContentAdapter.ViewHolder holder, int position) {
        LinkageDevice device = devices.get(position);
        String deviceName = device.getDeviceName();
        if (selected) {
            holder.ivCheck.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.custom_time_selected_icon));
        } else {
            holder.ivCheck.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.custom_time_unselected_icon));
        }

        // Only the final row gets INVISIBLE. For 5 devices, that is position 4, because 4 == 5 -
        // 1.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        // Type 2 maps to the X83 icon and name, 3 to X50, 4 to G30, and anything else to X83. A
        // device's own non-empty name replaces the fallback. A null or non-numeric type throws in
        // parseInt, and the row falls back to the X83 icon and name.
        try {
            String type = device.getDeviceType();
            int deviceType = Integer.parseInt(type);

            switch (deviceType) {
                case 2:
                    holder.ivDevice.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.equipment_x83_small_icon));
                    // 名称不为空显示名称
                    holder.tvName.setText(TextUtils.isEmpty(deviceName) ? activity.getString(R.string.X83) : deviceName);
                    break;
                case 3:
                    holder.ivDevice.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.equipment_x50_small_icon));
                    // 名称不为空显示名称
                    holder.tvName.setText(TextUtils.isEmpty(deviceName) ? activity.getString(R.string.X50) : deviceName);
                    break;
                case 4:
                    holder.ivDevice.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.equipment_g30_small_icon));
                    // 名称不为空显示名称
                    holder.tvName.setText(TextUtils.isEmpty(deviceName) ? activity.getString(R.string.G30) : deviceName);
                    break;
                default:
                    holder.ivDevice.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.equipment_x83_small_icon));
                    // 名称不为空显示名称
                    holder.tvName.setText(TextUtils.isEmpty(deviceName) ? activity.getString(R.string.X83) : deviceName);
                    break;
            }
        } catch (Exception e) {
            holder.ivDevice.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.equipment_x83_small_icon));
            holder.tvName.setText(TextUtils.isEmpty(deviceName) ? activity.getString(R.string.X83) : deviceName);
        }
        // Replaced on every bind. It reads devices.get with the bind-time index, returning
        // whatever device occupies that index when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeviceClick(devices.get(position));
                }
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 for all rows here, kept apart from the title type 0 and the selected type 1, even
        // though the layout matches the selected section.
        return 3;
    }

    @NonNull
    @Override
    public LinkageUnselectedContentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_linkage_selected_content, the same layout the selected section uses. Both
        // holders therefore bind the same four ids.
        return new LinkageUnselectedContentAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_linkage_selected_content, parent, false));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Its four fields are bound by LinkageUnselectedContentAdapter$ViewHolder_ViewBinding, and
     * construction fails if the layout lacks any of them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.iv_device)
        ImageView ivDevice;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.divider)
        View divider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener2 {
        /**
         * Passes the tapped device object itself rather than an index.
         */
        void onDeviceClick(LinkageDevice device);
    }
}
