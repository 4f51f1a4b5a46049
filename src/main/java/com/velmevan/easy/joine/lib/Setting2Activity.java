/*
 * Edits SmartSender's tuning values: onCreate fills four fields from intervalMs, delayMs,
 * repeatCount and groupCount, and the submit button writes them back and closes the screen.
 * Because these are static fields, the new values apply to every later use by SmartSender and
 * SendLoopTask.
 */
package com.velmevan.easy.joine.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

public class Setting2Activity extends Activity {
	EditText intervalEdit;
	EditText delayEdit;
	EditText repeatEdit;
	EditText countEdit;
	InputMethodManager inputMethod;
	
	/**
	 * Returns false and shows a toast when the text is not a valid int, for example an empty field
	 * or "12a"; negative numbers pass.
	 */
	public boolean isInteger(String number) {
		try {
			Integer.valueOf(number);
		} catch (Exception ex) {
			Toast.makeText(this, "请检查所有设置是否正确", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	public void doClick(View v) {
		// The keyboard is hidden on every click, before either button is handled.
		inputMethod.hideSoftInputFromWindow(v.getWindowToken(), 0);
		
		if(v.getId() == R.id.setting2_close_btn) {
			finish();
			return;
		}

		
		if(v.getId() == R.id.setting2_submit_btn) {
			// All four fields are checked before any is assigned, so one bad entry leaves every
			// setting unchanged.
			if(!isInteger(intervalEdit.getText().toString())) {
				return;
			}
			
			if(!isInteger(delayEdit.getText().toString())) {
				return;
			}
			
			if(!isInteger(repeatEdit.getText().toString())) {
				return;
			}
			
			if(!isInteger(countEdit.getText().toString())) {
				return;
			}
			
			// Each text is parsed a second time; the checks above already proved these same
			// strings parse, so this cannot throw.
			SmartSender.intervalMs = Integer.valueOf(intervalEdit.getText().toString());
			SmartSender.delayMs = Integer.valueOf(delayEdit.getText().toString());
			SmartSender.repeatCount = Integer.valueOf(repeatEdit.getText().toString());
			SmartSender.groupCount = Integer.valueOf(countEdit.getText().toString());
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting2_activity);

		intervalEdit = (EditText)findViewById(R.id.setting2_interval_edit);
		intervalEdit.setText(String.valueOf(SmartSender.intervalMs));
		
		delayEdit = (EditText)findViewById(R.id.setting2_delay_edit);
		delayEdit.setText(String.valueOf(SmartSender.delayMs));
		
		repeatEdit = (EditText)findViewById(R.id.setting2_repeat_edit);
		repeatEdit.setText(String.valueOf(SmartSender.repeatCount));
		
		countEdit = (EditText)findViewById(R.id.setting2_group_count_edit);
		countEdit.setText(String.valueOf(SmartSender.groupCount));
		
		inputMethod = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
	}
}
