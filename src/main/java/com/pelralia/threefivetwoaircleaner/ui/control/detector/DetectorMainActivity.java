/*
 * Shows one detector's live PM2.5 reading, a bar chart of history values and its location, and
 * lets the user share a screenshot or a camera shot. The activity is the view half of a
 * DetectorContract presenter. onResume asks the presenter to load the device and the PM2.5 rank,
 * sync state and apply the current location mode, and the presenter answers through the show*
 * callbacks, which fill the widgets. The device id mac comes from the launching intent and is
 * written to the saved state. The presenter is created last in onCreate, so every view field is
 * already set when it receives this view.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.detector;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.ShareActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.DetectorContract;
import com.pelralia.threefivetwoaircleaner.ui.control.data.DetectorRunningState;
import com.pelralia.threefivetwoaircleaner.util.ClickGuard;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.widget.DetectorCirclePanel;
import com.pelralia.threefivetwoaircleaner.widget.FlexibleLayout;
import com.pelralia.threefivetwoaircleaner.widget.PhotoUtils;
import com.pelralia.threefivetwoaircleaner.widget.Pm25TabsPager;
import com.pelralia.threefivetwoaircleaner.widget.ShareMenuPopup;
import com.pelralia.threefivetwoaircleaner.widget.chart.Pm25BarChart;

import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DetectorMainActivity extends BaseActivity
        implements View.OnClickListener, DetectorContract.View2, EasyPermissions.PermissionCallbacks {

    private ViewGroup toolbarContainer;
    private FlexibleLayout flexLayout;
    private TextView titleView, locateView, pm25View;
    private ImageView linkageIcon, deviceShareIcon;
    private DetectorCirclePanel circlePanel;
    private Pm25BarChart pm25BarChart;
    private ShareMenuPopup sharePopup;
    private View mcuNoticeView;
    /**
     * Device id read from the intent extra "mac", or 4 when the extra is absent. It goes to the
     * settings page, the camera share page, the history pager and loadDevice.
     */
    private long mac;

    private DetectorContract.Presenter presenter;

    /**
     * Location mode sent to the presenter. A tap on the location text toggles it only between 1
     * and 2, and every resume applies it again.
     */
    private int locateMode = 1;

    /**
     * Renders the toolbar and the flexible layout's shot area into one ARGB bitmap, saves it with
     * PhotoUtils.saveToDcim and returns the path that share action 1 passes to ShareActivity. The
     * height is the toolbar height plus getShotHeight(), e.g. 150 + 1800 = 1950 px, and the width
     * follows the toolbar. Both views must already be laid out, because createBitmap rejects a
     * zero size.
     */
    private String captureScreen() {
        int width = toolbarContainer.getWidth();
        int height = toolbarContainer.getHeight();

        int temp = flexLayout.getShotHeight();
        temp += height;

        Bitmap bitmap = Bitmap.createBitmap(width, temp, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        //设置背景色，不然背景透明
        Drawable drawable = ContextCompat.getDrawable(this, R.color.home_normal_bg);
        // The bounds cover the full combined height, not just the toolbar, so the part below the
        // toolbar gets the fill too.
        drawable.setBounds(0, 0, width, temp);
        drawable.draw(canvas);

        toolbarContainer.draw(canvas);
        // Moving the origin down by the toolbar height draws the layout's shot directly under the
        // toolbar instead of over it. The translate back restores the origin.
        canvas.translate(0, height);
        flexLayout.drawContents(canvas);
        canvas.translate(0, -height);

        String filePath = PhotoUtils.saveToDcim(bitmap);
        // Only the file path leaves this method, so the pixels are released right after saving.
        if(!bitmap.isRecycled()){
            bitmap.recycle();
        }
        return filePath;
    }

    /**
     * 动态申请写文件和相机权限
     */
    public boolean requestStoragePermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Returns true only when write-storage and camera are both granted. Otherwise it starts
        // the system request with code 0 and returns false, so the caller does nothing now and the
        // user has to tap again after granting. Results come back through
        // onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "为了您正常的使用,需要许可这些必要权限",
                    0, perms);
            return false;
        }
    }

    @Override
    public void setVersionUpdateAvailable(boolean available) {
        // INVISIBLE rather than GONE keeps the notice's space, so the surrounding views do not
        // shift when the notice changes.
        mcuNoticeView.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setLinked(boolean linked) {
        // GONE removes the icon from the layout entirely while linkage is off.
        linkageIcon.setVisibility(linked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDeviceName(String name) {
        // Cuts the title to its first 9 characters plus an ellipsis, so a 12-character name shows
        // as 9 characters and "…". Null or short text is shown unchanged.
        String title = name;
        if (title != null && title.length() > 9) {
            title = title.substring(0, 9) + "…";
        }
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // ClickGuard drops taps that come too fast after the previous one, so a double tap cannot
        // open two pages or popups.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_setting:
                DetectorSettingActivity.start(this, mac);
                break;
            case R.id.iv_share:
                sharePopup.showAlignedRight(findViewById(R.id.iv_share));
                break;
            case R.id.tv_locate:
                // Sends the flipped mode to the presenter first, then stores it. Any value other
                // than 1 or 2 leaves both unchanged.
                switch (locateMode) {
                    case 1:
                        presenter.loadLocation(this, 2);
                        locateMode = 2;
                        break;
                    case 2:
                        presenter.loadLocation(this, 1);
                        locateMode = 1;
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detector_main);
        // Fits the root layout to the status bar before the views are looked up and wired.
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));

        toolbarContainer = findViewById(R.id.toolbar);
        flexLayout = findViewById(R.id.fl_main);

        titleView = findViewById(R.id.tv_title);
        locateView = findViewById(R.id.tv_locate);
        pm25View = findViewById(R.id.tv_pm25);
        linkageIcon = findViewById(R.id.iv_linkage);
        deviceShareIcon = findViewById(R.id.iv_device_share);
        circlePanel = findViewById(R.id.circle_panel);
        pm25BarChart = findViewById(R.id.pm25_bar_chart);
        mcuNoticeView = findViewById(R.id.v_mcu_notice);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.tv_locate).setOnClickListener(this);

        // Action 1 shares a screenshot of this page. Action 2 opens the camera share page with the
        // stored city and coordinates, but only when both permissions are already held. Other
        // action values do nothing.
        sharePopup = new ShareMenuPopup(this, new ShareMenuPopup.OnShareActionListener() {
            @Override
            public void onShareAction(int action) {
                switch (action) {
                    case 1:
                        String filePathName = captureScreen();
                        ShareActivity.start(DetectorMainActivity.this, filePathName, 1, false);
                        break;
                    case 2:
                        if (requestStoragePermissions()) {
                            ShareCameraActivity.start(DetectorMainActivity.this, mac,
                                    SpStore.get().getPresentCity(), SpStore.get().getPresentLongitude(), SpStore.get().getPresentLatitude());
                        }
                        break;
                }
            }
        });
        // The activity reads this extra after the popup is built; the popup's listeners read mac
        // only when they run.
        mac = getIntent().getLongExtra("mac", 4L);

        // The pager is built only for what its constructor does; no reference to it is kept.
        new Pm25TabsPager(this, 1,
                mac);

        if (savedInstanceState != null) {
            String temp = savedInstanceState.getString("mac");
            if (!StringUtils.isEmpty(temp)) {
                mac = savedInstanceState.getLong("mac");
            }
        }
        presenter = DetectorContract.create(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base teardown, so it gets no further calls from this
        // page.
        presenter.detach();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.stopPolling();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the system result into a call to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These calls run on every return to the page, so the device, the PM2.5 rank and state
        // reload each time, and a locateMode chosen earlier is applied again.
        presenter.loadDevice(mac);
        presenter.loadPm25Rank(this);
        presenter.syncState(this);
        presenter.loadLocation(this, locateMode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores mac as a long under the same key that the intent uses.
        outState.putLong("mac", mac);
    }

    @Override
    public void showState(DetectorRunningState state) {
        circlePanel.setLevel(state.getPm25());
    }

    @Override
    public void setShared(boolean shared) {
        // The presenter's flag alone decides whether the shared-device icon is shown.
        deviceShareIcon.setVisibility(shared ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDeviceMissing() {
        // This callback closes the page the same way a Back press does.
        onBackPressed();
    }

    @Override
    public void showLocation(String name) {
        locateView.setText(name);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("MainActivity", "onPermissionsGranted:" + requestCode + ":" + perms.toString());
    }

    @Override
    public void showCurve(int quality, float[] values) {
        // Maps quality to a level from 0 to 5 and its color. Below 36 gives 0, 36–75 gives 1,
        // 76–115 gives 2, 116–150 gives 3, 151–250 gives 4, and 251 or more gives 5. For example,
        // 120 gives level 3 and pm_level_3. Negative input keeps the defaults of level 0 and
        // pm_level_0. The color marks the selected bar, and the level is passed to the chart with
        // the values.
        int colorId = R.color.pm_level_0;
        int level = 0;

        if (quality >= 0 && quality < 36) {
            colorId = R.color.pm_level_0;
            level = 0;
        } else if (quality >= 36 && quality < 76) {
            colorId = R.color.pm_level_1;
            level = 1;
        } else if (quality >= 76 && quality < 116) {
            colorId = R.color.pm_level_2;
            level = 2;
        } else if (quality >= 116 && quality < 151) {
            colorId = R.color.pm_level_3;
            level = 3;
        } else if (quality >= 151 && quality < 251) {
            colorId = R.color.pm_level_4;
            level = 4;
        } else if (quality >= 251) {
            colorId = R.color.pm_level_5;
            level = 5;
        }
        pm25BarChart.setBarSelectColor(ContextCompat.getColor(this, colorId));
        pm25BarChart.setBarValues(level, values);
    }

    @Override
    public void showValue(int pm25) {
        // -1 means no reading and shows "--". Any other value, including other negatives, is
        // printed as a plain integer in the default locale.
        if (pm25 != -1) {
            pm25View.setText(String.format(Locale.getDefault(), "%d", pm25));
        } else {
            pm25View.setText("--");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("MainActivity", "onPermissionsDenied:" + requestCode + ":" + perms.toString());
        // The settings dialog appears only when at least one permission is permanently denied.
        // Otherwise the next share tap simply asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(
                    this);
            builder.setTitle("友情提醒");
            builder.setRationale("为了您正常的使用,需要许可这些必要权限，请在设置权限管理里面打开这些权限！");
            builder.build().show();
        }
    }

    @Override
    public String getPageName() {
        return "访问M25主页";
    }
}
