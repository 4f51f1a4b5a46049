/*
 * Repair records of GuzhangBaoxiuListActivity, one SlideItemView row each: the user's name, the
 * time of the request and the fault. The activity hears the row slides and the clicks on the
 * uncovered delete area.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.activity.GuzhangBaoxiuListActivity;
import com.pelralia.threefivetwoaircleaner.domain.RepairRecord;
import com.pelralia.threefivetwoaircleaner.widget.SlideItemView;

import java.util.List;

public class RepairRecordAdapter extends BaseAdapter {

    private final GuzhangBaoxiuListActivity activity;
    private final View.OnClickListener deleteListener;
    private final List<RepairRecord> records;

    public RepairRecordAdapter(GuzhangBaoxiuListActivity activity, View.OnClickListener deleteListener,
            List<RepairRecord> records) {
        this.activity = activity;
        this.deleteListener = deleteListener;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RepairRecord record = records.get(position);
        SlideItemView itemView = (SlideItemView) convertView;
        TextViewHolder holder;
        if (itemView == null) {
            itemView = new SlideItemView(activity);
            itemView.setContentView(LayoutInflater.from(activity).inflate(R.layout.list_record_item, null));
            itemView.setOnSlideListener(activity);
            holder = new TextViewHolder(itemView);
            holder.containerView.setOnClickListener(deleteListener);
            itemView.setTag(holder);
        } else {
            holder = (TextViewHolder) itemView.getTag();
        }
        // The delete click reads the position of the row that slid open, so it follows the record.
        itemView.setPosition(position);
        itemView.reset();
        holder.titleView.setText(record.getName());
        holder.detailView.setText(record.getTimeText());
        holder.valueView.setText(record.getFault());
        return itemView;
    }
}
