/*
 * Sets the colour of the form's extra-information field each time it gains or loses focus, using
 * the same colour in both cases so focus never changes it.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Color;
import android.view.View;

/**
 * 附加信息出现编辑时的监听类
 *
 */
class AddGuZhangExtraFocusListener implements View.OnFocusChangeListener {

	final AddGuZhangActivity activity;
	AddGuZhangExtraFocusListener(AddGuZhangActivity activity){
		this.activity=activity;
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus){
			//当输入框获取到焦点时
			activity.extraEdit.setTextColor(Color.parseColor("#afbdc1"));
		} else {
			//当输入框失去焦点时
			activity.extraEdit.setTextColor(Color.parseColor("#afbdc1"));
		}
	}
}
