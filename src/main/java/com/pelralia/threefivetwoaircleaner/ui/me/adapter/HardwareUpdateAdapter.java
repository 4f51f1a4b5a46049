/*
 * Shows one row per firmware update state for a vlayout DelegateAdapter. Each bind looks up the
 * row's Device by MAC address in the shared DeviceCollection, then shows its name, its current MCU
 * version and a status label. Depending on updateStatus, that label is either plain text or a
 * clickable button. Clicks hand the Device to the UpdateClickListener given through setListener.
 * The caller's LayoutHelper is returned unchanged from onCreateLayoutHelper, so the enclosing
 * DelegateAdapter lays these rows out with it.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.me.CheckHardwareUpdateActivity;

import java.util.List;

public class HardwareUpdateAdapter extends DelegateAdapter.Adapter<HardwareUpdateAdapter.ViewHolder> {

    private Activity activity;
    /**
     * The caller's list is kept by reference, so the caller's later edits to it appear here after
     * the adapter is notified.
     */
    private List<CheckHardwareUpdateActivity.UpdateState> items;
    private LayoutHelper layoutHelper;
    /**
     * May be null; the click handlers read it when the click happens, so a listener set after
     * binding still receives clicks.
     */
    public UpdateClickListener listener;

    public HardwareUpdateAdapter(Activity activity, List<CheckHardwareUpdateActivity.UpdateState> list,
                                 LayoutHelper layoutHelper) {
        this.activity = activity;
        this.items = list;
        this.layoutHelper = layoutHelper;
    }

    public void setListener(UpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CheckHardwareUpdateActivity.UpdateState state = items.get(position);
        // The device is fetched again on every bind, so name, version and online state always come
        // from the current DeviceCollection entry.
        final Device device = DeviceCollection.getInstance().getDevice(state.macAddress);
        holder.tvTitle.setText(device.getDeviceName());

        // States 1 and 3 make the label a button that forwards clicks; states 0 and 2 make it
        // plain text. Any other value sets nothing, so the label keeps whatever a recycled holder
        // last showed.
        switch (state.updateStatus) {
            case 0:
                holder.tvUpdateStatus.setText("最新");
                holder.tvUpdateStatus.setTextColor(ContextCompat.getColor(activity, R.color.default_text_light));
                holder.tvUpdateStatus.setBackgroundColor(ContextCompat.getColor(activity,
                        R.color.transparent));
                // Holders are recycled, so the click listener has to be cleared here. Otherwise a
                // row that was once bound in a clickable state would still fire the listener.
                holder.tvUpdateStatus.setOnClickListener(null);
                break;
            case 1:
                holder.tvUpdateStatus.setText("更新");
                holder.tvUpdateStatus.setTextColor(ContextCompat.getColor(activity, R.color.white));
                holder.tvUpdateStatus.setBackground(ContextCompat.getDrawable(activity, R.drawable
                        .gradient_common_btn_bg));
                // The captured device is the one looked up for this bind, so the callback gets the
                // device shown in the row.
                holder.tvUpdateStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUpdateClick(device);
                        }
                    }
                });
                break;
            case 2:
                holder.tvUpdateStatus.setText("更新中");
                holder.tvUpdateStatus.setTextColor(ContextCompat.getColor(activity, R.color.default_text_dark));
                holder.tvUpdateStatus.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                holder.tvUpdateStatus.setOnClickListener(null);
                break;
            case 3:
                holder.tvUpdateStatus.setText("重试");
                holder.tvUpdateStatus.setTextColor(ContextCompat.getColor(activity, R.color.white));
                holder.tvUpdateStatus.setBackground(ContextCompat.getDrawable(activity, R.drawable
                        .gradient_common_btn_bg));
                holder.tvUpdateStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUpdateClick(device);
                        }
                    }
                });
                break;
        }

        // Starts empty, so a null or empty MCU version leaves only the prefix text.
        String version = "";
        if (!TextUtils.isEmpty(device.getCurrentMcuVersion())) {
            version = device.getCurrentMcuVersion();
        }

        holder.tvVersionInfo.setText("当前固件版本" + version);

        // Runs after the status switch so that it wins: a device that is neither online nor
        // locally connected has its version text replaced and its status label hidden, whatever
        // updateStatus says. Both branches set title colour and visibility so recycled holders
        // don't keep the other state.
        if (!device.isOnline() && !device.isLocalConnect()) {
            holder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.default_text_light));
            holder.tvVersionInfo.setText("离线");
            holder.tvUpdateStatus.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.default_text_dark));
            holder.tvUpdateStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_hardware_update,
                parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public interface UpdateClickListener {
        void onUpdateClick(Device device);
    }

    /**
     * Its three TextViews are filled in by ButterKnife.bind in the constructor, which must run
     * before any bind uses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_version_info)
        TextView tvVersionInfo;
        @BindView(R.id.tv_update_status)
        TextView tvUpdateStatus;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
