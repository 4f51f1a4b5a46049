/*
 * Runs the SMS-code login screen. The phone number, the code and the region text go to the SMS
 * login presenter, which reports back through onCodeSent, onPhoneChecked, onLoginSuccess and the
 * loading callbacks. Edits to either field are debounced through a Handler, so button enablement
 * is recomputed 300 ms after the last change. The countdown, the region selection and the button
 * logic share obtainingPin, pinCountdownFinished and the text of regionText. A local broadcast of
 * the login action closes this screen, and initRegions must run before initRegionPicker because
 * the selection callback indexes regionNames.
 */
package com.pelralia.threefivetwoaircleaner.ui.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.util.UrlConfig;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.SmsLoginContract;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        SmsLoginContract.SmsLoginView, EasyPermissions.PermissionCallbacks {

    private EditText phoneField;
    private EditText pinField;
    private Button obtainPinButton;
    private Button loginButton;
    private RelativeLayout voiceLayout;
    private TextView regionText;
    private OptionsPickerView regionPicker;
    private Handler handler;
    private Runnable refreshRunnable;

    private SmsLoginContract.SmsLoginPresenter loginPresenter;
    private boolean obtainingPin = false;
    private boolean pinCountdownFinished = false;
    private Disposable countdownDisposable;
    /**
     * Row 0 holds display names and row 1 the dial codes. They are paired by column index, so
     * column 1 pairs "香港+852" with "+852".
     */
    private static final String[][] regionData = {
            {"中国大陆+86","香港+852", "澳门+853", "台湾+886", "日本+81", "韩国+82"},
            {"+86", "+852", "+853", "+886", "+81", "+82"}
    };
    /**
     * The domestic dial code. When regionText shows exactly this value, the phone is checked
     * strictly and limited to 11 characters, and the voice-code option may appear.
     */
    private String regionCode = "+86";

    private Map<String, String> regionCodeMap; // 国家名对应的国家码
    private List<String> regionNames;

    /**
     * Builds the name-to-code map and the ordered name list from regionData. It throws
     * IllegalArgumentException if the two rows differ in length. A duplicate name would keep both
     * list entries but only the last code in the map.
     */
    private void initRegions() {
        if (regionData[0].length != regionData[1].length) {
            throw new IllegalArgumentException("国家地区数据有误");
        }
        regionNames = new ArrayList<>();
        regionCodeMap = new HashMap<>();
        for (int i=0; i<regionData[0].length; i++) {
            regionCodeMap.put(regionData[0][i], regionData[1][i]);
            regionNames.add(regionData[0][i]);
        }
    }

    /**
     * Example: with region "+86", a valid 11-digit phone, no countdown running and an empty pin
     * field, the obtain button is enabled and the login button stays disabled.
     */
    private void updateButtonState() {
        String phone = phoneField.getText().toString();
        // 只有输入的手机号有效,并且不在获取验证码的倒计时中
        boolean phoneCodeValid;
        // For any other region, any non-empty phone counts as valid.
        if (regionCode.equals(regionText.getText().toString())) {

            phoneCodeValid = StringUtils.isPhoneNumber(phone);
        } else {

            phoneCodeValid = !TextUtils.isEmpty(phone);
        }
        // obtainingPin is true for the whole countdown, so the obtain button stays off during it
        // even when the phone is valid.
        obtainPinButton.setEnabled(phoneCodeValid && !obtainingPin);
        // 给验证码输入框加入输入后,才能启用登录按钮
        loginButton.setEnabled((!TextUtils.isEmpty(pinField.getText().toString())) && phoneCodeValid);
    }

    /**
     * Created once and reused, so that removeCallbacks in the text watcher cancels the same
     * instance that postDelayed scheduled.
     */
    private void createRefreshRunnable() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                updateButtonState();
            }
        };
    }

    private void showVoiceCodeDialog(){
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("语音验证码")
                .setMessage("我们将以电话的方式告知验证码，请注意接听")
                .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
        dialog.show();
    }

    private void initRegionPicker() {
        // The selection callback casts its view argument to TextView and writes the dial code for
        // index options1. For example, options1 = 1 writes "+852", which lifts the 11-character
        // limit and hides the voice layout.
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                TextView textView = (TextView) v;
                textView.setText(getRegionCode(regionNames.get(options1)));
                // 方案 每次切换都设置最大长度的筛选器
                phoneField
                        .setFilters(new InputFilter[]{new InputFilter.LengthFilter(regionCode.equals(regionText.getText().toString()) ? 11 : Integer.MAX_VALUE)});
                // Switching region changes which validation rule applies, so the buttons are
                // recomputed here rather than waiting for the next edit.
                updateButtonState();
                // 只有国内+语音倒计时结束才显示语音按钮
                voiceLayout
                        .setVisibility(regionCode.equals(regionText.getText().toString())
                                &&
                                pinCountdownFinished ? View.VISIBLE : View.INVISIBLE);
            }
        });
        pickerBuilder.setLayoutRes(R.layout.item_regions, new CustomListener() {
            @Override
            public void customLayout(View v) {

            }
        });
        regionPicker = pickerBuilder.build();
        regionPicker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                regionPicker.dismiss();
            }
        });
        // Supplies regionNames, the same list the selection callback reads with options1.
        regionPicker.setPicker(regionNames);
    }

    /**
     * regionText starts as "+86", so the phone field starts with an 11-character limit. Every
     * clickable view below is routed to onClick.
     */
    private void initViews() {
        phoneField = (EditText) findViewById(R.id.et_phone);
        pinField = (EditText) findViewById(R.id.et_pin);
        obtainPinButton = (Button) findViewById(R.id.btn_obtain_pin);
        loginButton = (Button) findViewById(R.id.btn_login);
        voiceLayout = (RelativeLayout) findViewById(R.id.rl_voice);
        regionText = (TextView) findViewById(R.id.tv_region);
        regionText.setText(regionCode);
        phoneField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(regionCode.equals(regionText.getText().toString()) ? 11 : Integer.MAX_VALUE)});
        obtainPinButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.tv_policy).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_pwd_login).setOnClickListener(this);
        // rl_main and iv_logo have no case in onClick, so clicking them only hides the keyboard.
        findViewById(R.id.rl_main).setOnClickListener(this);
        findViewById(R.id.tv_voice).setOnClickListener(this);
        findViewById(R.id.iv_logo).setOnClickListener(this);
        findViewById(R.id.regions_container).setOnClickListener(this);
        handler = new Handler();
        // Debounce: onTextChanged cancels any pending refresh, and afterTextChanged reposts it 300
        // ms later. Three keystrokes 100 ms apart therefore produce one updateButtonState call,
        // 300 ms after the third.
        NoOpTextWatcher phoneAndPinWatcher = new NoOpTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                if (refreshRunnable == null) {
                    createRefreshRunnable();
                }
                handler.postDelayed(refreshRunnable, 300);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (refreshRunnable != null)
                    handler.removeCallbacks(refreshRunnable);
            }
        };

        phoneField.addTextChangedListener(phoneAndPinWatcher);
        pinField.addTextChangedListener(phoneAndPinWatcher);

        // 获取隐私协议和政策网址
        UrlConfig.getInstance(this)
                .load(this);
    }

    /**
     * Closes this screen whenever the login action is broadcast locally. LoginPwdActivity sends
     * that action after a successful password login.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy. Without the removal the receiver would stay
     * registered after the activity is gone.
     */
    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelralia.air352.login");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
    }

    private void unregisterLoginReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPhoneChecked() {
        // 联网检查验证并发送成功后,给出提示对话框
        showVoiceCodeDialog();
    }

    @Override
    public void onBackPressed() {
        finish();
        Air352App.exit();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click, including views that have no case below.
        DeviceUtils.hideKeyboard(v);
        switch (v.getId()) {
            case R.id.btn_obtain_pin:
                // Sends the dial code shown in regionText, such as "+852", not the region name.
                loginPresenter.sendSmsCode(this, phoneField.getText().toString(),
                        regionText.getText().toString());
                break;
            case R.id.btn_login:
                loginPresenter.loginBySms(this, phoneField.getText().toString(),
                        pinField.getText().toString(),
                        regionText.getText().toString());
                break;
            case R.id.tv_pwd_login:
                Intent intent = new Intent(this, LoginPwdActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.tv_privacy:
                WebViewActivity.start(this, getString(R.string.privacy_title),
                        UrlConfig.getInstance(this).getPrivacyUrl());
                break;
            case R.id.tv_policy:
                WebViewActivity.start(this, getString(R.string.policy),
                        UrlConfig.getInstance(this).getAgreementUrl());
                break;
            case R.id.regions_container:
                // regionText is the view whose text the rest of the screen treats as the selected
                // dial code.
                regionPicker.show(regionText);
                break;
            case R.id.tv_voice:
                String phone = phoneField.getText().toString();
                // Only a number accepted by StringUtils.isPhoneNumber reaches the presenter. A
                // successful check comes back through onPhoneChecked, which shows the voice-call
                // dialog.
                if(StringUtils.isPhoneNumber(phoneField.getText().toString())) {
                    // 电话号码验证并发语音码
                    loginPresenter.checkPhone(this, phone);
                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The stored phone is set only after initViews has created the handler and attached the
     * watcher. Setting it fires that watcher, so the buttons reflect the prefilled number 300 ms
     * later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initRegions();
        initRegionPicker();
        registerLoginReceiver();
        // MVP
        loginPresenter = SmsLoginContract.createPresenter(this);
        // 获取写取存储权限
        String perms[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Log.i("LoginActivity", "已获取权限");
        } else {
            // Asks for write-storage permission with request code 0. The result arrives in the two
            // logging callbacks at the end of the class.
            EasyPermissions.requestPermissions(this, "应用运行必要的权限", 0, perms);
        }
        // 获取上一个登录过的手机号
        phoneField.setText(SpStore.get().getPhone());
        phoneField.setSelection(phoneField.getText().toString().length());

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
        unregisterLoginReceiver();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void onLoginSuccess() {
        // SINGLE_TOP reuses MainActivity if it is already on top of the stack. This screen then
        // finishes so that Back does not return to it.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    public void showLoading(String message) {
        showProgress(message);
    }

    /***
     * 获取所选国家(地区)+代码对应的国家代码
     * @param regionNameCode 所选的国家和对应的国码
     * @return 国家对应的国家码
     */
    private String getRegionCode(String regionNameCode) {
        // Linear scan over the map keys that skips empty keys. For example "香港+852" returns
        // "+852", and a name with no match returns null.
        for (String key: regionCodeMap.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                if (key.equals(regionNameCode))
                    return regionCodeMap.get(regionNameCode);
            }
        }
        return null;
    }

    @Override
    public void onCodeSent() {
        // interval(0, 1 s) with take(61) emits 0 through 60, so the label counts from 60 down to 0
        // over about 60 seconds and then completes. Ticks are observed on the main thread because
        // they change button text.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .doOnSubscribe(disposable -> {
                    // Runs at subscription, before the first tick, so the button is locked and
                    // shows 60 immediately.
                    obtainingPin = true;
                    obtainPinButton.setEnabled(false);
                    obtainPinButton.setText(String.format("%02d" + getString(R.string.pin_retrieve), 60));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    obtainPinButton.setText(String
                            .format(
                            "%02d" + getString(R.string.pin_retrieve), 60 - aLong));
                }, throwable -> {
                    throwable.printStackTrace();
                }, () -> {
                    obtainingPin = false;
                    pinCountdownFinished = true;
                    // Re-enables the button on a non-empty phone only. The stricter check in
                    // updateButtonState applies again at the next debounced edit or region change.
                    obtainPinButton.setEnabled(!TextUtils.isEmpty(phoneField.getText().toString()));
                    obtainPinButton.setText(getString(R.string.pin_obtain));
                    // 国内才显示语音验证码
                    voiceLayout
                            .setVisibility(regionCode.equals(regionText.getText().toString())
                                    ? View.VISIBLE : View.INVISIBLE);
                });

    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i("LoginActivity", "获取成功的权限" + perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i("LoginActivity", "获取失败的权限" + perms);
    }

    @Override
    public String getPageName() {
        return "访问验证码登录页面";
    }
}
