package com.pelralia.threefivetwoaircleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.domain.Status;

import java.util.List;

/**
 * Shows one Status per row: type, score, and explanation with an open or closed suffix.
 */
public class StatusListAdapter extends BaseAdapter {
	
	private Context context;
	private List items;
	
	public StatusListAdapter(List items, Context context) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Status status = (Status) items.get(position);
		StatusViewHolder holder;
		// Views are looked up only when a row is first inflated. Recycled rows reuse the holder
		// stored in the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.status_item_list, null);
			holder = new StatusViewHolder(this);
			holder.statusView = (TextView) convertView.findViewById(R.id.group_title);
			holder.valueView = (TextView) convertView.findViewById(R.id.group_num);
			holder.unitView = (TextView) convertView.findViewById(R.id.group_rank);
			
			convertView.setTag(holder);
		}else{
			holder = (StatusViewHolder)convertView.getTag();
		}
		// Only types 1 to 7 have a string. Any other value leaves the text a recycled row already
		// had.
		switch(status.getType()){
        case 1:
        	holder.statusView.setText(context.getResources().getString(R.string.speed_level_1));
            break;
        case 2:
        	holder.statusView.setText(context.getResources().getString(R.string.speed_level_2));
            break;
        case 3:
        	holder.statusView.setText(context.getResources().getString(R.string.speed_level_3));
            break;
        case 4:
        	holder.statusView.setText(context.getResources().getString(R.string.speed_level_4));
            break;
        case 5:
        	holder.statusView.setText(context.getResources().getString(R.string.speed_level_5));
            break;
        case 6:
        	holder.statusView.setText(context.getResources().getString(R.string.speed_level_6));
            break;
        case 7:
            holder.statusView.setText(context.getResources().getString(R.string.speed_level_7));
            break;
		}
		// Appending "" turns the score into plain decimal text.
		holder.valueView.setText(status.getScore()+"");
		// With a null explanation the unit text is left as it was, which on a recycled row belongs to
		// another item.
		if(status.getExplain() != null){
			if(status.getActivated()){
				holder.unitView.setText(status.getExplain()+context.getResources().getString(R.string.island_open));
			}else{
				holder.unitView.setText(status.getExplain()+context.getResources().getString(R.string.island_close));
			}
		}
		return convertView;
	}

}
