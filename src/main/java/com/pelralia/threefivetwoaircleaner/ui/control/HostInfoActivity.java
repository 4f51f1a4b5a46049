/*
 * Shows the device's MAC address and whether newer MCU firmware exists. The MAC and update flag
 * come from the extras set by start, or from saved state after recreation, and onCreate renders
 * both. Tapping the firmware row opens McuUpdateActivity with request code 1. onActivityResult
 * reads the "isUpdate" extra sent back from there and redraws the tip.
 */
package com.pelralia.threefivetwoaircleaner.ui.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;

public class HostInfoActivity extends BaseActivity implements View.OnClickListener {


    private TextView mcuTipView, macView;

    /**
     * Device address as a long, used to format the MAC label, to open the firmware page and to
     * look up the device for analytics.
     */
    private long mac;

    /** Whether the tip currently shows a pending update, kept so it survives recreation. */
    private boolean mcuHasUpdate;

    private void findViews() {
        mcuTipView = findViewById(R.id.tv_mcu_tip);
        macView = findViewById(R.id.tv_mac);
    }

    /**
     * The extra keys "mac" and "hasUpdate" must match the ones onCreate reads.
     * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top instead of stacking another.
     */
    public static void start(Context context, long mac, boolean hasUpdate) {
        Intent intent = new Intent(context, HostInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        intent.putExtra("hasUpdate", hasUpdate);
        context.startActivity(intent);
    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_mcu).setOnClickListener(this);
    }

    /**
     * One flag picks both text and colour, so a pending update shows in red and no update in the
     * black text colour.
     */
    private void updateMcuState(boolean hasUpdate) {
        mcuHasUpdate = hasUpdate;
        mcuTipView.setText(hasUpdate ? R.string.mcu_update_new : R.string.mcu_update_no);
        mcuTipView.setTextColor(ContextCompat.getColor(this, hasUpdate ? R.color.red : R.color.black_text));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one McuUpdateActivity.start uses. Any other code, a non-OK result
        // or missing data leaves the tip unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    boolean isUpdate = data.getBooleanExtra("isUpdate", false);
                    updateMcuState(isUpdate);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_mcu:
                McuUpdateActivity.start(this, mac);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_info);
        findViews();
        initListener();
        Intent intent = getIntent();
        mac = intent.getLongExtra("mac", 4L);
        boolean hasUpdate = intent.getBooleanExtra("hasUpdate", false);
        // When the activity is recreated, saved state takes precedence over the intent extras.
        if (savedInstanceState != null) {
            mac = savedInstanceState.getLong("mac");
            hasUpdate = savedInstanceState.getBoolean("hasUpdate");
        }

        if (Long.valueOf(mac) != null) {
            // The long becomes MAC bytes, then a hex string, then the display format.
            macView.setText(StringUtils.formatMac(NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(mac))));
        }
        updateMcuState(hasUpdate);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("mac", mac);
        outState.putBoolean("hasUpdate", mcuHasUpdate);
    }

    @Override
    public String getPageName() {
        // Builds the analytics page name from the device's model. It returns null when
        // DeviceCollection has no device for mac or the model name is empty.
        Device device = DeviceCollection.getInstance().getDevice(mac);
        if (device != null) {
            String modelName = AnalyticsTracker.getModelName(device.getDeviceType());
            if (!TextUtils.isEmpty(modelName)) {
                return "访问关于本机页面_" + modelName;
            }
        }
        return null;
    }
}
