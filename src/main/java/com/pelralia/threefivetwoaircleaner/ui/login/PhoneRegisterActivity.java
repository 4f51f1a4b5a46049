/*
 * Drives a phone-number and SMS-code sign-in screen: the user picks a dialing code from a popup,
 * types a number and the received code, and the presenter sends the code and performs the login.
 * Every text change in the phone or code field restarts a 300 ms delay. After that delay, the send
 * and next buttons are enabled or disabled from the current input and the isCounting flag. When
 * the presenter reports that the code was sent, a 60-second countdown on the send button keeps
 * isCounting true. A successful login opens SetPasswordActivity and closes this screen; the
 * annotated views must be bound in onCreate before initViews reads them.
 */
package com.pelralia.threefivetwoaircleaner.ui.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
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

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.UrlConfig;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.SmsLoginContract;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.presenter.SmsLoginPresenterImpl;
import com.pelralia.threefivetwoaircleaner.widget.VerifyCodeView;
import com.pelralia.threefivetwoaircleaner.widget.NoOpTextWatcher;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 手机号验证码登录
 */
public class PhoneRegisterActivity extends BaseActivity implements SmsLoginContract.SmsLoginView, EasyPermissions.PermissionCallbacks, View.OnFocusChangeListener {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.phone_area)
    TextView phoneArea;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.phone_clear_icon)
    ImageView phoneClearIcon;
    @BindView(R.id.v_pwd)
    VerifyCodeView vPwd;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_account_login)
    TextView tvAccountLogin;
    @BindView(R.id.tv_policy_prefix)
    TextView tvPolicyPrefix;
    @BindView(R.id.tv_policy)
    TextView tvPolicy;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.rl_main)
    FrameLayout rlMain;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    /**
     * Assigned only when the area popup is first built, and that popup's listener is the only
     * writer, so it is non-null whenever that listener runs.
     */
    TextView currentAreaView;
    /**
     * codeEdit and sendCodeButton are looked up by id in initViews rather than bound by
     * annotation.
     */
    EditText codeEdit;
    TextView sendCodeButton;
    //是否计时中
    private boolean isCounting = false;
    /**
     * Created on the main thread when the activity is constructed, so runnables posted to it run
     * on the main thread and may touch views.
     */
    private Handler handler = new Handler(); //延时300毫秒再更新按钮状态
    /**
     * Never reassigned in this class, so comparing it with phoneArea's text tests whether +86 is
     * the chosen dialing code; that choice switches on the 11-character limit and full number
     * validation.
     */
    private String selectedArea = "+86";

    /**
     * Row 0 holds display names and row 1 the dialing codes at the same index, e.g. column 1 pairs
     * "香港+852" with "+852"; initCountryList needs both rows to have equal length.
     */
    private static final String[][] countryTable = new String[][]{
            {"中国大陆+86", "香港+852", "澳门+853", "台湾+886","日本+81","韩国+82"},
            {"+86", "+852", "+853", "+886","+81","+82"}
    };

    //输入变化后延时更新按钮状态
    private Runnable updateRunnable;
    /**
     * Display names kept in table order; the map below links each name to its dialing code.
     */
    private List<String> countryNames;
    private Map<String, String> countryCodeMap;
    private SmsLoginPresenterImpl presenter;
    private PopupWindow areaPopup;
    /**
     * Holds the running countdown so onDestroy can stop it.
     */
    private Disposable countdownDisposable;

    //初始化国家数据
    private void initCountryList() {
        // A length mismatch would pair names with the wrong codes, so it fails at once instead of
        // building partial data.
        if (countryTable[0].length != countryTable[1].length) {
            throw new IllegalArgumentException("国家地区数据有误");
        }
        countryNames = new ArrayList<>();
        countryCodeMap = new HashMap<>();
        for (int i = 0; i < countryTable[0].length; i++) {
            countryCodeMap.put(countryTable[0][i], countryTable[1][i]);
            countryNames.add(countryTable[0][i]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        // Binding must come before initViews, which reads phoneEdit and phoneArea to set their
        // filters and listeners.
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));
        initViews();
        initCountryList();
        // Created after initViews; the send button's listener reads presenter only at click time,
        // so this order works.
        presenter = SmsLoginContract.createPresenter(this);
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(PhoneRegisterActivity.this, perms)) {
            // Already have permission
            Log.i("PhoneRegisterActivity", "已获取权限");
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "应用运行必要的权限",
                    0, perms);
            // Only in the branch where the permission is not yet held, an intent extra
            // isLoginAgain=true also shows a non-cancelable notice that the account signed in on
            // another device.
            boolean isLoginAgain = getIntent().getBooleanExtra("isLoginAgain", false);
            if (isLoginAgain) {
                new AlertDialog.Builder(this)
                        .setTitle("下线通知")
                        .setMessage("您的账号在其他设备登录。")
                        .setPositiveButton(R.string.confirm, null)
                        .setCancelable(false)
                        .create().show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the interval so its completion handler does not touch views after the
        // activity is destroyed.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 根据当前输入框状态更新按钮的可用状态
     */
    private void updateButtonState() {
        String phone = phoneEdit.getText().toString();
        boolean phoneValid;
        // With +86 the number must pass StringUtils.isPhoneNumber; with any other code, any
        // non-empty text counts as valid.
        if(selectedArea.equals(phoneArea.getText().toString())) {
            phoneValid = StringUtils.isPhoneNumber(phone);
        } else {
            phoneValid = !TextUtils.isEmpty(phone);
        }
        // Sending stays disabled during a countdown even for a valid number, so a new code cannot
        // be requested until the 60 seconds end.
        this.sendCodeButton.setEnabled(phoneValid && !isCounting);
        // Next needs a non-empty code and a valid phone; isCounting does not affect it.
        tvNext.setEnabled(!TextUtils.isEmpty(codeEdit.getText().toString()) && phoneValid);
    }

    private void createUpdateRunnable() {
        // Created once and reused, so removeCallbacks cancels the same instance that was posted.
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                updateButtonState();
            }
        };
    }

    private void initViews() {
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_code);
        TextView pwdErrorInfo = findViewById(R.id.pwd_error_info);
        // The 11-character cap applies only while +86 is shown; other codes get Integer.MAX_VALUE,
        // which imposes no practical limit.
        phoneEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(selectedArea.equals(phoneArea.getText().toString()) ? 11 : Integer.MAX_VALUE)});
        phoneEdit.setOnFocusChangeListener(this);
        // One watcher serves both fields: onTextChanged cancels any pending update and
        // afterTextChanged posts a fresh one 300 ms later. Typing "138" quickly therefore runs
        // updateButtonState once, 300 ms after the last key.
        NoOpTextWatcher imp = new NoOpTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (updateRunnable == null) {
                    createUpdateRunnable();
                }
                handler.postDelayed(updateRunnable, 300);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIconVisibility();
                // Before the first afterTextChanged the runnable does not exist yet, so there is
                // nothing to cancel.
                if (updateRunnable != null) {
                    handler.removeCallbacks(updateRunnable);
                }
            }
        };
        phoneEdit.addTextChangedListener(imp);
        codeEdit.addTextChangedListener(imp);
        UrlConfig.getInstance(this).load(this);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw phone text and the displayed dialing code; the presenter checks
                // the input and reports success through onCodeSent.
                presenter.sendSmsCode(PhoneRegisterActivity.this, phoneEdit.getText().toString(), phoneArea.getText().toString());
            }
        });
    }

    @Override
    public String getPageName() {
        return "手机号注册页面";
    }

    private void showAreaPopup() {
        if (areaPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_phone_no_select, null);
            // The popup is 100 dp wide and focusable; it is built once and reused on later opens.
            areaPopup = new PopupWindow(contentView, DeviceUtils.dipToPx(100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            areaPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.air_map_more_area_bg));
            areaPopup.setOutsideTouchable(true);
            currentAreaView = (TextView) contentView.findViewById(R.id.tv_current);
            TextView tv86 = (TextView) contentView.findViewById(R.id.tv_86);
            TextView tv852 = (TextView) contentView.findViewById(R.id.tv_852);
            TextView tv853 = (TextView) contentView.findViewById(R.id.tv_853);
            TextView tv886 = (TextView) contentView.findViewById(R.id.tv_886);
            TextView tv81 = (TextView) contentView.findViewById(R.id.tv_81);
            TextView tv82 = (TextView) contentView.findViewById(R.id.tv_82);
            tv86.setOnClickListener(areaClickListener);
            tv852.setOnClickListener(areaClickListener);
            tv853.setOnClickListener(areaClickListener);
            tv886.setOnClickListener(areaClickListener);
            tv81.setOnClickListener(areaClickListener);
            tv82.setOnClickListener(areaClickListener);
        }

        // The negative offsets shift the popup 27 dp left and 61.5 dp up from the dialing-code
        // view's lower-left corner, so it overlaps that view.
        areaPopup.showAsDropDown(phoneArea, -DeviceUtils.dipToPx(27), -DeviceUtils.dipToPx(61.5f));
    }

    private View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An id not matched below leaves area empty, and the empty string is then shown as the
            // dialing code.
            String area = "";
            switch (v.getId()) {
                case R.id.tv_86:
                    area = "+86";
                    break;
                case R.id.tv_852:
                    area = "+852";
                    break;
                case R.id.tv_853:
                    area = "+853";
                    break;
                case R.id.tv_886:
                    area = "+886";
                    break;
                case R.id.tv_81:
                    area = "+81";
                    break;
                case R.id.tv_82:
                    area = "+82";
                    break;
            }
            phoneArea.setText(area);
            currentAreaView.setText(area);
            areaPopup.dismiss();
            // The length filter is rebuilt after the change, so switching to +86 restores the
            // 11-character limit and switching away removes it.
            phoneEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(selectedArea.equals(phoneArea.getText().toString()) ? 11 : Integer.MAX_VALUE)});
            // Called directly, without the 300 ms delay, because the new dialing code changes
            // which validation applies.
            updateButtonState();
        }
    };

    private void updateClearIconVisibility() {
        // The icon shows only for a focused field with non-blank text; INVISIBLE rather than GONE
        // keeps its space so the layout does not shift.
        if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim()) && phoneEdit.isFocused()) {
            phoneClearIcon.setVisibility(View.VISIBLE);
        } else {
            phoneClearIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClearIconVisibility();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(String content) {

    }

    @Override
    public void onCodeSent() {
        //启动计时
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).take(61)
                .doOnSubscribe(disposable -> {
                    // doOnSubscribe sits upstream of observeOn, so the flag and button change run
                    // on the thread that calls onCodeSent.
                    isCounting = true;
                    //开始在按钮做倒数
                    sendCodeButton.setEnabled(false);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(num -> sendCodeButton.setText(String.format("%02d" + getString(R.string.pin_retrieve), 60 - num)),
                        throwable -> throwable.printStackTrace(),
                        () -> {
                            // The flag is cleared before updateButtonState so the send button can
                            // be re-enabled, and the code view is reset.
                            isCounting = false;
                            updateButtonState();
                            vPwd.reset();
                        });
    }

    @Override
    public void onPhoneChecked() {

    }

    @Override
    public void onLoginSuccess() {
        startActivity(new Intent(this, SetPasswordActivity.class));
        finish();
    }

    @OnClick({R.id.phone_area, R.id.phone_edit, R.id.phone_clear_icon, R.id.v_pwd, R.id.tv_next, R.id.tv_policy,
            R.id.tv_privacy, R.id.tv_account_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.phone_area:
                showAreaPopup();
                break;
            case R.id.phone_clear_icon:
                phoneEdit.setText("");
                break;
            case R.id.tv_account_login:
                // Returns to the previous screen instead of opening another page.
                onBackPressed();
                break;
            case R.id.tv_next:
                // Login is refused until the agreement box is checked; a toast explains why and
                // nothing is sent.
                if (!cbAgree.isChecked()) {
                    Toast.makeText(this, R.string.common_agree_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                //这里把手机号传过去
                presenter.loginBySms(this, phoneEdit.getText().toString(), codeEdit.getText().toString(), phoneArea.getText().toString());
                break;
            case R.id.tv_policy:
                WebViewActivity.start(this, "352用户协议", UrlConfig.getInstance(this).getAgreementUrl());
                break;
            case R.id.tv_privacy:
                WebViewActivity.start(this, getString(R.string.privacy_title), UrlConfig.getInstance(this).getPrivacyUrl());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Permission results are only logged; neither a grant nor a denial changes behavior in
        // this class.
        Log.i("PhoneRegisterActivity", "获取成功的权限" + perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i("PhoneRegisterActivity", "获取失败的权限" + perms);
    }

}
