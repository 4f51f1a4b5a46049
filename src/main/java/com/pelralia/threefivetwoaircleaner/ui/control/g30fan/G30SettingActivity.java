/*
 * Settings screen for one device, identified by a numeric mac. It shows the device name, notice
 * icons for filter and host updates, and the current PTC level, and it sends each row tap to
 * another screen or action. All device data comes through a G30SettingContract presenter. The
 * presenter is created in onCreate and calls back into showSetting, showLoading, hideLoading and
 * showEmpty. Each onResume points the presenter at the mac, refreshes it and redraws the PTC text,
 * and showSetting redraws it again when new data arrives. Picking a level in the dialog sends a
 * numeric level to the presenter and to analytics.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.g30fan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.util.UrlConfig;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.G30LinkageActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.HostInfoActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.SetNameActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.G30SettingContract;
import com.pelralia.threefivetwoaircleaner.ui.control.data.G30Setting;
import com.pelralia.threefivetwoaircleaner.widget.LinkageDialog;

import java.util.ArrayList;

/**
 * 设置详情
 */
public class G30SettingActivity extends BaseActivity implements G30SettingContract.View2, View.OnClickListener {
    /**
     * Device identifier read from the launch extra in onCreate, passed to every screen opened from
     * here and written to the saved state.
     */
    private long mac;

    private G30SettingContract.Presenter presenter;
    
    //PTC档位选择
    private LinkageDialog picker;
    /**
     * Picker labels in index order. Both updatePtcText and the picker listener rely on index 0 and
     * 1 being levels 1 and 2, and index 2 being off.
     */
    private ArrayList<String> ptcLevels = new ArrayList<>();

    private TextView nameView;
    private ImageView filterNoticeView;
    private ImageView hostNoticeView;
    private TextView ptcView;


    private void clearPicker() {
        picker = null;
    }
    
    private void initPtcLevels() {
        // Cleared first so that a repeated call does not append a second set of labels.
        ptcLevels.clear();
        ptcLevels.add("1档");
        ptcLevels.add("2档");
        ptcLevels.add("关");
    }


    private void initViews() {
        initPtcLevels();
        nameView = findViewById(R.id.tv_name);
        filterNoticeView = findViewById(R.id.iv_filter_notice);
        hostNoticeView = findViewById(R.id.iv_host_notice);

        //设置点击事件
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_ptc).setOnClickListener(this);
        findViewById(R.id.rl_clean).setOnClickListener(this);
        findViewById(R.id.rl_filter).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_share).setOnClickListener(this);
        findViewById(R.id.rl_host).setOnClickListener(this);
        findViewById(R.id.rl_direction).setOnClickListener(this);

        ptcView = findViewById(R.id.tv_ptc);
    }

    private void updatePtcText() {
        try {
            int ptc = presenter.getDevice().getPtc();
            // 1档 2档 映射为下标 0 1
            ptc = ptc - 1;
            // Example: device level 2 gives index 1, the second label. Level 0 gives -1 and is
            // moved to index 2, off. A level above 3 gives an index past the list; the exception
            // is caught below and the old text stays.
            if (ptc < 0) {
                // 关闭 -> 下标2
                ptc = 2;
            }
            String level = ptcLevels.get(ptc);
            ptcView.setText(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 弹出列表，可选择PTC档位
     */
    private void showPtcPicker() {
        // The dialog is built once and reused, while its listener is set again on each show.
        if (picker == null) {
            picker = new LinkageDialog(this);
        }
        picker.setOnValueChooseListener(new LinkageDialog.OnValueChooseListener() {
            @Override
            public void onValueChosen(String value) {
                // Any value that is not one of the three labels is ignored, and nothing is sent to
                // the presenter.
                if (ptcLevels == null || !ptcLevels.contains(value)) {
                    return;
                }
                int newPtc;
                switch (value) {
                    case "1档":
                        newPtc = 1;
                        break;
                    case "2档":
                        newPtc = 2;
                        break;
                    // After the check above only the off label reaches here, mapping to level 0,
                    // the same value updatePtcText treats as off.
                    default:
                        newPtc = 0;
                        break;
                }
                // The label is not set here; updatePtcText redraws it from the presenter's device
                // in showSetting or onResume.
                presenter.setPtc(getApplicationContext(), newPtc);
                AnalyticsTracker.trackPtcSetting(newPtc);
            }
        });
        picker.showItems(ptcLevels);
    }

    private void setNameText(String name) {
        // Returns quietly if called before initViews has found the view.
        if (nameView == null) {
            return;
        }
        String tempName = name;
        if (tempName != null) {
            // 设备名超过15个字符，名称后面显示省略号。
            if (tempName.length() > 15) {
                // Example: a 20-character name keeps its first 15 characters plus one ellipsis
                // character, 16 in all. A null name skips this and is passed on unchanged.
                tempName = tempName.substring(0, 15) + "…";
            }            
        }
        nameView.setText(tempName);
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    /**
     * Called by the presenter when there is no setting data; leaves the screen as if back were
     * pressed.
     */
    @Override
    public void showEmpty() {
        //设置数据为空
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 50 updates the shown name, using the name
        // SetNameActivity reads from the returned intent.
        super.onActivityResult(requestCode, resultCode, data);
        //重命名设备
        if (requestCode == 50 && resultCode == RESULT_OK) {
            String name = SetNameActivity.getDeviceName(data);
            setNameText(name);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_clean:
                //联动设置
                G30LinkageActivity.launch(this, mac);
                break;
            case R.id.rl_ptc:
                //设置PTC档位
                showPtcPicker();
                break;
            case R.id.rl_filter:
                //过滤网信息
                G30FilterInfoActivity.start(this, mac);
                break;
            // The share row calls presenter.openShare with this activity; no screen is opened from
            // here.
            case R.id.rl_share:
                //分享
                presenter.openShare(this);
                break;
            case R.id.rl_host:
                //查看主机信息
                G30Setting setting = presenter.getSetting();
                // Passes the same version-update flag that controls hostNoticeView.
                HostInfoActivity.start(this, mac, setting.isVersionUpdate());
                break;
            case R.id.rl_name:
                //重命名设备
                SetNameActivity.start(this, mac);
                break;
            case R.id.rl_direction:
                //查看探测器说明
                WebViewActivity.startWithDeviceType(this, getString(R.string.detector_direction), UrlConfig.getInstance(this).getG30ManualUrl(), 4);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g30_setting);
        //初始化设置view
        initViews();

        Intent intent = getIntent();
        mac = intent.getLongExtra("mac", 4);

        if (savedInstanceState != null) {
            String s = savedInstanceState.getString("mac");
            if (!StringUtils.isEmpty(s)) {
                mac = savedInstanceState.getLong("mac");
            }
        }

        // The presenter must exist before onResume, which calls it without a check; loadSetting
        // starts the first data load.
        presenter = G30SettingContract.create(this);
        presenter.loadSetting(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
        clearPicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order matters: the presenter is given this mac before refresh. updatePtcText then reads
        // whatever device the presenter holds at that moment.
        presenter.loadDevice(this, mac); //更新当前设备
        presenter.refresh(); //更新当前设备状态
        updatePtcText(); //设置PTC档位
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stored as a long under the same key that onCreate reads.
        outState.putLong("mac", mac);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showSetting(G30Setting setting) {

        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the row does not
        // shift when the notice toggles.
        filterNoticeView.setVisibility(setting.isFilterNotice() ? View.VISIBLE : View.INVISIBLE);
        setNameText(setting.getName());
        hostNoticeView.setVisibility(setting.isVersionUpdate() ? View.VISIBLE : View.INVISIBLE);
        //更新PTC档位
        updatePtcText();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    public static void start(Context context, long mac) {
        Intent starter = new Intent(context, G30SettingActivity.class);
        // SINGLE_TOP reuses an instance already at the top of the stack instead of stacking a
        // second one.
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.putExtra("mac", mac);
        context.startActivity(starter);
    }

    @Override
    public String getPageName() {
        return "访问新风机滤芯页面";
    }
}
