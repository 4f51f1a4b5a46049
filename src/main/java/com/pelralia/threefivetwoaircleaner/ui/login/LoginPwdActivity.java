/*
 * Runs the password login screen. Edits to the phone and password fields are debounced 300 ms into
 * validateRunnable, which enables login only for a non-empty phone and a 6–12 character
 * alphanumeric password. It shows toasts while the focused password contains other characters or
 * runs past 12. A login click goes to the password presenter and is also logged to analytics. On
 * success the screen broadcasts the login action, so the SMS login screen closes, then opens the
 * main screen; the receiver for that action is registered in onCreate and removed in onDestroy.
 */
package com.pelralia.threefivetwoaircleaner.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.PasswordLoginContract;
import com.pelralia.threefivetwoaircleaner.widget.NoOpTextWatcher;

public class LoginPwdActivity extends BaseActivity implements View.OnClickListener, PasswordLoginContract.PasswordLoginView {

    private EditText phoneField;
    private EditText passwordField;
    private Button loginButton;
    private Handler handler;
    private Runnable validateRunnable;

    private PasswordLoginContract.PasswordLoginPresenter loginPresenter;

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Example: a focused password "abc12" passes both checks, and the button is disabled because
     * its length 5 is below 6. A focused "abc 12" shows a toast, disables the button and returns
     * early.
     */
    private void createValidateRunnable() {
        validateRunnable = new Runnable() {
            @Override
            public void run() {
                String password = passwordField.getText().toString();

                // The toasts appear only while the password field has focus, so edits in the phone
                // field never show them.
                boolean hasFocus = passwordField.isFocused();
                if (hasFocus) {
                    if (password.length() > 0) {
                        //如果不是数字 字母 字符
                        if (!StringUtils.isAlphaNumeric(password)) {
                            Toast.makeText(LoginPwdActivity.this, "不允许输入符号或空格", Toast.LENGTH_SHORT).show();
                            loginButton.setEnabled(false);
                            return;
                        }
                    }

                    if (password.length() > 12) {
                        Toast.makeText(LoginPwdActivity.this, "密码6-12位以内", Toast.LENGTH_SHORT).show();
                        loginButton.setEnabled(false);
                        return;
                    }
                }
                // This block is also reached unfocused, so a non-alphanumeric password still
                // disables the button without a toast.
                if (TextUtils.isEmpty(phoneField.getText().toString())
                        || TextUtils.isEmpty(password)
                        || !StringUtils.isAlphaNumeric(password)) {
                    loginButton.setEnabled(false);
                } else {
                    loginButton.setEnabled(password.length() >= 6 && password.length() <= 12);
                }
            }
        };
    }

    private void initViews() {
        loginButton = (Button) findViewById(R.id.btn_login);
        phoneField = (EditText) findViewById(R.id.et_phone);
        passwordField = (EditText) findViewById(R.id.et_pwd);
        handler = new Handler();
        // Debounce: each change cancels the pending validation and schedules a new one, so only
        // the last edit within 300 ms is validated.
        NoOpTextWatcher watcher = new NoOpTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (validateRunnable == null) {
                    createValidateRunnable();
                }
                handler.postDelayed(validateRunnable, 300);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (validateRunnable != null) {
                    handler.removeCallbacks(validateRunnable);
                }
            }
        };

        phoneField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);
        loginButton.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_pwd_forget).setOnClickListener(this);
        findViewById(R.id.rl_main).setOnClickListener(this);

        // 获取上一个登录过的手机号
        phoneField.setText(SpStore.get().getPhone());
        // Setting the stored phone fires the watcher, so validation runs 300 ms after the screen
        // opens. The cursor is moved to the end of the prefilled number.
        phoneField.setSelection(phoneField.getText().toString().length());
    }

    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelralia.air352.login");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
    }

    private void unregisterLoginReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    public void onClick(View v) {
        DeviceUtils.hideKeyboard(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login:
                // The analytics event is logged on every click, before the presenter reports any
                // result.
                loginPresenter.loginByPassword(this, phoneField.getText().toString(), passwordField.getText().toString());
                AnalyticsTracker.logPasswordLogin(this);
                break;
            case R.id.tv_pwd_forget:
                AnalyticsTracker.trackForgotPassword();
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd);
        initViews();
        // The presenter is created after initViews, which is fine because validation never touches
        // it.
        registerLoginReceiver();
        // MVP
        loginPresenter = PasswordLoginContract.createPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
    }

    @Override
    public void onLoginSuccess() {
        // 发送登录状态,关闭验证码登录页面
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.pelralia.air352.login"));
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showLoading(String message) {
        showProgress(message);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
