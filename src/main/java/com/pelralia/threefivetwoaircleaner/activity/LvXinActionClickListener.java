/*
 * Closes the confirm dialog when its OK view is clicked; clicks on any other view id are ignored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelralia.threefivetwoaircleaner.R;

public class LvXinActionClickListener implements OnClickListener {
	
	final LvXinActivity activity;
	
	public LvXinActionClickListener(LvXinActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.confirm_ok:
				activity.dismissConfirmDialog();
				break;
		}
	}

}
