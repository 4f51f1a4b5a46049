/*
 * Applies the remark field's text colour on every focus change of that field; gaining and losing
 * focus set the same colour, so the colour never depends on focus.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Color;
import android.view.View;

/**
 * 备注出现编辑时的监听类
 *
 */
class AddGuZhangRemarkFocusListener implements View.OnFocusChangeListener {

	final AddGuZhangActivity activity;
	AddGuZhangRemarkFocusListener(AddGuZhangActivity activity){
		this.activity=activity;
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus){
			//当输入框获取到焦点时
			activity.remarkEdit.setTextColor(Color.parseColor("#afbdc1"));
		} else {
			//当输入框失去焦点时
			activity.remarkEdit.setTextColor(Color.parseColor("#afbdc1"));
		}
	}
}
