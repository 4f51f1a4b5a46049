/*
 * Binds the G30 fresh-air fans of the home list to cards in one vlayout DelegateAdapter section,
 * in the form of MainX83Adapter. A card shows the name, the indoor PM2.5 with its quality badge
 * and, while the fan runs, its CO₂ reading, the share source and a status line: running, standby
 * or offline, with a per-MAC message from putConnectText (a filter reminder) over the status line
 * of a reachable fan. Taps go to an optional ItemActionListener.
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

public class MainG30Adapter extends DelegateAdapter.Adapter<MainG30Adapter.ViewHolder> {

    private LayoutHelper layoutHelper;
    private Activity activity;
    /** The caller's list itself: the caller fills it and notifies. */
    private List<Device> devices;
    private ItemActionListener listener;
    /** Messages by MAC; one shows in place of the status line while the fan is reachable. */
    private LongSparseArray<String> connectTexts = new LongSparseArray<>();

    public MainG30Adapter(Activity activity, List<Device> devices, LayoutHelper layoutHelper) {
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

    public interface ItemActionListener {
        void onDeleteClick(int position, String deviceName);

        void onItemClick(int position);

        /** isNowPowerOn is the state asked for, the opposite of the fan's switch state. */
        void onPowerClick(Device device, boolean isNowPowerOn);
    }

    public void setOnItemClickListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /** Shows at the next bind of that fan's row. */
    public void putConnectText(Long macAddress, String connectText) {
        connectTexts.put(macAddress, connectText);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_g30_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Device device = devices.get(position);
        holder.tvDeviceName.setText(device.getDeviceName());
        int level = AirQualityUtil.getLevelByScale(device.getPm());
        holder.rtvPm25Quality.setText(AirQualityUtil.getLevelDescription(level));
        holder.rtvPm25Quality.setBackgroungColor(ContextCompat.getColor(activity, AirQualityUtil.getColorByLevel(level)));
        if (TextUtils.isEmpty(device.getShareSource())) {
            holder.tvFrom.setVisibility(View.GONE);
        } else {
            holder.tvFrom.setVisibility(View.VISIBLE);
            holder.tvFrom.setText("来自" + device.getShareSource());
        }
        holder.vLine.setVisibility(TextUtils.isEmpty(device.getShareSource()) ? View.GONE : View.VISIBLE);
        boolean reachable = device.isOnline() || device.isLocalConnect();
        holder.ivPower.setImageDrawable(ContextCompat.getDrawable(activity,
                reachable ? R.mipmap.item_home_power_on_icon : R.mipmap.item_home_power_off_icon));
        if (reachable && device.getAcSwitchState() == 1) {
            holder.llRoot.setBackground(ContextCompat.getDrawable(activity, R.mipmap.item_home_g30_on));
            holder.tvPm25Value.setText(device.getPm() + "");
            holder.tvPm25Value.setTextColor(ContextCompat.getColor(activity, R.color.password));
            holder.rtvPm25Quality.setVisibility(View.VISIBLE);
            // the fan also measures CO₂; it shows only while running
            holder.tvCo2.setVisibility(View.VISIBLE);
            holder.tvCo2.setText("CO₂  " + device.getCo2());
            if (device.getAcChildLock() != 0) {
                holder.tvConnect.setVisibility(View.VISIBLE);
                holder.tvConnect.setText("童锁开启");
                holder.tvConnect.setTextColor(ContextCompat.getColor(activity, R.color.default_text_dark));
            } else {
                holder.tvConnect.setVisibility(View.GONE);
                holder.vLine.setVisibility(View.GONE);
            }
        } else {
            holder.tvConnect.setVisibility(View.VISIBLE);
            holder.tvConnect.setText(reachable ? "待机" : "离线");
            holder.tvConnect.setTextColor(ContextCompat.getColor(activity, R.color.default_text_dark));
            holder.llRoot.setBackground(ContextCompat.getDrawable(activity, R.mipmap.item_home_g30_off));
            holder.tvPm25Value.setText("- -");
            holder.tvPm25Value.setTextColor(ContextCompat.getColor(activity, R.color.password_hint));
            holder.rtvPm25Quality.setVisibility(View.INVISIBLE);
            holder.tvCo2.setVisibility(View.GONE);
        }
        // a stored message wins over the child-lock or standby text of a reachable fan
        if (reachable && connectTexts.indexOfKey(device.getMacAddress()) > -1) {
            holder.tvConnect.setVisibility(View.VISIBLE);
            holder.tvConnect.setText(connectTexts.get(device.getMacAddress()));
            holder.tvConnect.setTextColor(Color.parseColor("#FF6060"));
            holder.vLine.setVisibility(View.GONE);
            holder.tvFrom.setVisibility(View.GONE);
        }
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
                // reachability is read at tap time; an unreachable fan ignores the tap
                if ((device.isOnline() || device.isLocalConnect()) && listener != null) {
                    listener.onPowerClick(device, device.getAcSwitchState() != 1);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.iv_power)
        ImageView ivPower;
        @BindView(R.id.tv_pm25_value)
        TextView tvPm25Value;
        @BindView(R.id.rtv_pm25_quality)
        RoundTextView rtvPm25Quality;
        @BindView(R.id.tv_co2)
        TextView tvCo2;
        @BindView(R.id.tv_connect)
        TextView tvConnect;
        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.tv_from)
        TextView tvFrom;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
