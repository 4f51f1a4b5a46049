/*
 * Renders a list of OnOffMachineGroup timer entries as rows in one vlayout DelegateAdapter
 * section, with one row per list element. onCreateViewHolder inflates the row layout, and the
 * holder binds its views through ButterKnife. onBindViewHolder builds the title from the start and
 * power-off times, the repeat line from the repeat-day list, and the switch state from isValid.
 * Row taps, switch toggles and delete presses are forwarded, with the row position, to the single
 * OnItemClickListener2 set through setOnItemClickListener. The list is held by reference, so the
 * owner's changes appear once it notifies the adapter.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.codec.ObjectUtils;
import com.pelralia.threefivetwoaircleaner.model.OnOffMachineGroup;

import java.util.List;

public class TimerSettingAdapter extends DelegateAdapter.Adapter<TimerSettingAdapter.ViewHolder> {
    private Activity activity;
    /**
     * Shared with the caller, not copied. getItemCount and onBindViewHolder read it directly, so
     * it must not be null.
     */
    private List<OnOffMachineGroup> groups;
    /**
     * Returned unchanged by onCreateLayoutHelper, which DelegateAdapter calls to decide how this
     * section's rows are arranged.
     */
    private LayoutHelper layoutHelper;

    /**
     * Each callback receives the position the row had when it was last bound.
     */
    public interface OnItemClickListener2 {
        void onItemClick(int position);
        void onItemCheckedChanged(boolean check, int position);
        void onItemDelete(int position);
    }

    /**
     * Optional; while it is null, every tap, toggle and delete in a row is ignored.
     */
    private OnItemClickListener2 listener;

    public TimerSettingAdapter(Activity activity, List<OnOffMachineGroup> groups, LayoutHelper layoutHelper) {
        this.activity = activity;
        this.groups = groups;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public int getItemCount() {
        // Row count equals list size, so an empty list gives a section with no rows.
        return groups.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OnOffMachineGroup bean = groups.get(position);
        String startTime = bean.getStartingUpTime();
        String endTime = bean.getPowerOffTime();
        List<String> datas = bean.getRepeatTime();
        // Repeat days are joined in list order with no separator; for example, entries "A", "B",
        // "C" give "ABC".
        StringBuilder content = new StringBuilder();
        String temp = null;
        // A null list leaves temp null and an empty list gives an empty string; both end in the
        // not_repeat text below.
        if (datas != null) {
            for (String data : datas) {
                content.append(data);
            }

            temp = content.toString();
            // All seven weekdays selected: show "every day"
            if (datas.size() == 7) {
                temp = "每天";
            }
        }

        // Three exclusive title cases: if both times are set, a fixed prefix is followed by
        // start~end; if only one is set, the open_machine or close_machine format string is filled
        // with that time.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
            holder.tvOnTimerTitle.setText("开机时间段  "+bean.getStartingUpTime()+"~"+bean.getPowerOffTime());
        }
        if (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)){

            holder.tvOnTimerTitle.setText(activity.getString(R.string.open_machine,bean.getStartingUpTime()));
        }
        if (TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){

            holder.tvOnTimerTitle.setText(activity.getString(R.string.close_machine,bean.getPowerOffTime()));
        }
        holder.swOnOff.setOnCheckedChangeListener(null);
        holder.swOnOff.setChecked(bean.isValid());
        holder.tvRepeatTime.setText(TextUtils.isEmpty(temp) ?
                activity.getString(R.string.not_repeat) : temp);
        // Each bind replaces the row's listeners, so a recycled holder reports its new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.nonNull(listener)) {
                    listener.onItemClick(position);
                }
            }
        });
        // Fires for user toggles and also for setChecked calls made while this listener is
        // attached.
        holder.swOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ObjectUtils.nonNull(listener)) {
                    listener.onItemCheckedChanged(isChecked, position);
                }
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.nonNull(listener)) {
                    listener.onItemDelete(position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the XML layout params are applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_timer_setting_layout, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_on_timer_title)
        TextView tvOnTimerTitle;
        @BindView(R.id.tv_repeat_time)
        TextView tvRepeatTime;
        @BindView(R.id.sw_on_off)
        Switch swOnOff;
        @BindView(R.id.content_container)
        RelativeLayout contentContainer;
        @BindView(R.id.btn_delete)
        Button btnDelete;
        @BindView(R.id.right)
        LinearLayout right;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
