/*
 * Holds the views of one message row. CheckableMessageAdapter.getView fills them in on first
 * inflation and keeps the holder in the row's tag for reuse.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CheckableMessageViewHolder {
	final CheckableMessageAdapter owner;
	
	CheckBox checkBox ;
	TextView titleView ;
	TextView timeView ;
	
	RelativeLayout replyContainer ;
	TextView replyView ;
	TextView replyTimeView ;
	CheckableMessageViewHolder(CheckableMessageAdapter owner) {
		this.owner = owner;
	}
	
}
