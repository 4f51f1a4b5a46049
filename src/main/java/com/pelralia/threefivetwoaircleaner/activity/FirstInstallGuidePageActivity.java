/*
 * Splash screen that counts launches in the "count" preferences, fades the guide image in over
 * three seconds and registers GuideAnimationListener on that animation. goToLogin opens
 * LoginActivity and closes this screen.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.pelralia.threefivetwoaircleaner.R;

public class FirstInstallGuidePageActivity extends BaseActivity{

	SharedPreferences preferences;
	ImageView guideImage = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903042);
		preferences = getSharedPreferences("count", MODE_WORLD_READABLE);
		int count = preferences.getInt("count", 0);
		SharedPreferences.Editor editor = preferences.edit();
		// The default of 0 makes the first launch store 1; each launch adds one.
		editor.putInt("count", count + 1);
		// commit writes the new count synchronously before the screen continues.
		editor.commit();
		guideImage = (ImageView) findViewById(R.id.guideImage);
		// 渐变展示启动屏
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		// The image goes from 30% to full opacity over 3000 ms.
		alphaAnimation.setDuration(3000);
		guideImage.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new GuideAnimationListener(this));
	}

	final void goToLogin() {
		Intent intent;
		intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// Finishing here means Back from the login screen does not return to the splash.
		finish();
	}
}
