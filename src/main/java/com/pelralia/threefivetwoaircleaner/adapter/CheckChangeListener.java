/*
 * Forwards a checkbox click to the owning adapter's StatusCallback. It passes the checkbox's new
 * checked state and the row position that was fixed when this listener was created.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.view.View;
import android.widget.CheckBox;

class CheckChangeListener implements View.OnClickListener {

	final CheckableMessageAdapter owner;

	CheckChangeListener(CheckableMessageAdapter owner,int position) {
		this.owner = owner;
		this.position = position ;
	}

	private final int position;
	@Override
	public void onClick(View view) {
		// A null callback makes the click do nothing.
		if(owner.listener != null){
			owner.listener.onStatusChanged(((CheckBox)view).isChecked(),position) ;
		}
		
	}

}
