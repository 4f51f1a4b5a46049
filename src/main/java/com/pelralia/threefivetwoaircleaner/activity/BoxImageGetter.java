/*
 * Resolves each image source name in Html-rendered text to a drawable through the activity's
 * getDrawableId and sizes it to its intrinsic dimensions.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

class BoxImageGetter implements Html.ImageGetter {
	
	final BoxControlActivity activity;
	
	BoxImageGetter(BoxControlActivity activity){
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		int iconId = activity.getDrawableId(source);
		Drawable d = activity.getResources().getDrawable(iconId);
		// Html draws images within their bounds, so without setBounds the drawable would have zero
		// size and not appear.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}

}
