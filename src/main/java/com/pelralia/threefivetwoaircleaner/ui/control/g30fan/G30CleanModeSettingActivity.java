/*
 * Lets the user set a G30 device's clean-mode PM threshold and its upper and lower fan gears, then
 * sends them to the server. Starting values come from the launching Intent, with defaults of pm
 * 10, upper 4 and lower 2. Each row opens a shared LinkageDialog with its own option list. The
 * chosen value goes to the field named by pickerTargetId, after a check that the upper gear stays
 * above the lower one. Complete signs the parameters with RsaSigner, posts them through
 * DeviceApi.setParam and finishes. It returns RESULT_OK with the mac only when the server reports
 * success.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.g30fan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.widget.LinkageDialog;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.schedulers.Schedulers;

/**
 * G30清洁模式参数设置
 */
public class G30CleanModeSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView pmText;
    private TextView upperText;
    private TextView lowerText;

    private long mac;
    private int pm;
    private int upper;
    private int lower;
    private Device device;

    /**
     * Option lists for the pickers, filled by initOptions; every entry is a digit string so
     * Integer.parseInt can read the picked value.
     */
    public final List<String> pmOptions = new ArrayList<>();
    public final List<String> upperOptions = new ArrayList<>();
    /**
     * Same as upperOptions but without gear 6; used for devices whose type is 3.
     */
    public final List<String> upperOptionsType3 = new ArrayList<>();
    public final List<String> lowerOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntentExtras runs only after the TextViews are found, because it writes to them.
        initOptions();
        setContentView(R.layout.activity_g30_celan_model_setting);
        pmText = (TextView) findViewById(R.id.tv_pm25);
        upperText = (TextView) findViewById(R.id.tv_up_grade);
        lowerText = (TextView) findViewById(R.id.tv_underdrive);
        readIntentExtras();
        findViewById(R.id.rl_mp25).setOnClickListener(this);
        findViewById(R.id.rl_up_grade).setOnClickListener(this);
        findViewById(R.id.rl_underdrive).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Returns 4 when the intent is null or has no "mac" extra.
     */
    public static long getMacFromIntent(Intent intent) {
        long mac = 4;
        if (intent != null) {
            mac = intent.getLongExtra("mac", 4);
        }
        return mac;
    }

    @Override
    public String getPageName() {
        return null;
    }

    private void initOptions() {
        // Clearing first keeps a repeated call from adding duplicate options.
        pmOptions.clear();
        upperOptions.clear();
        upperOptionsType3.clear();
        lowerOptions.clear();
        pmOptions.add("5");
        pmOptions.add("10");
        pmOptions.add("15");
        upperOptions.add("2");
        upperOptions.add("3");
        upperOptions.add("4");
        upperOptions.add("5");
        upperOptions.add("6");
        upperOptionsType3.add("2");
        upperOptionsType3.add("3");
        upperOptionsType3.add("4");
        upperOptionsType3.add("5");
        lowerOptions.add("1");
        lowerOptions.add("2");
        lowerOptions.add("3");
    }

    private void readIntentExtras() {
        Intent data = getIntent();
        // Without an intent, all four values stay at 0.
        if (getIntent() != null) {
            mac = data.getLongExtra("mac", 4);
            pm = data.getIntExtra("pm", 10);
            upper = data.getIntExtra("upper", 4);
            lower = data.getIntExtra("lower", 2);
        }
        pmText.setText(pm + getString(R.string.unit_pm));
        upperText.setText(upper + "档");
        lowerText.setText(lower + "档");
        // A missing device shows a toast and calls finish. The rest of onCreate still runs, and
        // the upper-gear row then does nothing because of the null check in onClick.
        device = DeviceCollection.getInstance().getDevice(mac);
        if(device ==null){
            Toast.makeText(this, "设备不存在", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void submitSettings() {
        showLoadingProgress();
        Map<String, Object> params = new HashMap<>();
        // The long mac is turned into bytes and then a hex string for the request.
        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(mac)));
        params.put("upperThreshold", pm);
        params.put("lowerThreshold", pm);
        params.put("upperSpeed", upper);
        params.put("lowerSpeed", lower);
        // The signature is computed over the parameters before "sign" is added, so it does not
        // cover itself.
        String sign = RsaSigner.signParamsEncoded(params);
        params.put("sign", sign);
        DeviceApi deviceApi = RetrofitClient.createService(this, DeviceApi.class);
        // Results arrive on the main thread. bindUntilEvent(DESTROY) stops delivery once the
        // activity is destroyed.
        deviceApi.setParam(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onNext(HttpResult value) {
                        // The analytics event is sent even when the server reports failure.
                        finishWithResult(value.isSuccess());
                        AnalyticsTracker.trackCleanThresholdSetting();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finishing without setResult leaves the caller with the default
                        // RESULT_CANCELED.
                        finishWithResult(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private LinkageDialog picker;

    /**
     * One dialog is reused. Its listener is replaced on each call, and the target row id is
     * recorded before showing, so the chosen value goes to the row that was tapped.
     */
    private void showOptionPicker(int id, List<String> data) {
        if (picker == null) {
            picker = new LinkageDialog(this);
        }
        picker.setOnValueChooseListener(new LinkageDialog.OnValueChooseListener() {
            @Override
            public void onValueChosen(String value) {
                applyPickedValue(Integer.parseInt(value));
            }
        });
        pickerTargetId = id;
        picker.showItems(data);
    }

    private int pickerTargetId;

    /**
     * On success the caller gets the mac back so it can tell which device was updated.
     */
    private void finishWithResult(boolean succeed) {
        if (succeed) {
            Intent data = new Intent();
            data.putExtra("mac", mac);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void applyPickedValue(int value) {
        switch (pickerTargetId) {
            case R.id.rl_up_grade:
                // The upper gear must be strictly above the lower one. For example, with lower 2,
                // picking 2 is rejected and picking 3 is accepted.
                if (value <= lower) {
                    Toast.makeText(this, "上档位需高于下档位", Toast.LENGTH_SHORT).show();
                    return;
                }
                upper = value;
                upperText.setText(upper + "档");
                break;
            case R.id.rl_underdrive:
                // The lower gear must be strictly below the upper one. For example, with upper 4,
                // picking 3 is accepted.
                if (value >= upper) {
                    Toast.makeText(this, "下档位需低于上档位", Toast.LENGTH_SHORT).show();
                    return;
                }
                lower = value;
                lowerText.setText(lower + "档");
                break;
            case R.id.rl_mp25:
                // The PM threshold has no link to the gears and is taken as picked.
                pm = value;
                pmText.setText(pm + getString(R.string.unit_pm));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complete:
                submitSettings();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_mp25:
                showOptionPicker(v.getId(), pmOptions);
                break;
            case R.id.rl_underdrive:
                showOptionPicker(v.getId(), lowerOptions);
                break;
            case R.id.rl_up_grade:
                // Type 3 devices are offered gears 2 to 5 only; other devices get 2 to 6.
                if(device != null){
                    showOptionPicker(v.getId(), device.getDeviceType() == 3?upperOptionsType3:upperOptions);
                }
                break;
        }
    }
}
