/*
 * First step of a password reset: the user enters a phone number, requests an SMS code, then
 * submits the number and code for checking. The send-code button and the next button each check
 * the phone against the same pattern. After that, they start PasswordSmsCodeTask or
 * ValidateSmsCodeTask on a new thread with ForgetPasswordHandler while a progress dialog is shown.
 * The sending flag blocks further code requests while it is true. An SMS broadcast receiver is
 * created with an SmsCodeReceiver callback.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelralia.droid.ui.MessagePrompt;
import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.engine.PasswordSmsCodeTask;
import com.pelralia.threefivetwoaircleaner.engine.ValidateSmsCodeTask;
import com.pelralia.threefivetwoaircleaner.receiver.SMSBroadcastReceiver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	int countdown;
	EditText phoneEdit;
	EditText codeEdit;
	Button sendCodeButton;
	/**
	 * While true, taps on the send-code button are ignored.
	 */
	boolean sending = false;
	private Button nextButton;
	String phone;
	String code;
	/**
	 * Numeric form of the entered code, set only after every input check passes.
	 */
	public int verifyCode;
	private SMSBroadcastReceiver smsReceiver;
	private final Handler handler = new ForgetPasswordHandler(this);
	/**
	 * Separate from handler; this one is a CountdownHandler.
	 */
	Handler smsHandler = new CountdownHandler(this);
	private ProgressDialog progressDialog;
	
	private void initViews() {
		nextButton = (Button) findViewById(R.id.nextButton);
		sendCodeButton = (Button) findViewById(R.id.sendCodeButton);
		phoneEdit = (EditText) findViewById(R.id.phone_et);
		phoneEdit.setTypeface(Typeface.DEFAULT);
		codeEdit = (EditText) findViewById(R.id.code_et);
		codeEdit.setTypeface(Typeface.DEFAULT);
		nextButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		phoneEdit.setOnFocusChangeListener(new ForgetPasswordPhoneFocusListener(this));
		codeEdit.setOnFocusChangeListener(new ForgetPasswordCodeFocusListener(this));
	}
	
	private void requestRegister() {
		Resources resources = getResources();
		phone = phoneEdit.getText().toString().trim();
		code = codeEdit.getText().toString().trim();
		// Eleven digits: a 13x prefix, a 15x prefix other than 154, or an 18x prefix, followed by
		// eight digits; for example "13812345678" matches, while "15412345678" and "12012345678"
		// do not.
		Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9]))\\d{8}$");
		Matcher matcher = pattern.matcher(phone);
		// Checks run in order (blank phone, blank code, phone format, code format), and only the
		// first failure is shown.
		if(StringUtils.isBlank(phone)){
			new MessagePrompt(this).show(resources.getString(2131296506));
		}else if(StringUtils.isBlank(code)){
			new MessagePrompt(this).show(resources.getString(2131296507));
		}else if(!matcher.matches()){
			new MessagePrompt(this).show(resources.getString(2131296880));
		}else if(!code.matches("\\d{1,9}")){
			new MessagePrompt(this).show(resources.getString(R.string.invalid_code));
		}else{
			verifyCode = (Integer.valueOf(code)).intValue(); 
			showProgressDialog();
			// The task receives the code as text, not verifyCode.
			ValidateSmsCodeTask task = new ValidateSmsCodeTask(handler, phone, code);
			new Thread(task).start();
		}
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
	
	protected void registerSmsReceiver() {   
		// Creates the receiver and attaches an SmsCodeReceiver callback that refers to this
		// activity.
		smsReceiver = new SMSBroadcastReceiver();
		smsReceiver.setCallback(new SmsCodeReceiver(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903089);
		initViews();
		registerSmsReceiver();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.nextButton:
			requestRegister();
			break;
		case R.id.sendCodeButton:
			if (!sending) {
				Resources resources = getResources();
				phone = phoneEdit.getText().toString().trim();
				Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9]))\\d{8}$");
				Matcher matcher = pattern.matcher(phone);
				if (StringUtils.isBlank(phone)) {
					// The blank-phone message here uses a different string resource from the one
					// in requestRegister.
					new MessagePrompt(this).show(resources.getString(2131296517));
				} else if (!matcher.matches()) {
					new MessagePrompt(this).show(resources.getString(2131296880));
				} else{
					showProgressDialog();
					PasswordSmsCodeTask task = new PasswordSmsCodeTask(handler, phone);
					new Thread(task).start();
				}
			}
			break;
		default:
			break;
		}
	}

	public void goBack(View view) {
		finish();
	}
}
