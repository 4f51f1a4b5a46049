/*
 * Holds the title and click container of one contact row, for reuse through the row's tag.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {
	final ItemClickAdapter owner;
	
	TextView titleView ;
	RelativeLayout container ;
	
	ItemViewHolder(ItemClickAdapter owner){
		this.owner = owner ;
	}
}
