/*
 * Signs up a user by phone. The send-code button validates the number and runs a SignupSmsCodeTask
 * on a new thread. The register button validates all fields and runs a SmsSignupTask with the MD5
 * of the password. Both tasks report to registerHandler, a SignupMessageHandler built on this
 * activity, which can reach the package-visible dismiss and fail-dialog methods. onCreate creates
 * the SMS receiver and sets its callback after the views exist.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.AlertDialog;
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
import com.pelralia.threefivetwoaircleaner.engine.SmsSignupTask;
import com.pelralia.threefivetwoaircleaner.engine.SignupSmsCodeTask;
import com.pelralia.threefivetwoaircleaner.receiver.SMSBroadcastReceiver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignupActivity extends BaseActivity implements View.OnClickListener{

	
	String phone;
	String password;
	private Button registerButton;
	
	/**
	 * Only read in this class: while true, clicks on the send-code button do nothing.
	 */
	boolean sendingCode = false;
	private ProgressDialog progressDialog;
	private ProgressDialog waitDialog;
	
	// 获取验证码Button
	Button sendCodeButton;
	// 验证码数值
	public int smsCode;
	// 短信验证码倒计时
	int smsCountdown;
	// 验证码Handler
	Handler codeHandler = new SignupCountdownHandler(this);
	EditText confirmEditText;
	EditText passwordEditText;
	EditText phoneEditText;
	EditText codeEditText;
	// 获取验证码时输入的电话号码
	private String phoneForCode;
	// 短信验证码
	private String verifyCode;
	// 短信广播接收器
	private SMSBroadcastReceiver smsReceiver;
	
	/**
	 * Shared by the code request and the signup request.
	 */
	private final Handler registerHandler = new SignupMessageHandler(this);
	
	private void initViews() {
		// 验证码
		sendCodeButton = (Button) findViewById(R.id.phone_to_get_send_sms_code_button);
		// 注册手机号
		phoneEditText = (EditText) findViewById(R.id.register_phone_edittext);
		// 确认密码
		confirmEditText = (EditText) findViewById(R.id.register_confirmation_edittext);
		// 注册密码
		passwordEditText = (EditText) findViewById(R.id.register_pwd_edittext);
		// 验证码
		codeEditText = (EditText) findViewById(R.id.register_code_edittext);
		// 注册按钮
		registerButton = ((Button) findViewById(R.id.register_button));
		
		phoneEditText.setTypeface(Typeface.DEFAULT);
		passwordEditText.setTypeface(Typeface.DEFAULT);
		codeEditText.setTypeface(Typeface.DEFAULT);
		
		registerButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		
		// Each field gets its own focus listener class, all built on this activity.
		codeEditText.setOnFocusChangeListener(new SignupCodeFocusListener(this));
		confirmEditText.setOnFocusChangeListener(new SignupConfirmPasswordFocusListener(this));
		phoneEditText.setOnFocusChangeListener(new SignupPhoneFocusListener(this));
		passwordEditText.setOnFocusChangeListener(new SignupPasswordFocusListener(this));	
		}
		
	// 注册
	private void register() {
		// 资源文件用于填充提示语
		Resources res = getResources();
		phone = phoneEditText.getText().toString().trim();
		password = passwordEditText.getText().toString().trim();
		String confirm = confirmEditText.getText().toString().trim();
		verifyCode = codeEditText.getText().toString().trim();
		// Accepts exactly 11 digits starting with 13, 15 (not followed by 4) or 18. For example,
		// 13812345678 matches, but 15412345678 and the ten-digit 1381234567 do not.
		Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9]))\\d{8}$"); 
		Matcher matcher = pattern.matcher(phone);
		// Checks run in this order and only the first failure is shown. A blank phone is reported
		// before a blank code, and the format is checked only once both are filled.
		if (StringUtils.isBlank(phone)) {
			new MessagePrompt(this).show(res.getString(R.string.error_phonenumber_noempty));
		} else if (StringUtils.isBlank(verifyCode)) {
			new MessagePrompt(this).show(res.getString(R.string.error_verifycode_noempty));
		} else if (!matcher.matches()) {
			new MessagePrompt(this).show(res.getString(R.string.loginactivity_phonenumber_eorror));
		} else if (StringUtils.isBlank(password)) {
			new MessagePrompt(this).show(res.getString(R.string.error_pwd_noempty));
		} else if (StringUtils.isBlank(confirm)) {
			new MessagePrompt(this).show(res.getString(R.string.error_confirmation_noempty));
		} else if (!password.equals(confirm)) {
			new MessagePrompt(this).show(res.getString(R.string.error_confirmation_unequals_pwd));
		} else if (password.length() < 6) {
			// Length limits apply to the trimmed text; 6 to 12 characters pass.
			new MessagePrompt(this).show(res.getString(R.string.error_pwd_tooshort));
		} else if (password.length() > 12) {
			new MessagePrompt(this).show(res.getString(R.string.error_pwd_toolong));
		} else if (confirm.length() < 6) {
			new MessagePrompt(this).show(res.getString(R.string.error_pwd_tooshort));
		} else if (confirm.length() > 12) {
			new MessagePrompt(this).show(res.getString(R.string.error_pwd_toolong));
		} else if (!verifyCode.matches("\\d{1,9}")) {
			// Reached for anything other than one to nine digits. That limit keeps the later parse
			// below int overflow, since 999999999 is under 2147483647.
			new MessagePrompt(this).show(res.getString(R.string.invalid_code));
		} else {
			// The verification code is all digits and short enough to parse as an int; it is sent
			// as typed, leading zeros kept.
			smsCode = Integer.valueOf(verifyCode);
			showRegisterProgress();
			// The request carries the MD5 of the trimmed password and the code string, not
			// smsCode.
			Runnable task = new SmsSignupTask(registerHandler, phone, StringUtils.md5(password), verifyCode);
			new Thread(task).start();
		}
	}
	
	//显示注册框
	private void showRegisterProgress() {
		// Closing any earlier dialog first keeps a single signup dialog referenced.
		dismissRegisterProgress();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.signup_progress_dialog));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	final void dismissRegisterProgress() {
		if ((progressDialog != null) && (progressDialog.isShowing()))
			progressDialog.dismiss();
	}

	final void showRegisterFailDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(getResources().getString(R.string.loginactivity_signup_fail_dialog));
		// 确定按钮点击事件
		dialog.setPositiveButton("OK", new SignupLoginDialogListener(this));
		dialog.create().show();
	}
	/*
	 * show waiting dialog 显示等待框
	 */
	private void showSendCodeProgress() {
		try {
			dismissSendCodeProgress();
			waitDialog = new ProgressDialog(this);
			waitDialog.setMessage(getResources().getString(R.string.please_wait));
			waitDialog.setCanceledOnTouchOutside(false);
			waitDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dimiss waiting dialog 取消等待框
	 */
	final void dismissSendCodeProgress() {
		// 判断是否显示中
		if ((waitDialog != null) && (waitDialog.isShowing()))
			waitDialog.dismiss();
	}

	// 创建短信广播接收器
	protected void registerSmsReceiver() {
		// Creates the receiver and attaches a SignupTextReceiver callback built on this activity.
		smsReceiver = new SMSBroadcastReceiver();
		// 设置短信接收回调
		smsReceiver.setCallback(new SignupTextReceiver(this));
	}

	// 返回
	public void goBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发送短信验证码
		case R.id.phone_to_get_send_sms_code_button:
			if (!this.sendingCode) {
				Resources res = getResources();
				// Kept apart from phone, so the number used for the code can differ from the one
				// later sent with the signup request.
				phoneForCode = phoneEditText.getText().toString().trim();
				Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9]))\\d{8}$"); 
				Matcher matcher = pattern.matcher(phoneForCode);
				// 输入电话为空
				if (StringUtils.isBlank(phoneForCode)) {
					// A blank number shows the fetch-code prompt rather than an error text.
					new MessagePrompt(this).show(res.getString(R.string.fetch_sms_code));
					// 电话号码格式不正确
				} else if (!matcher.matches()) {
					new MessagePrompt(this).show(res.getString(R.string.loginactivity_phonenumber_eorror));
				}else {
					// The wait dialog is shown before the thread starts; dismissSendCodeProgress
					// is package-visible so it can be closed from outside this class.
					showSendCodeProgress();
					//获取验证码
					Runnable task = new SignupSmsCodeTask(registerHandler, phoneForCode);
					new Thread(task).start();
				}
			}
			break;
		// 点击注册按钮
		case R.id.register_button:
			register();
			break;
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_user_signup);
		// 初始化View
		initViews();
		// 创建短信广播接收器
		registerSmsReceiver();
	}
}
