/*
 * Lets a user confirm a phone number with an SMS code before going on to reset the password. The
 * user picks an area code from a popup that is built on first use, then types a phone number and a
 * code. A text watcher shared by both fields reruns refreshButtons 300 ms after typing stops,
 * which enables or disables the send-code and confirm views. Sending and checking the code go
 * through the SmsLoginContract presenter created in onCreate. It calls back onCodeSent to start a
 * 60-second countdown and onLoginSuccess to open ResetPasswordActivity. The counting flag links
 * the countdown to refreshButtons, so the send view stays disabled while the countdown runs.
 */
package com.pelralia.threefivetwoaircleaner.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.UrlConfig;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.SmsLoginContract;
import com.pelralia.threefivetwoaircleaner.widget.VerifyCodeView;
import com.pelralia.threefivetwoaircleaner.widget.NoOpTextWatcher;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/** 忘记密码的界面 */
public class ForgetPasswordActivity extends BaseActivity
        implements SmsLoginContract.SmsLoginView, View.OnFocusChangeListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.phone_area)
    TextView phoneArea;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.v_pwd)
    VerifyCodeView vPwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.rl_main)
    LinearLayout rlMain;
    /**
     * ButterKnife does not bind these; initViews looks them up by id, so they are null until
     * initViews has run in onCreate.
     */
    EditText codeEdit;
    TextView sendCodeView;
    @BindView(R.id.phone_clear_icon)
    ImageView phoneClearIcon;

    private SmsLoginContract.SmsLoginPresenter presenter;
    private PopupWindow areaPopup;
    /**
     * Label inside the area popup that mirrors the chosen code; it is assigned only when the popup
     * is first built, which happens before any area option can be clicked.
     */
    TextView currentAreaView;
    /**
     * True from the moment a countdown subscribes until it completes; refreshButtons keeps the
     * send-code view disabled while it is set.
     */
    private boolean counting = false;
    private Disposable countdownDisposable;
    private Handler handler;
    /**
     * Created on the first text change and then reused, so handler.removeCallbacks can cancel the
     * same pending instance.
     */
    private Runnable checkRunnable;

    /**
     * Never reassigned; it is the area text for which the 11-character limit and
     * StringUtils.isPhoneNumber apply, while any other area only needs a non-empty number.
     */
    private String areaCode = "+86";

    /**
     * Shared by all six options in the area popup: maps the clicked view to its code, shows it in
     * both the form and the popup, closes the popup, then reapplies the length limit and button
     * states for the new area.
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
                // An unknown view id leaves areaStr empty, which does not match areaCode, so the
                // length limit is lifted.
                default:
                    break;
            }
            phoneArea.setText(areaStr);
            currentAreaView.setText(areaStr);
            areaPopup.dismiss();
            // The filters are replaced on every change so that the limit for one area does not
            // carry over; switching from "+86" to "+852" raises the limit from 11 to
            // Integer.MAX_VALUE, and switching back caps further typing at 11 characters.
            phoneEdit.setFilters(
                    new InputFilter[] {
                        new InputFilter.LengthFilter(
                                areaCode.equals(phoneArea.getText().toString())
                                        ? 11
                                        : Integer.MAX_VALUE)
                    });
            refreshButtons();
        }
    };

    /**
     * Must run after ButterKnife.bind, since it reads phoneArea and phoneEdit to set the first
     * length limit.
     */
    private void initViews() {
        handler = new Handler();
        codeEdit = findViewById(R.id.et_code);
        sendCodeView = findViewById(R.id.tv_send_code);
        TextView errorInfoView = findViewById(R.id.pwd_error_info);
        phoneEdit.setFilters(
                new InputFilter[] {
                    new InputFilter.LengthFilter(
                            areaCode.equals(phoneArea.getText().toString())
                                    ? 11
                                    : Integer.MAX_VALUE)
                });
        // 输入账号框获取焦点时,显示清除图标
        phoneEdit.setOnFocusChangeListener(this);
        // One watcher serves both the phone and code fields: each change cancels the pending check
        // in onTextChanged and posts it again 300 ms later in afterTextChanged, so refreshButtons
        // runs once after typing pauses rather than on every keystroke.
        NoOpTextWatcher watcher =
                new NoOpTextWatcher() {

                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        if (checkRunnable == null) {
                            initCheckRunnable();
                        }
                        handler.postDelayed(checkRunnable, 300);
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence charSequence, int start, int before, int count) {
                        // 监听输入框中输入的字符-更新清除图标的显示
                        updateClearIcon();

                        if (checkRunnable != null) {
                            handler.removeCallbacks(checkRunnable);
                        }
                    }
                };
        phoneEdit.addTextChangedListener(watcher);
        codeEdit.addTextChangedListener(watcher);

        UrlConfig.getInstance(this).load(this);
        // Sends the raw phone and area text; the number is checked only in refreshButtons, which
        // decides whether this view is enabled.
        sendCodeView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.sendSmsCode(
                                ForgetPasswordActivity.this,
                                phoneEdit.getText().toString(),
                                phoneArea.getText().toString());
                    }
                });
    }

    private void initCheckRunnable() {
        checkRunnable =
                new Runnable() {
                    @Override
                    public void run() {
                        refreshButtons();
                    }
                };
    }

    /**
     * Builds the popup once and reuses it; it is focusable and outside-touchable, so a tap
     * elsewhere dismisses it.
     */
    private void showAreaPopup() {
        if (areaPopup == null) {
            View areaPopupView =
                    LayoutInflater.from(this).inflate(R.layout.pop_phone_no_select, null);
            areaPopup =
                    new PopupWindow(
                            areaPopupView,
                            DeviceUtils.dipToPx(100),
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            true);
            areaPopup.setBackgroundDrawable(
                    ContextCompat.getDrawable(this, R.drawable.air_map_more_area_bg));
            areaPopup.setOutsideTouchable(true);
            currentAreaView = areaPopupView.findViewById(R.id.tv_current);
            TextView ch86TextView = areaPopupView.findViewById(R.id.tv_86);
            TextView ha852TextView = areaPopupView.findViewById(R.id.tv_852);
            TextView mo853TextView = areaPopupView.findViewById(R.id.tv_853);
            TextView taiwan886TextView = areaPopupView.findViewById(R.id.tv_886);
            TextView japan81TextView = areaPopupView.findViewById(R.id.tv_81);
            TextView korea82TextView = areaPopupView.findViewById(R.id.tv_82);
            ch86TextView.setOnClickListener(areaClickListener);
            ha852TextView.setOnClickListener(areaClickListener);
            mo853TextView.setOnClickListener(areaClickListener);
            taiwan886TextView.setOnClickListener(areaClickListener);
            japan81TextView.setOnClickListener(areaClickListener);
            korea82TextView.setOnClickListener(areaClickListener);
        }
        // Negative offsets of 27 dp and 61.5 dp shift the popup left and up from its drop-down
        // position under phoneArea, so it overlaps the area label.
        areaPopup.showAsDropDown(
                phoneArea, -DeviceUtils.dipToPx(27), -DeviceUtils.dipToPx(61.5f));
    }

    // 根据账号框中的内容显示或隐藏清除图标
    private void updateClearIcon() {
        String phoneNumber = phoneEdit.getText().toString().trim();
        boolean phoneNumberNotEmpty = !TextUtils.isEmpty(phoneNumber);
        boolean phoneNumberHasFocus = phoneEdit.isFocused();

        if (phoneNumberNotEmpty && phoneNumberHasFocus) {
            phoneClearIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the phone field does not shift
            // as the icon toggles.
            phoneClearIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called by the presenter after loginBySms succeeds; opens ResetPasswordActivity and finishes
     * this screen so that back does not return to it.
     */
    @Override
    public void onLoginSuccess() {
        startActivity(new Intent(this, ResetPasswordActivity.class));
        finish();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void onCodeSent() {
        // interval starting at 0 with take(61) emits 0 through 60, one per second, so the label
        // counts 60, 59, … 00 and completes after 60 seconds; %02d pads single digits, so 5 shows
        // as 05.
        final CharSequence sendLabel = sendCodeView.getText();
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .doOnSubscribe(
                        disposable -> {
                            // Set on subscription, before the first tick, so any refreshButtons
                            // run during the countdown keeps the send view disabled.
                            counting = true;
                            sendCodeView.setEnabled(false);
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aLong ->
                                sendCodeView.setText(
                                        String.format(
                                                "%02d" + getString(R.string.pin_retrieve),
                                                (60 - aLong))),
                        Throwable::printStackTrace,
                        () -> {
                            // On completion the flag clears and vPwd is reset; the send view's
                            // label is restored and its enabled state is recomputed.
                            counting = false;
                            vPwd.reset();
                            sendCodeView.setText(sendLabel);
                            refreshButtons();
                        });
    }

    @Override
    public void showLoading(String msg) {
        showProgress(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));
        initViews();
        // The presenter is created after initViews has wired the send-code listener that uses it,
        // but no click can reach that listener before onCreate returns.
        presenter = SmsLoginContract.createPresenter(this);
    }

    @Override
    protected void onDestroy() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClearIcon();
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Computes both button states from the current text: with "+86" the phone must pass
     * StringUtils.isPhoneNumber, and for any other area non-empty text is enough. The send view
     * also needs counting to be false, and the confirm view needs a non-empty code plus a valid
     * phone. For example, area "+852", phone "123" and an empty code enable send but not confirm.
     */
    private void refreshButtons() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        boolean codeEnable = areaCode.equals(phoneArea.getText().toString());
        boolean phoneNoEnable = codeEnable ? StringUtils.isPhoneNumber(phone) : !TextUtils.isEmpty(phone);
        sendCodeView.setEnabled(phoneNoEnable && !counting);
        tvLogin.setEnabled(TextUtils.isEmpty(code) ? false : phoneNoEnable);
    }

    @Override
    public void onPhoneChecked() {}

    /**
     * Wired through the generated ForgetPasswordActivity_ViewBinding, which wraps each of these
     * clicks in a debouncing listener.
     */
    @OnClick({
        R.id.iv_back,
        R.id.phone_area,
        R.id.phone_clear_icon,
        R.id.tv_login
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.phone_area:
                showAreaPopup();
                break;
            case R.id.phone_clear_icon:
                // Clearing the text fires the shared watcher, which hides the clear icon and
                // recomputes the buttons.
                phoneEdit.setText("");
                break;
            case R.id.tv_login:
                // Passes phone, code and area to the presenter; success comes back through
                // onLoginSuccess.
                presenter.loginBySms(
                        this,
                        phoneEdit.getText().toString(),
                        codeEdit.getText().toString(),
                        phoneArea.getText().toString());
                break;
        }
    }
}
