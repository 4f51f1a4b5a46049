/*
 * Main page for an M25 detector. It shows the current PM2.5 value, a ring level, a double curve
 * chart and the location, plus MCU, linkage and share markers, and it offers screenshot or camera
 * sharing. It is the view half of DeviceInfoPresenter. onCreate resolves mac and the Device from
 * DeviceCollection, builds the views, then creates the presenter, loads the device and passes on
 * its city and coordinates. Each resume starts the presenter and refreshes weather for the current
 * locateMode, and each pause stops polling.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.detector;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.ShareActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.DeviceInfoContract;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.DeviceInfoPresenter;
import com.pelralia.threefivetwoaircleaner.ui.control.data.DetectorRunningState;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.EquipmentSettingActivity;
import com.pelralia.threefivetwoaircleaner.util.ClickGuard;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.widget.DetectorCirclePanel;
import com.pelralia.threefivetwoaircleaner.widget.PhotoUtils;
import com.pelralia.threefivetwoaircleaner.widget.ShareMenuPopup;
import com.pelralia.threefivetwoaircleaner.widget.chart.DoubleCurveView;

import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Description 访问M25主页
 */
public class M25MainActivity extends BaseActivity implements DeviceInfoContract.DetectorView, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.iv_linkage)
    ImageView mIvLinkage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_device_share)
    ImageView mIvDeviceShare;
    @BindView(R.id.circle_panel)
    DetectorCirclePanel mCirclePanel;
    @BindView(R.id.tv_pm25)
    TextView mTvPm25;
    @BindView(R.id.tv_locate)
    TextView mTvLocate;
    @BindView(R.id.v_mcu_notice)
    View mVMcuNotice;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.dc_view)
    DoubleCurveView mDcView;
    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.rl_main)
    LinearLayout mRlMain;
    /**
     * Created in initPresenter during onCreate; every lifecycle callback after onCreate assumes it
     * exists.
     */
    private DeviceInfoPresenter presenter;
    private long mac;

    /**
     * Looked up by mac in onCreate, and again if a saved mac replaces it. initPresenter reads its
     * city and coordinates.
     */
    private Device device;

    private ShareMenuPopup sharePopup;

    /**
     * Weather mode passed to refreshWeather; a tap on the location label toggles it between 1 and
     * 2.
     */
    private int locateMode = 1;

    /**
     * 设置UI
     */
    private void setupViews() {
        mDcView.setType(0);
        mDcView.setLabelBitmap(R.mipmap.double_curve);

        // Action 1 shares a screenshot. Action 2 opens the camera share page with the stored city
        // and coordinates, but only when the permissions are already held.
        sharePopup = new ShareMenuPopup(this, new ShareMenuPopup.OnShareActionListener() {
            @Override
            public void onShareAction(int action) {
                switch (action) {
                    case 1:
                        String filePathName = captureScreen();
                        ShareActivity.start(M25MainActivity.this, filePathName, 1, false);
                        break;
                    case 2:
                        if (requestStoragePermissions()) {
                            ShareCameraActivity.start(M25MainActivity.this, mac,
                                    SpStore.get().getPresentCity(), SpStore.get().getPresentLongitude(), SpStore.get().getPresentLatitude());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 截屏
     */
    private String captureScreen() {
        // Draws the root layout at its laid-out size into an ARGB bitmap, saves it with
        // PhotoUtils.saveToDcim, frees the bitmap and returns the saved path for ShareActivity.
        // Before layout the size is zero, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(mRlMain.getWidth(), mRlMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mRlMain.draw(canvas);
        String filePath = PhotoUtils.saveToDcim(bitmap);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return filePath;
    }

    /**
     * 初始化数据
     */
    private void initPresenter() {
        // The order matters: the presenter must exist and hold the loaded device before
        // onLocationUpdated. The device is dereferenced here, so mac has to match a stored device.
        presenter = DeviceInfoContract.createPresenter(this);
        presenter.loadDevice(mac);
        presenter.onLocationUpdated(this, device.getCity(), mac, device.getLng(), device.getLat());
    }

    /**
     * 动态申请写文件和相机权限
     */
    public boolean requestStoragePermissions() {
        // Returns true only when both permissions are already granted. Otherwise it requests them
        // with code 0 and returns false, so the user has to tap again afterwards.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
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
        // INVISIBLE keeps the notice's space in the layout.
        mVMcuNotice.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 空气净化器联动效果
     *
     * @param linkage true表示在联动
     */
    @Override
    public void setLinked(boolean linked) {
        mIvLinkage.setVisibility(linked ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置界面Title
     */
    @Override
    public void setDeviceName(String name) {
        // Titles longer than 9 characters become 9 characters plus "…"; null is set unchanged.
        String temp = name;
        if(temp != null && temp.length() > 9){
            temp = temp.substring(0, 9) + "…";
        }
        mTvTitle.setText(temp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m25_main);
        // Binding must come before setupViews and before any callback, because every @BindView
        // field is null until this call.
        ButterKnife.bind(M25MainActivity.this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));
        // 4 is used when the intent carries no mac.
        mac = getIntent().getLongExtra("mac", 4L);
        device = DeviceCollection.getInstance().getDevice(mac);
        if (savedInstanceState != null) {
            String temp = savedInstanceState.getString("mac");
            if (!TextUtils.isEmpty(temp)) {
                mac = savedInstanceState.getLong("mac");
                // The device is looked up again so that it matches the replaced mac.
                device = DeviceCollection.getInstance().getDevice(mac);
            }
        }
        //初始化UI
        setupViews();
        //准备数据
        initPresenter();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops whenever the page leaves the foreground and starts again in onResume.
        presenter.stopPolling();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start(this);
        // Refreshing with the stored locateMode keeps a mode chosen before the page was left.
        presenter.refreshWeather(this, locateMode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putLong("mac", mac);
    }


    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_setting, R.id.tv_locate, R.id.fl_top})
    public void onViewClicked(View view) {
        // Fast repeat taps are ignored so the share popup or a page cannot open twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;
            case R.id.iv_share:
                //分享
                sharePopup.showAlignedRight(view);
                break;
            case R.id.iv_setting:
                //更多
                EquipmentSettingActivity.launch(this, mac);
                break;
            case R.id.tv_locate:
                // refreshWeather runs after every tap on the label, with the flipped mode, or with
                // the unchanged mode if it is neither 1 nor 2.
                if (locateMode == 1) {
                    locateMode = 2;
                } else if (locateMode == 2) {
                    locateMode = 1;
                }
                presenter.refreshWeather(M25MainActivity.this, locateMode);

                break;
        }
    }

    public static void start(Context context, long mac) {
        Intent intent = new Intent(context, M25MainActivity.class);
        // SINGLE_TOP reuses an instance already on top instead of creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    /**
     * 是否共享
     */
    @Override
    public void setShared(boolean shared) {
        // GONE removes the shared-device icon from the layout when the device is not shared.
        mIvDeviceShare.setVisibility(shared ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showDeviceMissing() {
        // The page closes itself when the presenter reports that the device is missing.
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("MainActivity", "onPermissionsGranted:" + requestCode + ":" + perms.toString());
    }

    @Override
    public void showRunningState(DetectorRunningState state) {
        // Only the PM2.5 field of the running state drives the ring panel's level.
        mCirclePanel.setLevel(state.getPm25());
    }

    @Override
    public void showLocation(String name) {
        mTvLocate.setText(name);
    }

    @Override
    public void showOutdoorPm25(int pm25) {
        // -1 means no reading and shows "--"; any other value is printed as an integer in the
        // default locale.
        if (pm25 != -1) {
            mTvPm25.setText(String.format(Locale.getDefault(), "%d", pm25));
        } else {
            mTvPm25.setText("--");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("MainActivity", "onPermissionsDenied:" + requestCode + ":" + perms.toString());
        // A dialog pointing to the app settings appears only if some permission is permanently
        // denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(
                    M25MainActivity.this);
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
