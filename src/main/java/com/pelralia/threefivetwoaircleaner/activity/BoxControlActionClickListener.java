/*
 * Closes the box control screen's detail dialog when the llad view or the tvclose view is clicked;
 * clicks on any other id are ignored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;

public class BoxControlActionClickListener implements View.OnClickListener {

	final BoxControlActivity activity;

	public BoxControlActionClickListener(BoxControlActivity boxControlActivity) {
		this.activity= boxControlActivity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llad:
		case R.id.tvclose:
			activity.dismissDetailDialog();
			break;
		}
	}
}
