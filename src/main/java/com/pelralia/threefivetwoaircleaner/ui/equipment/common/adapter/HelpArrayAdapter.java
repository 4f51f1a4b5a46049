/*
 * Shows a list of HelpData items, inflating one item_help_list row per element and filling it with
 * that element's title.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.watermap352.ui.air.data.HelpData;

import java.util.List;

public class HelpArrayAdapter extends ArrayAdapter<HelpData> {

    public HelpArrayAdapter(@NonNull Context context, int resource, @NonNull List<HelpData> objects) {
        // The resource id is handed to ArrayAdapter, but getView below always inflates
        // item_help_list.
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        HelpData data = getItem(position);
        HelpViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; the HelpViewHolder stored in
        // the tag spares findViewById on reused rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_help_list, parent, false);
            viewHolder = new HelpViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HelpViewHolder) convertView.getTag();
        }
        // Only the title field of HelpData is displayed.
        viewHolder.title.setText(data.title);
        return convertView;
    }

    class HelpViewHolder {
        TextView title;
    }
}
