/*
 * Closes the photo preview dialog of AddGuZhangActivity when the preview image itself is clicked;
 * clicks from any other view id are ignored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;

/**
 * 处理预览页面确认图片是否正确的监听类
 *
 */
public class AddGuZhangConfirmListener implements View.OnClickListener {

	final AddGuZhangActivity activity;
	
	public AddGuZhangConfirmListener(AddGuZhangActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.photoPreview:
			activity.dismissPreviewDialog();
		}
	}
}
