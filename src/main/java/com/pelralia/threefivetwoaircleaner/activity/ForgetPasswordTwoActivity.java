/*
 * Second step of a password reset. It reads the phone number and SMS code from the intent extras
 * "number" and "smscodeString", then checks the two password fields. It starts PasswordResetTask
 * on a new thread with the MD5 hash of the new password and the code text.
 * ForgetPasswordTwoHandler receives the task's results while a progress dialog is shown.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelralia.droid.ui.MessagePrompt;
import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.engine.PasswordResetTask;

public class ForgetPasswordTwoActivity extends BaseActivity implements View.OnClickListener {
	
	public  EditText newPasswordEdit;
	public  EditText confirmPasswordEdit;
	public  Button confirmButton;
	public  int smsCode;
	public  String phoneNumber;
	public  String smsCodeString;
	private ProgressDialog progressDialog;
	
	private final Handler handler = new ForgetPasswordTwoHandler(this);
	
	private void initViews() {
		Intent intent = this.getIntent();
		if(intent!=null){
		phoneNumber = intent.getStringExtra("number");
		smsCodeString = intent.getStringExtra("smscodeString");
		// The code is parsed only when present and non-empty; non-numeric text makes
		// Integer.valueOf throw NumberFormatException.
		if(smsCodeString!=null&&!"".equals(smsCodeString))
		{
			smsCode = Integer.valueOf(smsCodeString);
		}
		}
		confirmButton = (Button) findViewById(R.id.confirmButton);
		newPasswordEdit = (EditText) findViewById(R.id.newPasswordEdit);
		newPasswordEdit.setTypeface(Typeface.DEFAULT);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirmPasswordEdit);
		confirmPasswordEdit.setTypeface(Typeface.DEFAULT);
		confirmButton.setOnClickListener(this);
		newPasswordEdit.setOnFocusChangeListener(new ForgetPasswordTwoPasswordFocusListener(this));
		confirmPasswordEdit.setOnFocusChangeListener(new ForgetPasswordTwoConfirmFocusListener(this));
	}
	
	private void showProgressDialog(){
		// Any exception while creating or showing the dialog is printed and otherwise ignored.
		try {
			dismissProgressDialog();
			progressDialog = new ProgressDialog(this);
	        progressDialog.setMessage(getResources().getString(2131296933));
	        progressDialog.setCanceledOnTouchOutside(false);
	        progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void dismissProgressDialog(){
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903090);
		initViews();
	}
	
	public void goBack(View view){
		finish();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.confirmButton:
			// Both fields are trimmed first, so " abc123 " counts as six characters.
			String newPassword = newPasswordEdit.getText().toString().trim();
			String confirmPassword = confirmPasswordEdit.getText().toString().trim();
			// Checks run in order (either field empty, mismatch, too short, too long), and only
			// the first failure is shown; lengths from 6 to 12 pass, so "abc12" is rejected and
			// "abc123" is accepted.
			if(newPassword.isEmpty() || confirmPassword.isEmpty()){
				Toast.makeText(this, getResources().getString(2131296895), Toast.LENGTH_SHORT).show();
			}else if(!newPassword.equals(confirmPassword)){
				Toast.makeText(this, getResources().getString(2131296896), Toast.LENGTH_SHORT).show();
			}else if(newPassword.length() < 6){
				new MessagePrompt(this).show(getResources().getString(2131296512));
			}else if(newPassword.length() > 12){
				new MessagePrompt(this).show(getResources().getString(2131296513));
			}else if(confirmPassword.length() < 6){
				new MessagePrompt(this).show(getResources().getString(2131296512));
			}else if(confirmPassword.length() > 12){
				new MessagePrompt(this).show(getResources().getString(2131296513));
			}else{
				// phoneNumber must be non-null here; an empty number starts no task and shows
				// nothing.
				if (!phoneNumber.isEmpty()) {
					showProgressDialog();
					// Only the MD5 hash of the password is sent, together with the code as the
					// original text.
					PasswordResetTask task = new PasswordResetTask(handler, phoneNumber, StringUtils.md5(newPassword), smsCodeString);
					new Thread(task).start();
				}
			}
			break;
		 default:
			 break;
		}
	}

}
