package com.pelralia.threefivetwoaircleaner.activity;

import android.util.Log;

import com.pelralia.threefivetwoaircleaner.callback.ProgressCallback;
import com.pelralia.threefivetwoaircleaner.domain.Contact;

/**
 * 设备选择对话框中的监听接口,当点击item时选中所需数据
 *
 */
class AddGuZhangItemSelectListener implements ProgressCallback {

	final AddGuZhangActivity activity;
	AddGuZhangItemSelectListener(AddGuZhangActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemSelected(int position) {
		Log.d("AddGuZhangActivity", "position:" + position);
		// position must be a valid index into deviceList, or get throws.
		Contact contact = activity.deviceList.get(position);
		//获取所选数据中的故障名称
		String malfunctionName = contact.getName();
		// getName() must not return null here, or isEmpty throws. An empty name clears the chooser
		// text.
		if (!malfunctionName.isEmpty() ) {
			//重新显示故障名称
			activity.deviceChooserView.setText(malfunctionName);
		} else {
			activity.deviceChooserView.setText("");
		}
		//关闭设备选择框
		activity.dismissDevicesDialog();
	}
}
