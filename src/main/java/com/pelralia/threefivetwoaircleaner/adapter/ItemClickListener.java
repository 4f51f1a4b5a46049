/*
 * When the row is clicked, sends the position captured at construction to the owner's
 * ProgressCallback.onItemSelected. It does nothing if the callback is null.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final ItemClickAdapter owner;
	ItemClickListener(ItemClickAdapter owner,int position) {
		this.owner = owner;
		this.position = position;
	}


	private final int position;
	@Override
	public void onClick(View view) {
		if(owner.listener != null){
			owner.listener.onItemSelected(position) ;
		}
		
	}

}
