/*
 * Supplies one vlayout DelegateAdapter section that lists strings as rows with a check icon, each
 * toggled by tapping the row. The caller passes the Activity used for inflation and drawable
 * lookup, the backing list, and the LayoutHelper that places this section. The adapter stores a
 * reference to that list, so the row count follows later changes to it. Selection lives only in
 * checkedStates: an entry is created the first time an item is bound, a tap flips it, and
 * notifyItemChanged rebinds the row so the icon matches.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class CustomTimeAdapter extends DelegateAdapter.Adapter<CustomTimeAdapter.ViewHolder> {
    private Activity activity;
    private List<String> items;
    /**
     * Holds the selection per item text, kept in the order items were first bound. Two equal
     * strings share one entry, so tapping either row flips both.
     */
    private Map<String, Boolean> checkedStates = new LinkedHashMap<>();
    private LayoutHelper layoutHelper;

    public CustomTimeAdapter(Activity activity, List<String> items, LayoutHelper layoutHelper) {
        this.activity = activity;
        this.items = items;
        this.layoutHelper = layoutHelper;
    }

    public void setOnItemClickListener(CustomTimeAdapter.OnItemClickListener2 itemClickListener) {
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given to the constructor unchanged; DelegateAdapter uses it to place
        // this section among the others.
        return layoutHelper;
    }

    /**
     * Item View
     */
    @Override
    public CustomTimeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attachToRoot so the RecyclerView attaches the row itself, while the
        // parent still supplies the layout params.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_custom_time_layout, parent, false);
        return new CustomTimeAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomTimeAdapter.ViewHolder holder, int position) {
        final String item = items.get(position);
        holder.tvTitle.setText(item);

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

        // 设置整个布局的点击事件
        holder.flRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换选中状态
                checkedStates.put(item, !checkedStates.get(item));

                // 通知适配器数据发生变化，更新UI
                notifyItemChanged(position);
            }
        });
    }

    /**
     * ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fl_root)
        FrameLayout flRoot;

        @BindView(R.id.v_line)
        View vLine;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.iv_check)
        ImageView ivCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * OnItemClickListener，点击事件接口
     */
    public interface OnItemClickListener2 {

    }
}
