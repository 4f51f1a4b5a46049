/*
 * Supplies the inline images for the tip text of the 116 to 150 PM band by resolving each img
 * tag's source name through the control activity.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

class PoorLevelImageGetter implements Html.ImageGetter {

	final BoxServiceHandler handler;

	PoorLevelImageGetter(BoxServiceHandler handler) {
		this.handler= handler;
	}

	@Override
	public Drawable getDrawable(String source) {  
		Drawable drawable;
		drawable = handler.activity.getResources().getDrawable(handler.activity.getDrawableId(source));
		// Bounds are set to the intrinsic size because an Html image span draws at the drawable's
		// bounds, which start empty.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable  
				.getIntrinsicHeight()); 

		return drawable;
	}  
}
