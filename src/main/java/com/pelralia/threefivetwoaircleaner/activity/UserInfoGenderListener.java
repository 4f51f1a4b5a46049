/*
 * Follows the gender radio selection in UserInfoActivity. The checked button takes one color
 * resource and the other button the second, and gender becomes 1 for male or 2 for female. Any
 * other checked id leaves gender and the colors unchanged.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

class UserInfoGenderListener implements OnCheckedChangeListener {

    final UserInfoActivity activity;
    
    UserInfoGenderListener(UserInfoActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == activity.male.getId()){
			activity.male.setTextColor(activity.getResources().getColor(2131099877));
			activity.female.setTextColor(activity.getResources().getColor(2131099876));
			activity.gender = 1;
		}else if(checkedId == activity.female.getId()){
			activity.gender = 2;
			activity.female.setTextColor(activity.getResources().getColor(2131099877));
			activity.male.setTextColor(activity.getResources().getColor(2131099876));
		}
	}

}
