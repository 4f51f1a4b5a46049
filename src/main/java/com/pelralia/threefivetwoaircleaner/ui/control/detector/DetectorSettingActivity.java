/*
 * Settings page for one detector. It shows the name, linkage, screen backlight and host-update
 * flag, and sends each row to a sub-page, a popup or a presenter call. The DetectorSettingContract
 * presenter is created before the layout is set. On each resume it gets the mac and a refresh
 * request, and it answers through showSetting. A new name comes back through onActivityResult with
 * request code 50, and other pages open this one through start, which passes the mac as an extra.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.detector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.HostInfoActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.SetLinkageActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.SetNameActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.DetectorSettingContract;
import com.pelralia.threefivetwoaircleaner.ui.control.data.DetectorSetting;
import com.pelralia.threefivetwoaircleaner.util.ClickGuard;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.util.UrlConfig;
import com.pelralia.threefivetwoaircleaner.widget.BacklightPopup;

public class DetectorSettingActivity extends BaseActivity
        implements View.OnClickListener, DetectorSettingContract.View2 {

    private TextView screenView, linkageView;
    private TextView nameView;
    private BacklightPopup screenPicker;
    private ImageView hostNoticeView;

    /**
     * Device id taken from the "mac" extra, or 4 if that extra is absent. It is handed to every
     * sub-page and to the presenter on resume.
     */
    private long mac;

    private DetectorSettingContract.Presenter presenter;

    /**
     * Cuts names longer than 15 characters to 15 plus an ellipsis, so a 20-character name shows as
     * 15 characters and "…". Null is passed to setText unchanged, and the method does nothing
     * while nameView is not yet looked up.
     */
    private void setNameText(String name) {
        if (nameView == null) return;

        String nameStr = name;
        if (null != nameStr && nameStr.length() > 15) {
            nameStr = nameStr.substring(0, 15) + "…";
        }

        nameView.setText(nameStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name changes only on a successful result with request code 50, using the text that
        // SetNameActivity reads from the result intent.
        if (requestCode == 50 && resultCode == RESULT_OK) {
            setNameText(SetNameActivity.getDeviceName(data));
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped so that one row cannot open its target twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_screen:
                // The backlight popup is anchored at the current screen value, and the level
                // picked in it goes straight to presenter.setLevel.
                screenPicker.showDimmed(screenView);
                break;
            case R.id.rl_linkage:
                SetLinkageActivity.start(this, mac);
                break;
            case R.id.rl_name:
                SetNameActivity.start(this, mac);
                break;
            case R.id.rl_share:
                presenter.loadSetting(this);
                break;
            case R.id.rl_host:
                // Host info gets the presenter's isEnabled flag as it is at tap time.
                HostInfoActivity.start(DetectorSettingActivity.this, mac, presenter.isEnabled());
                break;
            case R.id.rl_direction:
                WebViewActivity.startWithDeviceType(DetectorSettingActivity.this, getString(R.string.detector_direction),
                        UrlConfig.getInstance(this).getDetectorDirectionUrl(), 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = DetectorSettingContract.create(this);
        setContentView(R.layout.activity_detector_setting);

        screenView = findViewById(R.id.tv_screen);
        linkageView = findViewById(R.id.tv_linkage);
        nameView = findViewById(R.id.tv_name);
        hostNoticeView = findViewById(R.id.iv_host_notice);

        // Only the picked level is forwarded; the label updates when the next showSetting arrives.
        screenPicker = new BacklightPopup(this, new BacklightPopup.OnBacklightSelectedListener() {
            @Override
            public void onBacklightSelected(int level) {
                presenter.setLevel(level);
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_screen).setOnClickListener(this);
        findViewById(R.id.rl_linkage).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_share).setOnClickListener(this);
        findViewById(R.id.rl_host).setOnClickListener(this);
        findViewById(R.id.rl_direction).setOnClickListener(this);

        mac = getIntent().getLongExtra("mac", 4L);
        if (savedInstanceState != null) {
            String temp = savedInstanceState.getString("mac");
            if (!StringUtils.isEmpty(temp)) {
                mac = savedInstanceState.getLong("mac");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a sub-page reloads the settings through
        // showSetting. Notify is switched off here each time.
        presenter.saveSetting(this, mac);
        presenter.refresh();
        presenter.setNotify(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putLong("mac", mac);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showDeviceMissing() {

    }

    @Override
    public void showSetting(DetectorSetting setting) {
        setNameText(setting.getName());
        // The linkage label shows the linked name while linkage is on, and "无" once it is off, as
        // the device settings page does.
        if (setting.isLinkage()) {
            linkageView.setText(setting.getLinkageName());
        } else {
            linkageView.setText("无");
        }
        // A backlight of 0 shows "screen close"; any other value shows "screen on".
        screenView.setText(setting.getBackLight() == 0 ?
                R.string.screen_close : R.string.screen_on);
        // INVISIBLE keeps the notice's space, so the row layout does not shift when the update
        // flag changes.
        hostNoticeView.setVisibility(setting.isVersionUpdate() ? View.VISIBLE : View.INVISIBLE);
    }

    public static void start(Context context, long mac) {
        Intent intent = new Intent(context, DetectorSettingActivity.class);
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
        // second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "访问检测仪设置页面";
    }
}
