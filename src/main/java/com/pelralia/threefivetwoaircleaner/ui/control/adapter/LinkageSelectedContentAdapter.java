/*
 * Supplies one vlayout DelegateAdapter section that lists LinkageDevice rows. Each row has a check
 * icon, an icon and name chosen by type, and a divider. The selected flag applies to every row of
 * the section at once. The LayoutHelper given at construction is handed back to DelegateAdapter
 * unchanged. A row tap sends the LinkageDevice itself, not its position, to OnItemClickListener2.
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

public class LinkageSelectedContentAdapter extends DelegateAdapter.Adapter<LinkageSelectedContentAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Read on every bind and on every size query without a null check, so it must be non-null. The
     * row count follows its current size.
     */
    private List<LinkageDevice> devices;
    /**
     * Public, and also set through setListener. It is read at tap time, so while it is null, taps
     * do nothing.
     */
    public LinkageSelectedContentAdapter.OnItemClickListener2 listener;
    private LayoutHelper layoutHelper;
    /**
     * One flag for the whole section. true draws the selected check icon on every row, and false
     * draws the unselected one.
     */
    public boolean selected;

    /**
     * Keeps references to the caller's list and LayoutHelper. Edits to that list appear after the
     * adapter is notified.
     */
    public LinkageSelectedContentAdapter(Activity activity, List<LinkageDevice> devices, boolean selected,
                                         LayoutHelper layoutHelper, int count) {
        this.activity = activity;
        this.devices = devices;
        this.selected = selected;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LinkageDevice device = devices.get(position);
        String deviceName = device.getDeviceName();
        if (selected) {
            holder.ivCheck.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.custom_time_selected_icon));
        } else {
            holder.ivCheck.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.custom_time_unselected_icon));
        }

        // The last row hides its divider and keeps its space. With 3 devices, only position 2 is
        // INVISIBLE.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        // Types 2, 3 and 4 pick an icon and fallback name from the X83, X50 and G30 resources. Any
        // other number uses the X83 pair. A non-empty device name always wins over the fallback. A
        // null or non-numeric type makes parseInt throw, and the row then uses the X83 pair as
        // well.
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
        // Each bind installs a fresh listener, replacing the previous one. The tap calls
        // devices.get with the index captured at bind time, so it returns whatever device sits at
        // that index when the tap happens.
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
        // Every row in this section has type 1. The title section uses 0 and the unselected
        // section uses 3, and RecyclerView reuses holders only among views of the same type.
        return 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent supplies layout params and RecyclerView attaches
        // the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_linkage_selected_content, parent, false));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * ButterKnife.bind fills the four fields through
     * LinkageSelectedContentAdapter$ViewHolder_ViewBinding, which fails if any id is missing from
     * the layout.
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
         * Receives the device object at the tapped index, so the caller does not have to map
         * positions.
         */
        void onDeviceClick(LinkageDevice device);
    }
}
