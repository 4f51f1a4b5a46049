package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;

public class BoxControlModeClickListener implements View.OnClickListener {

	final BoxControlActivity activity;

	public BoxControlModeClickListener(BoxControlActivity boxControlActivity) {
		this.activity = boxControlActivity;
	}

	@Override
	public void onClick(View view) {
		// OK closes the progress dialog and the tip's confirm closes the tip dialog; any other id does
		// nothing.
		switch (view.getId()) {

		case R.id.box_control_ok:
			activity.dismissProgressDialog();
			break;

		case R.id.dialog_message_confirm:
			activity.dismissShareDialog();
			break;
		default:
			break;
		}
	}
}
