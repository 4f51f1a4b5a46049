/*
 * Caches a message row's time, content, status and delete views. They are looked up once by id
 * when the row is built, so later binds skip the lookups.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;

/**
 * Row views of message_item. The delete target is the row's slide-out holder group.
 */
class MessageViewHolder {
	
	public  TextView timeView;
	public  TextView contentView;
	public RelativeLayout statusLayout;
	public ViewGroup deleteView;
	
	MessageViewHolder(View view){
		timeView = (TextView) view.findViewById(R.id.time);
		contentView = (TextView) view.findViewById(R.id.content);
		// The status view must be a RelativeLayout, or this cast throws.
		statusLayout = (RelativeLayout) view.findViewById(R.id.status);
		deleteView = (ViewGroup) view.findViewById(R.id.holder);
	}
	
}
