/*
 * Supplies a vlayout DelegateAdapter section of quiet-mode rows, one per list entry. Only the
 * list's size is used; the strings themselves are not read. Each bind wires the row's controls.
 * The switch gets a ThresholdSwitchListener, which, while the switch is on, makes the threshold
 * text toggle the settings panel. The PM2.5 threshold area opens a PM25ThresholdSettingFragment
 * bottom sheet. A tap on the row reports its position to the registered listener. The Activity
 * must be a QuietModeActivity, because the threshold area's click casts it to reach the support
 * FragmentManager.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.QuietModeActivity;
import com.pelralia.threefivetwoaircleaner.widget.bottom.PM25ThresholdSettingFragment;

import java.util.List;

/**
 * DelegateAdapter Adapter
 */
public class QuietModeAdapter extends DelegateAdapter.Adapter<QuietModeAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Only size() is read, to count rows; no row displays these strings.
     */
    private List<String> items;
    private LayoutHelper layoutHelper;


    public QuietModeAdapter(Activity activity, List<String> items, LayoutHelper layoutHelper) {
        this.activity = activity;
        this.items = items;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * 点击事件处理
     */
    private QuietModeItemClickListener itemClickListener;

    /**
     * Read at click time, so it can be set after binding. null leaves row taps without effect.
     */
    public void setOnItemClickListener(QuietModeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(QuietModeAdapter.ViewHolder holder, int position) {

        // A new listener replaces the previous one on every bind, so a recycled holder never keeps
        // a stale one. Setting it does not fire it for the switch's current state.
        holder.itemEquietModeSwitch.setOnCheckedChangeListener(new ThresholdSwitchListener(this,holder));

        holder.pm25ThresholdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh sheet is created on every tap of the threshold area.
                PM25ThresholdSettingFragment bottomMattressSettingFragment = PM25ThresholdSettingFragment.newInstance();
                // The cast throws ClassCastException unless the adapter was built with a
                // QuietModeActivity. The simple class name serves as the fragment tag.
                bottomMattressSettingFragment.show(((QuietModeActivity) activity).getSupportFragmentManager(), PM25ThresholdSettingFragment.class.getSimpleName());
                bottomMattressSettingFragment.setOnBottomTPM25ThresholdSettingListener(new PM25ThresholdSettingFragment.OnThresholdSelectListener() {
                    @Override
                    public void onThresholdSelected(int threshold) {
                    }
                });
            }
        });

        holder.upGearsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The whole row forwards taps, together with the position it was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }


    @Override
    public QuietModeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_quiet_mode must contain every id that ViewHolder binds, or binding throws.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_quiet_mode, parent, false);
        return new QuietModeAdapter.ViewHolder(itemView);
    }

    // 定义接口用于处理点击事件
    public interface QuietModeItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Fields are package-private so ThresholdSwitchListener and ThresholdSettingClickListener, in
     * this package, can read them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_equipment_icon)
        ImageView itemEquipmentIcon;

        @BindView(R.id.item_equipment_name)
        TextView itemEquipmentName;

        /**
         * Its checked state decides whether thresholdSetting responds to clicks.
         */
        @BindView(R.id.item_equiet_mode_switch)
        Switch itemEquietModeSwitch;

        @BindView(R.id.threshold_setting)
        TextView thresholdSetting;

        @BindView(R.id.pm25_threshold_name)
        TextView pm25ThresholdName;

        @BindView(R.id.pm25_threshold_value)
        TextView pm25ThresholdValue;

        @BindView(R.id.pm25_threshold_layout)
        FrameLayout pm25ThresholdLayout;

        @BindView(R.id.up_gears_name)
        TextView upGearsName;

        @BindView(R.id.up_gears_value)
        TextView upGearsValue;

        @BindView(R.id.up_gears_layout)
        FrameLayout upGearsLayout;

        @BindView(R.id.down_gears_name)
        TextView downGearsName;

        @BindView(R.id.down_gears_value)
        TextView downGearsValue;

        @BindView(R.id.down_gears_layout)
        FrameLayout downGearsLayout;

        /**
         * Panel shown and hidden by ThresholdSettingClickListener.
         */
        @BindView(R.id.threshold_setting_layout)
        LinearLayout thresholdSettingLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }




}
