/*
 * Supplies a vlayout DelegateAdapter section of title rows, one per string. Taps are passed to a
 * TitleItemClickListener as the row's position. The strings come from the list handed to the
 * constructor and are read on each bind. The caller's LayoutHelper decides how the section is laid
 * out, and the listener, if any, is read at tap time.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;

import java.util.List;

public class LinkageEquipmentTitleAdapter extends DelegateAdapter.Adapter<LinkageEquipmentTitleAdapter.ViewHolder>  {
    private Activity activity;
    private List<String> items;
    private LayoutHelper layoutHelper;


    public LinkageEquipmentTitleAdapter(Activity activity, List<String> items, LayoutHelper layoutHelper) {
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
    private LinkageEquipmentTitleAdapter.TitleItemClickListener itemClickListener;

    /**
     * May be called before or after rows are bound, because each click reads this field when it
     * happens. With null, taps do nothing.
     */
    public void setOnItemClickListener(LinkageEquipmentTitleAdapter.TitleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(LinkageEquipmentTitleAdapter.ViewHolder holder, int position) {

        // Reads the list on every bind, so changed text shows once the row is rebound.
        holder.itemLinkagerTitle.setText(items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Reports the position this row was bound with, not one looked up at click
                    // time.
                    itemClickListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public LinkageEquipmentTitleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_linkage_setting_title, parent, false);
        return new LinkageEquipmentTitleAdapter.ViewHolder(itemView);
    }

    /**
     * ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_linkager_title)
        TextView itemLinkagerTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback for title taps; the position is an index into the adapter's item list.
     */
    public interface TitleItemClickListener {
        void onItemClick(int position);
    }
}
