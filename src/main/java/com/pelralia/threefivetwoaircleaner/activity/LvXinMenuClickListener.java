/*
 * Handles the three options of the filter menu: replace the selected filter, open the shop page,
 * or cancel. Each option closes the menu dialog afterwards.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelralia.threefivetwoaircleaner.R;

public class LvXinMenuClickListener implements OnClickListener {
	
	final LvXinActivity activity;
	
	public LvXinMenuClickListener(LvXinActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.menu_option_one:
				// A selectedPosition of "1" to "3" picks the request code that comes back with
				// AddLvXinActivity's result. Any other value, or null, starts nothing, but the
				// menu still closes.
				if(activity.selectedPosition != null && activity.selectedPosition.equals("1")){
					activity.startActivityForResult(new Intent(activity, AddLvXinActivity.class), activity.requestReplaceFilter1);
				}else if(activity.selectedPosition != null && activity.selectedPosition.equals("2")){
					activity.startActivityForResult(new Intent(activity, AddLvXinActivity.class), activity.requestReplaceFilter2);
				}else if(activity.selectedPosition != null && activity.selectedPosition.equals("3")){
					activity.startActivityForResult(new Intent(activity, AddLvXinActivity.class), activity.requestReplaceFilter3);
				}
				activity.dismissMenuDialog();
				break;
			case R.id.menu_option_two:
				Intent intent = new Intent();
				intent.setClass(activity, MallActivity.class);
        		// MallActivity gets the shop URL from resources under the INTENT_URL extra.
        		intent.putExtra("INTENT_URL", activity.getResources().getString(R.string.shop_url));
        		activity.startActivity(intent);
				activity.dismissMenuDialog();
				break;
			case R.id.menu_option_three:
				activity.dismissMenuDialog();
				break;
		}
	}

}
