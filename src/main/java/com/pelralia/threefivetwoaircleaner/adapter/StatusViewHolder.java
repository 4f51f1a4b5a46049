/*
 * Holds a status row's three text views and the StatusListAdapter that created it.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.widget.TextView;

class StatusViewHolder {
	
	TextView statusView;
	TextView valueView;
	TextView unitView;
	final StatusListAdapter owner;
	
	StatusViewHolder(StatusListAdapter owner){
		this.owner = owner;
	}
	
}
