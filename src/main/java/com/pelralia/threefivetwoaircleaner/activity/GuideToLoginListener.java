/*
 * Starts LoginActivity and then finishes GuideActivity, so pressing back from the login screen
 * does not return to the guide.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Intent;
import android.view.View;

/**
 * 跳转到登陆页面
 * */
class GuideToLoginListener implements View.OnClickListener{
	
	final GuideActivity activity;
	
	GuideToLoginListener(GuideActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
