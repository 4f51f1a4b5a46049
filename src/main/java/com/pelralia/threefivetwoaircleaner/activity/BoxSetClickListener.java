/*
 * Handles the two option buttons of BoxSetActivity's dialog. The first copies the pending city
 * name into the location input and closes the dialog; the second only closes it.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.text.TextUtils;
import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;

public class BoxSetClickListener implements View.OnClickListener {
	
	final BoxSetActivity activity;
	
	public BoxSetClickListener(BoxSetActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_options:
			// A null or empty pendingCityName sets the field to an empty string, so earlier text
			// is cleared and not left in place.
			activity.locationInput.setText(!TextUtils.isEmpty(activity.pendingCityName)?activity.pendingCityName:"");
			activity.dismissDialog();
			break;
		case R.id.second_options:
			activity.dismissDialog();
			break;

		default:
			break;
		}
	}

}
