/*
 * Supplies a vlayout DelegateAdapter section of equipment rows, each with an icon, a name and a
 * check mark toggled by tapping anywhere on the row. It mirrors CustomTimeAdapter's selection
 * handling: checkedStates maps each item string to its checked flag, seeded false on first bind
 * and flipped on tap. Redrawing does not depend on a listener having been registered through
 * setOnItemClickListener. Row layout comes from item_linkage_setting. Placement of the section
 * comes from the LayoutHelper passed in by the caller.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LinkageEquipmentAdapter extends DelegateAdapter.Adapter<LinkageEquipmentAdapter.ViewHolder> {
    private Activity activity;
    private List<String> items;
    private LayoutHelper layoutHelper;

    /**
     * Selection per item string. Equal strings share one flag, and entries stay after items leave
     * the list.
     */
    private Map<String, Boolean> checkedStates = new LinkedHashMap<>();

    public LinkageEquipmentAdapter(Activity activity, List<String> items, LayoutHelper layoutHelper) {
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
    private OnItemClickListener2 itemClickListener;

    /**
     * A tap refreshes its row whether or not a listener is set. With null, taps still change
     * the stored state and the icon is redrawn.
     */
    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(LinkageEquipmentAdapter.ViewHolder holder, int position) {

        final String item = items.get(position);
        holder.itemEquipmentName.setText(item);

        // 初始化状态，如果尚未设置，默认为未选中
        if (!checkedStates.containsKey(item)) {
            checkedStates.put(item, false);
        }

        // 根据状态设置图标
        if (checkedStates.get(item)) {
            holder.ivCheck.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.custom_time_selected_icon));
        } else {
            holder.ivCheck.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.custom_time_unselected_icon));
        }

        // The whole row view takes the tap, not just the check icon.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换选中状态
                checkedStates.put(item, !checkedStates.get(item));
                // The flag has already flipped by this point, so the row is redrawn from it,
                // with or without a listener.
                // 通知适配器数据发生变化，更新UI
                notifyItemChanged(position);
            }
        });

    }

    @Override
    public LinkageEquipmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row needs iv_check, item_equipment_icon and item_equipment_name, or the ViewHolder
        // binding throws.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_linkage_setting, parent, false);
        return new LinkageEquipmentAdapter.ViewHolder(itemView);
    }

    /**
     * ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_check)
        ImageView ivCheck;

        @BindView(R.id.item_equipment_icon)
        ImageView itemEquipmentIcon;

        @BindView(R.id.item_equipment_name)
        TextView itemEquipmentName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public interface OnItemClickListener2 {

    }


}
