/*
 * Click handler that opens MianZeActivity from the owning AboutActivity whenever the view it is
 * attached to is clicked.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开免责声明页面
 *
 */
class AboutOnClickListener implements View.OnClickListener {
	
	final AboutActivity activity;
	
	AboutOnClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, MianZeActivity.class);
		activity.startActivity(intent);
	}

}
