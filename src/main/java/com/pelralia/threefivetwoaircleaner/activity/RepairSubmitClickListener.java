/*
 * Checks and submits a new repair request from the form in GuzhangBaoxiuListActivity. Either
 * dialog button copies the four trimmed inputs into activity fields, checks the phone number, and
 * then checks that no field is empty. Only then does it run AddSaleServiceTask on a new thread,
 * which reports to deleteHandler.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.pelralia.droid.ui.TipDialog;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.engine.AddSaleServiceTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RepairSubmitClickListener implements OnClickListener {

	final GuzhangBaoxiuListActivity activity;
	
	public RepairSubmitClickListener(GuzhangBaoxiuListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.dialog_btn_left:
			case R.id.dialog_btn_right:
				// The fields are written before any check, so they keep the typed values even when
				// the submit is refused.
				activity.extraCode1 = activity.nameEdit.getText().toString().trim();
				activity.extraCode2 = activity.phoneEdit.getText().toString().trim();
				activity.recordCode = activity.descriptionEdit.getText().toString().trim();
				activity.deviceCode = activity.timeEdit.getText().toString().trim();
				// mainland mobile number check
				Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9]))\\d{8}$");
				Matcher matcher = pattern.matcher(activity.extraCode2);
				boolean b = matcher.matches();
				// The phone check comes first, so an empty phone shows the phone tip rather than
				// the incomplete-info toast.
				if(!b){
					TipDialog dialog = new TipDialog(activity);
					dialog.show(activity.getResources().getString(R.string.wrong_phone_number));
				}else{
					if(activity.extraCode1.isEmpty() || activity.extraCode2.isEmpty() || activity.recordCode.isEmpty() || activity.deviceCode.isEmpty()){
						Toast.makeText(activity, activity.getResources().getString(R.string.info_imcomplement), Toast.LENGTH_SHORT).show();
					}else{
						AddSaleServiceTask task = new AddSaleServiceTask(activity, activity.deleteHandler, activity.faultCode, activity.extraCode1, activity.extraCode2,
								activity.recordCode, activity.solution, activity.remark, activity.deviceCode, activity.faultCause, activity.pageSize);
						new Thread(task).start();
					}
				}
				break;
		}
	}

}
