/*
 * Binds the M25 air detectors of the home list to cards in one vlayout DelegateAdapter section, in
 * the form of MainX83Adapter. A detector only measures: while it is reachable its card shows the
 * indoor PM2.5 with the quality badge, whatever its switch state, and otherwise the offline line;
 * it has no filter, so no message replaces the status line. The card also shows the name and the
 * share source. Taps go to an optional OnDeviceActionListener.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import android.app.Activity;
import android.text.TextUtils;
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

/**
 * Adapter for one section of a vlayout DelegateAdapter: the list size gives the row count, and the
 * helper passed in lays those rows out.
 */
public class MainM25Adapter extends DelegateAdapter.Adapter<MainM25Adapter.ViewHolder> {

    private LayoutHelper layoutHelper;
    /**
     * Used to inflate rows and to resolve colours and drawables.
     */
    private Activity activity;
    /** The caller's list itself: the caller fills it and notifies. */
    private List<Device> devices;
    private OnDeviceActionListener listener;

    /**
     * The list is held, not copied, so it must not be null and must stay in step with the notify
     * calls the caller makes.
     */
    public MainM25Adapter(Activity activity, List<Device> devices, LayoutHelper layoutHelper) {
        this.activity = activity;
        this.devices = devices;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public int getItemCount() {
        // An empty list gives a section with no rows.
        return devices.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Positions passed to these methods are the adapter positions captured when the row was last
     * bound.
     */
    public interface OnDeviceActionListener {
        void onDeleteClick(int position, String deviceName);

        void onItemClick(int position);

        /** isNowPowerOn is the state asked for, the opposite of the detector's switch state. */
        void onPowerClick(Device device, boolean isNowPowerOn);
    }

    /**
     * Replaces any earlier listener. Null is allowed: every click handler checks for it and does
     * nothing.
     */
    public void setOnItemClickListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // root's layout params are applied.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_m25_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Throws IndexOutOfBoundsException if the list shrank without a matching notify.
        final Device device = devices.get(position);
        holder.tvDeviceName.setText(device.getDeviceName());
        // The level is computed from the PM value even for an offline card; the badge is then
        // hidden further down.
        int level = AirQualityUtil.getLevelByScale(device.getPm());
        holder.rtvPm25Quality.setText(AirQualityUtil.getLevelDescription(level));
        holder.rtvPm25Quality.setBackgroungColor(ContextCompat.getColor(activity, AirQualityUtil.getColorByLevel(level)));
        if (TextUtils.isEmpty(device.getShareSource())) {
            holder.tvFrom.setVisibility(View.GONE);
        } else {
            holder.tvFrom.setVisibility(View.VISIBLE);
            holder.tvFrom.setText("来自" + device.getShareSource());
        }
        // Every bind sets vLine first, so a recycled holder carries no stale state. The reachable
        // branch then hides it, which means the separator shows only on an offline card that has a
        // share source.
        holder.vLine.setVisibility(TextUtils.isEmpty(device.getShareSource()) ? View.GONE : View.VISIBLE);
        // Either flag counts. The same test is repeated in the power click handler, so both must
        // change together.
        boolean reachable = device.isOnline() || device.isLocalConnect();
        // The icon follows reachability only, never the switch state.
        holder.ivPower.setImageDrawable(ContextCompat.getDrawable(activity,
                reachable ? R.mipmap.item_home_power_on_icon : R.mipmap.item_home_power_off_icon));
        // Both branches set the background, the value text and colour, the badge and the status
        // line, because holders are reused across devices. For example, a card that was offline
        // and is rebound for a reachable detector must lose its offline line.
        if (reachable) {
            holder.llRoot.setBackground(ContextCompat.getDrawable(activity, R.mipmap.item_home_m25_on));
            holder.tvPm25Value.setText(device.getPm() + "");
            holder.tvPm25Value.setTextColor(ContextCompat.getColor(activity, R.color.password));
            holder.rtvPm25Quality.setVisibility(View.VISIBLE);
            holder.tvConnect.setVisibility(View.GONE);
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.tvConnect.setVisibility(View.VISIBLE);
            holder.tvConnect.setText("离线");
            holder.tvConnect.setTextColor(ContextCompat.getColor(activity, R.color.default_text_dark));
            holder.llRoot.setBackground(ContextCompat.getDrawable(activity, R.mipmap.item_home_m25_off));
            holder.tvPm25Value.setText("- -");
            holder.tvPm25Value.setTextColor(ContextCompat.getColor(activity, R.color.password_hint));
            // INVISIBLE rather than GONE keeps the badge's space in the row.
            holder.rtvPm25Quality.setVisibility(View.INVISIBLE);
        }
        // Listeners are set again on each bind, replacing those of the holder's previous row. They
        // capture this bind's position and device.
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
                // reachability is read at tap time; an unreachable detector ignores the tap
                if ((device.isOnline() || device.isLocalConnect()) && listener != null) {
                    // Asks for the opposite of the current state: switch state 1 sends false, and
                    // 0 or any other value sends true.
                    listener.onPowerClick(device, device.getAcSwitchState() != 1);
                }
            }
        });
    }

    /**
     * Inner, non-static class. Its fields are package-private so
     * MainM25Adapter$ViewHolder_ViewBinding in this package can assign them.
     */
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
            // This call runs the matching _ViewBinding constructor, which fills every @BindView
            // field before onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
