/*
 * Links the first-install guide animation to navigation: when it starts it sets the guide image
 * background, and when it ends it calls goToLogin on the activity.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.animation.Animation;

import com.pelralia.threefivetwoaircleaner.R;

class GuideAnimationListener implements Animation.AnimationListener{
	
	final FirstInstallGuidePageActivity activity;
	
	GuideAnimationListener(FirstInstallGuidePageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.goToLogin();
	}

	/**
	 * Repeats are ignored, so with a repeating animation goToLogin runs only at the final end.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.guideImage.setBackgroundResource(R.drawable.guideactivity_300x400);
	}

}
