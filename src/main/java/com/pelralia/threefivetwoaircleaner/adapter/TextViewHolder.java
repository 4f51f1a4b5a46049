/*
 * Caches one row's title, detail and value text views and its holder group. They are found once by
 * id, so later binds can reuse them without further lookups.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;

class TextViewHolder {
	
	public TextView titleView;
	public TextView detailView;
	public TextView valueView;
	public ViewGroup containerView;
	
	TextViewHolder(View view){
		titleView = (TextView) view.findViewById(R.id.image_title);
		detailView = (TextView) view.findViewById(R.id.image_detail);
		valueView = (TextView) view.findViewById(R.id.image_value);
		containerView = (ViewGroup) view.findViewById(R.id.holder);
	}
	
}
