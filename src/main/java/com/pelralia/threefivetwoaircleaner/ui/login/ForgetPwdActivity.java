/*
 * Resets a password through an email verification code. Three fields share one text watcher that
 * reruns a validation runnable 300 ms after typing pauses. The runnable enables the obtain-code
 * button for a valid email, and the confirm button when the code, email and password all pass.
 * Button clicks go to the ResetPasswordContract presenter. It calls back onCodeSent to start a
 * 60-second countdown, showError to show a dialog, and onPasswordReset to send a local broadcast
 * and return to MainActivity.
 */
package com.pelralia.threefivetwoaircleaner.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.ui.MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.ResetPasswordContract;
import com.pelralia.threefivetwoaircleaner.widget.NoOpTextWatcher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ForgetPwdActivity extends BaseActivity
        implements View.OnClickListener, ResetPasswordContract.ResetPasswordView {

    private EditText emailEdit, pinEdit, pwdEdit;
    private Button obtainPinButton, confirmButton;
    private ResetPasswordContract.ResetPasswordPresenter presenter;
    /**
     * True for the length of the countdown; the validation runnable keeps the obtain-code button
     * disabled while it is set.
     */
    private boolean counting = false;
    private Handler handler;
    private Runnable checkRunnable;

    /**
     * Built on the first text change and then reused, so the watcher can cancel the pending
     * instance.
     */
    private void createCheckRunnable() {
        checkRunnable =
                new Runnable() {
                    @Override
                    public void run() {
                        boolean enableObtainPin = StringUtils.isEmail(emailEdit.getText().toString());
                        boolean isNull = StringUtils.isEmpty(pinEdit.getText().toString());
                        boolean enableCommit = StringUtils.isPassword(pwdEdit.getText().toString());
                        String pwd = pwdEdit.getText().toString();
                        // Warnings appear only while the password field has focus, so edits to the
                        // email or code fields do not repeat them; a 13-character password shows
                        // the length warning on each pause in typing.
                        if (pwdEdit.isFocused()) {
                            if (pwd.length() > 0 && !StringUtils.isAlphaNumeric(pwd)) {
                                Toast.makeText(
                                                ForgetPwdActivity.this,
                                                "不允许输入符号或空格",
                                                Toast.LENGTH_SHORT)
                                        .show();
                            }
                            if (pwd.length() > 12) {
                                Toast.makeText(ForgetPwdActivity.this, "密码6-12位以内", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        obtainPinButton.setEnabled(enableObtainPin && !counting);
                        // Confirm needs a non-empty code, a valid email and a password accepted by
                        // StringUtils.isPassword; the countdown does not affect it.
                        confirmButton.setEnabled(!isNull && enableObtainPin && enableCommit);
                    }
                };
    }

    private void initViews() {
        emailEdit = findViewById(R.id.et_email);
        pinEdit = findViewById(R.id.et_pin);
        pwdEdit = findViewById(R.id.et_pwd);
        obtainPinButton = findViewById(R.id.btn_obtain_pin);
        confirmButton = findViewById(R.id.btn_confirm);

        handler = new Handler();
        // onTextChanged cancels the pending check and afterTextChanged posts it again 300 ms
        // later, so validation runs once after typing pauses.
        NoOpTextWatcher watcher =
                new NoOpTextWatcher() {

                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        if (checkRunnable == null) {
                            createCheckRunnable();
                        }
                        handler.postDelayed(checkRunnable, 300);
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence charSequence, int start, int before, int count) {
                        if (checkRunnable != null) {
                            handler.removeCallbacks(checkRunnable);
                        }
                    }
                };
        emailEdit.addTextChangedListener(watcher);
        pinEdit.addTextChangedListener(watcher);
        pwdEdit.addTextChangedListener(watcher);

        confirmButton.setOnClickListener(this);
        obtainPinButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The root layout gets the listener so that a tap on empty space reaches onClick, which
        // hides the keyboard and falls to the default branch.
        findViewById(R.id.rl_main).setOnClickListener(this);
    }

    @Override
    public void onPasswordReset() {
        // Sends a local broadcast with this action before leaving, so receivers registered for it
        // in this process are notified.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("com.pelralia.air352.login"));
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses MainActivity if it is already on top of the task instead
        // of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden for every click before the branch runs.
        DeviceUtils.hideKeyboard(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_obtain_pin:
                presenter.sendCode(this, emailEdit.getText().toString());
                break;
            case R.id.btn_confirm:
                presenter.resetPassword(
                        this,
                        emailEdit.getText().toString(),
                        pinEdit.getText().toString(),
                        pwdEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initViews();
        presenter = ResetPasswordContract.createPresenter(this);
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showLoading(String msg) {
        showProgress(msg);
    }

    @Override
    public void onCodeSent() {
        // Emits 0 through 60 once per second; the label is set to 60 in doOnSubscribe, then each
        // tick shows 60 minus the tick, padded by %02d, down to 00.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .doOnSubscribe(
                        disposable -> {
                            counting = true;
                            obtainPinButton.setEnabled(false);
                            obtainPinButton.setText(
                                    String.format("%02d" + getString(R.string.pin_retrieve), 60));
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        aLong ->
                                obtainPinButton.setText(
                                        String.format(
                                                "%02d" + getString(R.string.pin_retrieve),
                                                (60 - aLong))),
                        Throwable::printStackTrace,
                        () -> {
                            counting = false;
                            // After completion the button is enabled again whenever the email
                            // field holds a valid email, and its label goes back to the obtain text.
                            obtainPinButton.setEnabled(StringUtils.isEmail(emailEdit.getText().toString()));
                            obtainPinButton.setText(getString(R.string.pin_obtain));
                        });
    }

    @Override
    public void showError(String msg) {
        // Shows the presenter's message in a dialog whose single button only dismisses it.
        new AlertDialog.Builder(this)
                .setTitle(R.string.string_tip_back)
                .setMessage(msg)
                .setPositiveButton(R.string.back, null)
                .create()
                .show();
    }

    @Override
    public String getPageName() {
        return null;
    }
}
