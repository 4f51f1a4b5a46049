/*
 * Binds a list of Device objects to cards in one vlayout DelegateAdapter section. Each card shows
 * the device name, a PM2.5 value with a quality badge, the share source and a status line. The
 * caller passes in the list and LayoutHelper at construction, and getItemCount reads that list
 * directly, so any change to it needs a notify call before the cards update. onBindViewHolder
 * picks one of three display states: reachable and on, reachable and in standby, or unreachable. A
 * per-MAC message from connectTexts can then override the status line. Taps go to an optional
 * OnDeviceActionListener registered through setOnItemClickListener.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.util.AirQualityUtil;
import com.pelralia.threefivetwoaircleaner.widget.RoundTextView;

import java.util.List;

public class MainX83Adapter extends DelegateAdapter.Adapter<MainX83Adapter.ViewHolder> {

    /**
     * Returned unchanged by onCreateLayoutHelper, so the caller decides how this section is laid
     * out.
     */
    private LayoutHelper layoutHelper;
    private Activity activity;
    /**
     * Stored as the reference the caller passed, so the caller and this adapter share the same
     * list.
     */
    private List<Device> devices;

    /**
     * May stay null; every click handler checks it before calling it.
     */
    private OnDeviceActionListener listener;

    /**
     * Keyed by the device MAC as a long. Entries are only added or replaced through putConnectText
     * and are never removed here. An entry replaces the status line whenever that device is online
     * or locally connected.
     */
    private LongSparseArray<String> connectTexts = new LongSparseArray<>();

    public MainX83Adapter(Activity activity, List<Device> devices, LayoutHelper layoutHelper) {
        this.activity = activity;
        this.devices = devices;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public interface OnDeviceActionListener {
        void onDeleteClick(int position, String deviceName);

        void onItemClick(int position);

        /**
         * isNowPowerOn is the state being requested, not the current one. For example, a device
         * with AC switch state 1 is reported as false, and any other state is reported as true.
         */
        void onPowerClick(Device device, boolean isNowPowerOn);
    }

    public void setOnItemClickListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores or replaces the message for this MAC but does not refresh any view, so it only shows
     * at the next bind of that row. A null Long fails when it is unboxed to long.
     */
    public void putConnectText(Long macAddress, String connectText) {
        connectTexts.put(macAddress, connectText);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView can attach the row itself, while the parent
        // still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_x83_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the click listeners created below can capture this exact device.
        final Device device = devices.get(position);
        holder.tvDeviceName.setText(device.getDeviceName());
        // Pm
        int level = AirQualityUtil.getLevelByScale(device.getPm());
        holder.rtvPm25Quality.setText(AirQualityUtil.getLevelDescription(level));
        holder.rtvPm25Quality.setBackgroungColor(ContextCompat.getColor(activity, AirQualityUtil.getColorByLevel(level)));
        // from
        if (TextUtils.isEmpty(device.getShareSource())) {
            holder.tvFrom.setVisibility(View.GONE);
        } else {
            holder.tvFrom.setVisibility(View.VISIBLE);
            holder.tvFrom.setText("来自" + device.getShareSource());
        }
        // Rows are recycled, so every branch below must set each view it shares with the others. A
        // branch that skipped one would leave the previous row's state visible.
        if (device.isOnline() || device.isLocalConnect()) {
            holder.ivPower.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.item_home_power_on_icon));
            // Only state 1 counts as on; any other value is shown as standby.
            if (device.getAcSwitchState() == 1) {
                holder.llRoot.setBackground(ContextCompat.getDrawable(activity, R.mipmap.item_home_x83_on));
                holder.tvPm25Value.setText(device.getPm() + "");
                holder.tvPm25Value.setTextColor(ContextCompat.getColor(activity, R.color.password));
                holder.rtvPm25Quality.setVisibility(View.VISIBLE);
                // A nonzero child-lock value shows the "童锁开启" (child lock on) notice in the status
                // line.
                if (device.getAcChildLock() != 0) {
                    holder.tvConnect.setVisibility(View.VISIBLE);
                    holder.tvConnect.setText("童锁开启");
                    holder.tvConnect.setTextColor(ContextCompat.getColor(activity, R.color.default_text_dark));
                    // vLine divides the status text from the "from" label, so it is shown only
                    // when both are visible.
                    if (!TextUtils.isEmpty(device.getShareSource())) {
                        holder.vLine.setVisibility(View.VISIBLE);
                    } else {
                        holder.vLine.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvConnect.setVisibility(View.GONE);
                    holder.vLine.setVisibility(View.GONE);
                }
            } else {
                holder.tvConnect.setVisibility(View.VISIBLE);
                holder.tvConnect.setText("待机");
                holder.tvConnect.setTextColor(ContextCompat.getColor(activity, R.color.default_text_dark));
                holder.llRoot.setBackground(ContextCompat.getDrawable(activity, R.mipmap.item_home_x83_off));
                // INVISIBLE, unlike GONE, keeps the badge's space so the card layout does not
                // shift between states.
                holder.tvPm25Value.setText("- -");
                holder.tvPm25Value.setTextColor(ContextCompat.getColor(activity, R.color.password_hint));
                holder.rtvPm25Quality.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(device.getShareSource())) {
                    holder.vLine.setVisibility(View.VISIBLE);
                } else {
                    holder.vLine.setVisibility(View.GONE);
                }
            }
        } else {
            // Unreachable devices get the "离线" (offline) text and the power-off icon. A tap on
            // that icon is ignored in the click handler below.
            holder.tvConnect.setVisibility(View.VISIBLE);
            holder.tvConnect.setText("离线");
            holder.tvConnect.setTextColor(ContextCompat.getColor(activity, R.color.default_text_dark));
            holder.llRoot.setBackground(ContextCompat.getDrawable(activity, R.mipmap.item_home_x83_off));
            holder.ivPower.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.item_home_power_off_icon));
            holder.tvPm25Value.setText("- -");
            holder.tvPm25Value.setTextColor(ContextCompat.getColor(activity, R.color.password_hint));
            holder.rtvPm25Quality.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(device.getShareSource())) {
                holder.vLine.setVisibility(View.VISIBLE);
            } else {
                holder.vLine.setVisibility(View.GONE);
            }
        }
        // Runs after the state branches so a stored message wins over the child-lock or standby
        // text. indexOfKey returns a negative index when the MAC has no entry. The divider and
        // from-label are hidden so only the red #FF6060 message shows.
        if (device.isOnline() || device.isLocalConnect()) {
            if (connectTexts.indexOfKey(device.getMacAddress()) > -1) {
                holder.tvConnect.setVisibility(View.VISIBLE);
                holder.tvConnect.setText(connectTexts.get(device.getMacAddress()));
                holder.tvConnect.setTextColor(Color.parseColor("#FF6060"));
                holder.vLine.setVisibility(View.GONE);
                holder.tvFrom.setVisibility(View.GONE);
            }
        }
        // Listeners are replaced on every bind, and each one captures the position and device from
        // this bind.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position, device.getDeviceName());
                }
            }
        });
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.ivPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reachability is read from the device object at tap time, not from the state
                // drawn at bind time. The request is the opposite of the current AC switch state.
                if (device.isOnline() || device.isLocalConnect()) {
                    if (listener != null) {
                        listener.onPowerClick(device, device.getAcSwitchState() != 1);
                    }
                } else {
                    return;
                }


            }

        });
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, so none of them is usable
     * before that call returns.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.iv_power)
        ImageView ivPower;
        @BindView(R.id.tv_indoor_pm25)
        TextView tvIndoorPm25;
        @BindView(R.id.tv_pm25_value)
        TextView tvPm25Value;
        @BindView(R.id.rtv_pm25_quality)
        RoundTextView rtvPm25Quality;
        @BindView(R.id.tv_connect)
        TextView tvConnect;
        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.tv_from)
        TextView tvFrom;
        @BindView(R.id.item_more_layout)
        LinearLayout itemMoreLayout;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
