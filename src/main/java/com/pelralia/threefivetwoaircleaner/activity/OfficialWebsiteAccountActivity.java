/*
 * Lets the user enter an account and password and, once both are non-empty after trimming, runs a
 * LoginTask on a new thread while a modal wait dialog is shown. The task receives this activity
 * and the handler, an OfficialAccountHandler built on this activity. dismissProgressDialog is
 * package-visible, so code outside this class can close the dialog. The back action finishes with
 * an OK result, not a cancel.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.engine.LoginTask;

public class OfficialWebsiteAccountActivity extends BaseActivity implements View.OnClickListener{

	private EditText passwordInput;
	private EditText accountInput;
	private Button loginButton;
	
	private ProgressDialog progressDialog;
	/**
	 * Created once per activity and handed to every LoginTask started from onClick.
	 */
	private final Handler handler = new OfficialAccountHandler(this);
	
	String password;
	String account;
	
	// 显示登陆等待框
    private void showProgressDialog() {
        try {
            // Any dialog still showing is closed first, so a repeated login click never leaves an
            // earlier dialog on screen without a reference.
            dismissProgressDialog();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    final void dismissProgressDialog() {
        // Does nothing when no dialog exists or none is showing, so it can be called before any
        // login has started.
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
    }
	
	// 初始化View
	private void initViews() {
		accountInput = (EditText) findViewById(R.id.account_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		loginButton = (Button) findViewById(R.id.login_button);
		
		loginButton.setOnClickListener(this);
	}
	
	// 返回按钮
	public void goBack(View v) {
		Intent it = new Intent();
		it.putExtra("officialLoginReturnJson", "");
		// The caller receives an OK result whose officialLoginReturnJson extra is an empty string.
		OfficialWebsiteAccountActivity.this.setResult(RESULT_OK, it);
		finish();
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			password = passwordInput.getText().toString().trim();
			account = accountInput.getText().toString().trim();
			// Password is checked before account, so with both fields empty only the password
			// message appears.
			if(TextUtils.isEmpty(password)){
				Toast.makeText(this, getResources().getString(R.string.officialwebsite_account_password_cannot_be_empty), Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(account)) {
				Toast.makeText(this, getResources().getString(R.string.officialwebsite_account_not_be_empty), Toast.LENGTH_SHORT).show();
			} else {
				Runnable loginTask = new LoginTask(this, handler, account, password);
				// Each valid click starts its own thread, and the wait dialog is shown right after
				// the start.
				new Thread(loginTask).start();
				showProgressDialog();
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_officialwebsit);
		// 初始化View
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
