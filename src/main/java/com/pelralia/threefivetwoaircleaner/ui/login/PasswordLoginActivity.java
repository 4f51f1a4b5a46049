/*
 * Runs the phone-and-password sign-in screen. After the layout is bound, one shared text watcher
 * on both inputs debounces edits, and 300 ms after the last one a runnable decides whether the
 * login button is enabled. Tapping login, once the agreement box is ticked, hands phone and
 * password to the contract's presenter, which reports back through onLoginSuccess, onError and the
 * loading methods. Success opens MainActivity and finishes this screen, and the loggedIn flag lets
 * onStop close the progress dialog. A lazily built popup lets the user pick the dialing prefix
 * shown beside the phone field.
 */
package com.pelralia.threefivetwoaircleaner.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.PasswordLoginContract;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.pelralia.threefivetwoaircleaner.util.UrlConfig;
import com.pelralia.threefivetwoaircleaner.widget.NoOpTextWatcher;
import com.pelralia.threefivetwoaircleaner.widget.PwdView;

public class PasswordLoginActivity extends BaseActivity implements PasswordLoginContract.PasswordLoginView, View.OnFocusChangeListener {

    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_pwd_forget)
    TextView tvPwdForget;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_wechat_login)
    TextView tvWechatLogin;
    @BindView(R.id.rl_main)
    FrameLayout rlMain;
    @BindView(R.id.phone_clear_icon)
    ImageView phoneClearIcon;

    /**
     * Not annotated for binding, so onCreate looks it up by id; it is set before the watchers are
     * attached because the validator reads it.
     */
    private EditText pwdEdit;

    @BindView(R.id.v_pwd)
    PwdView vPwd;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    /**
     * Assigned only when the area popup is first built, which is also the only place the listener
     * that writes to it is attached.
     */
    TextView currentArea;
    private PopupWindow areaPopup;

    private PasswordLoginContract.PasswordLoginPresenter mPresenter;
    /**
     * Created in onCreate on the main thread, so the validator it posts also runs on the UI
     * thread.
     */
    private Handler handler;
    /**
     * Built lazily on the first text change and reused afterwards; onTextChanged removes this same
     * instance, so the debounce depends on it never being replaced.
     */
    private Runnable validateRunnable;
    private boolean loggedIn = false;

    @BindView(R.id.tv_weibo_login)
    TextView tvWeiboLogin;

    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;

    @BindView(R.id.phone_area)
    TextView phoneArea;
    @BindView(R.id.tv_policy)
    TextView tvPolicy;

    /**
     * Builds the runnable that judges both inputs. While the password field has focus, a non-empty
     * password failing StringUtils.isValidInput, or one longer than 12 characters, shows a toast,
     * disables the button and returns. Otherwise the button is enabled only when the phone
     * is non-empty and the password is valid and 6 to 12 characters long: "abc123" (6) enables it,
     * while "abc12" (5) or an empty password disables it.
     */
    private void createPasswordValidator() {
        validateRunnable = new Runnable() {
            @Override
            public void run() {
                String password = pwdEdit.getText().toString();
                // The toast checks apply only while the password has focus; when the phone field
                // is being edited, a 13-character password skips them and just leaves the button
                // disabled below.
                if (pwdEdit.isFocused()) {
                    if (password.length() > 0 && !StringUtils.isValidInput(password)) {
                        new ToastUtils(PasswordLoginActivity.this, "不允许输入符号或空格");
                        tvLogin.setEnabled(false);
                        return;
                    } else if (password.length() > 12) {
                        new ToastUtils(PasswordLoginActivity.this, "密码6-12位以内");
                        tvLogin.setEnabled(false);
                        return;
                    }
                }

                if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && !TextUtils.isEmpty(password) && StringUtils.isValidInput(password)) {
                    tvLogin.setEnabled(password.length() >= 6 && password.length() <= 12);

                } else {
                    tvLogin.setEnabled(false);

                }
            }
        };
    }

    private void setupPasswordEdit() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));

        // Must precede any use of the annotated fields, which stay null until bound.
        ButterKnife.bind(this);
        // The saved phone is written before the watchers are attached, so this prefill does not
        // schedule a validation.
        if (!TextUtils.isEmpty(SpStore.get().getPhone())) {
            phoneEdit.setText(SpStore.get().getPhone());
        }
        pwdEdit = (EditText) findViewById(R.id.pwd_edit);

        setupPasswordEdit();

        mPresenter = PasswordLoginContract.createPresenter(this);
        handler = new Handler();

        // Shared by both inputs. Each change first cancels the pending check in onTextChanged,
        // then afterTextChanged posts a fresh one 300 ms out, so typing "a", "b" and "c" less than
        // 300 ms apart yields a single check after the last key. On the very first change the
        // runnable is still null, so nothing is cancelled and it is created here.
        TextWatcher inputWatcher = new NoOpTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (validateRunnable == null) {
                    createPasswordValidator();
                }
                // validate the input once typing pauses for 300 ms
                handler.postDelayed(validateRunnable, 300);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updatePhoneClearIcon();
                if (null != validateRunnable) {
                    handler.removeCallbacks(validateRunnable);
                }
            }
        };
        phoneEdit.addTextChangedListener(inputWatcher);
        pwdEdit.addTextChangedListener(inputWatcher);
        // Keeps the clear icon in step with focus, hiding it when the phone field loses focus.
        phoneEdit.setOnFocusChangeListener(this);

        // 增加再次登录 下线提示
        if (getIntent().getBooleanExtra("isLoginAgain", false)) {
            new AlertDialog.Builder(this)
                    .setTitle("下线通知")
                    .setMessage("您的账号在其他设备登录。")
                    .setPositiveButton(R.string.confirm, null)
                    .setCancelable(false)
                    .create().show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnFocusChange
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.phone_edit) {
            updatePhoneClearIcon();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the progress dialog here only once login has succeeded and this screen is being
        // left.
        if (loggedIn) {
            hideLoading();
        }
    }

    @OnClick({R.id.tv_pwd_forget, R.id.tv_login, R.id.tv_register, R.id.tv_wechat_login
            , R.id.tv_weibo_login, R.id.tv_privacy, R.id.phone_clear_icon, R.id.phone_area
            , R.id.tv_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pwd_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_login:
                // The agreement check comes first: with the box unticked, a toast is shown and
                // neither the presenter nor the analytics call runs.
                if (!cbAgree.isChecked()) {
                    Toast.makeText(this, R.string.common_agree_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                mPresenter.loginByPassword(this, phoneEdit.getText().toString()
                        , pwdEdit.getText().toString());
                AnalyticsTracker.logPasswordLogin(this);

                break;
            case R.id.tv_register:
                startActivity(new Intent(this, PhoneRegisterActivity.class));
                break;
            case R.id.tv_privacy: {
                WebViewActivity.start(this, getString(R.string.privacy_title), UrlConfig.getInstance(this).getPrivacyUrl());
                break;
            }
            case R.id.tv_policy: {
                WebViewActivity.start(this, "Nimbus用户协议", UrlConfig.getInstance(this).getAgreementUrl());
                break;
            }
            case R.id.phone_clear_icon:
                // Clearing the text also fires the shared watcher, which schedules a re-check that
                // disables the login button because the phone is now empty.
                phoneEdit.setText("");
                updatePhoneClearIcon();
                break;
            case R.id.phone_area:
                showAreaPopup();
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        // Dismisses the progress dialog directly, then sets loggedIn so onStop also closes the
        // progress dialog as the screen goes away.
        dismissProgress();
        loggedIn = true;
        Logger.info("PasswordLoginActivity", "onLoginSuccess: ");
        Intent intent = new Intent(this, MainActivity.class);
        // SINGLE_TOP reuses a MainActivity already at the top of the stack instead of stacking
        // another, and finish removes this login screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(Throwable e) {
        String err = e.getMessage();
        if ("密码输入错误".equals(err)) {
            vPwd.setErrorInfo(err);
        }
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showLoading(String message) {
        showProgress(message);
    }

    /**
     * NEW_TASK lets any Context, not only an Activity, start this screen, and CLEAR_TASK discards
     * the existing task so login becomes its only activity.
     */
    public static void startLoginAgain(Context activity) {
        Intent intent = new Intent(activity, PasswordLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isLoginAgain", true);
        activity.startActivity(intent);
    }

    private void showAreaPopup() {
        if (null == areaPopup) {
            View popupView = LayoutInflater.from(PasswordLoginActivity.this).inflate(R.layout.pop_phone_no_select, null);
            // The width is fixed at 100 dp and the height wraps its content. The final true makes
            // the popup focusable, and together with outside touch enabled, a tap outside it
            // dismisses it.
            areaPopup = new PopupWindow(popupView, DeviceUtils.dipToPx(100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            areaPopup.setBackgroundDrawable(ContextCompat.getDrawable(PasswordLoginActivity.this, R.drawable.air_map_more_area_bg));
            areaPopup.setOutsideTouchable(true);

            currentArea = popupView.findViewById(R.id.tv_current);
            TextView chinaTv = popupView.findViewById(R.id.tv_86);
            TextView hkTv = popupView.findViewById(R.id.tv_852);
            TextView macTv = popupView.findViewById(R.id.tv_853);
            TextView twTv = popupView.findViewById(R.id.tv_886);
            TextView riBenTv = popupView.findViewById(R.id.tv_81);
            TextView hanGuoTv = popupView.findViewById(R.id.tv_82);
            chinaTv.setOnClickListener(areaClickListener);
            hkTv.setOnClickListener(areaClickListener);
            macTv.setOnClickListener(areaClickListener);
            twTv.setOnClickListener(areaClickListener);
            riBenTv.setOnClickListener(areaClickListener);
            hanGuoTv.setOnClickListener(areaClickListener);
        }

        // The offsets shift the popup 27 dp left and 61.5 dp up from its default spot just below
        // phoneArea.
        areaPopup.showAsDropDown(phoneArea, -DeviceUtils.dipToPx(27), -DeviceUtils.dipToPx(61.5F));
    }

    private void updatePhoneClearIcon() {
        // The icon is visible only when the field holds non-blank text and has focus, so a value
        // of "  " counts as empty after trim. INVISIBLE keeps its layout space so the field does
        // not shift.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || !phoneEdit.isFocused()) {
            phoneClearIcon.setVisibility(View.INVISIBLE);
        } else {
            phoneClearIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the tapped option's id to its dialing prefix and writes it to both the label beside the
     * phone field and the popup's current-selection line, then closes the popup. currentArea is
     * non-null here because this listener is only attached after it is assigned.
     */
    private View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            String areaStr = "";
            switch (view.getId()) {
                case R.id.tv_86:
                    areaStr = "+86";
                    break;
                case R.id.tv_852:
                    areaStr = "+852";
                    break;
                case R.id.tv_853:
                    areaStr = "+853";
                    break;
                case R.id.tv_886:
                    areaStr = "+886";
                    break;
                case R.id.tv_81:
                    areaStr = "+81";
                    break;
                case R.id.tv_82:
                    areaStr = "+82";
                    break;
            }
            phoneArea.setText(areaStr);
            currentArea.setText(areaStr);
            areaPopup.dismiss();
        }
    };

    @Override
    public String getPageName() {
        return "账号密码登录";
    }
}
