/*
 * Shows the purifier models that can be added, and turns a tap into a location fix before opening
 * the setup guide for that model. A tap stores selectedItem, then methodRequiresPermission asks
 * for location and phone-state permissions through EasyPermissions. Once they are granted, it
 * either starts an AMap location client or, on API 28 and above with location services off, offers
 * the system settings. A successful fix is saved to SpStore and then opens
 * AddDeviceDescriptionGifActivity for selectedItem; declining the settings dialog opens it too.
 * The location client and its options are built lazily and torn down in onStop and onDestroy.
 */
package com.pelralia.threefivetwoaircleaner.ui.device;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.watermap352.util.LocationSettingsUtil;
import com.pelralia.threefivetwoaircleaner.util.LocationUtils;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.data.AddDevice;
import com.pelralia.threefivetwoaircleaner.ui.device.data.AddDeviceItem;
import com.pelralia.threefivetwoaircleaner.ui.device.data.DeviceType;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AddDeviceChooseActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.add_equipment_select_x83)
    FrameLayout addEquipmentSelectX83;
    @BindView(R.id.add_equipment_select_x50)
    FrameLayout addEquipmentSelectX50;
    @BindView(R.id.add_equipment_select_x60)
    FrameLayout addEquipmentSelectX60;
    @BindView(R.id.add_equipment_select_m25)
    FrameLayout addEquipmentSelectM25;
    @BindView(R.id.add_equipment_select_rf360)
    FrameLayout addEquipmentSelectRf360;
    @BindView(R.id.add_equipment_select_g30)
    FrameLayout addEquipmentSelectG30;
    @BindView(R.id.add_equipment_select_g45)
    FrameLayout addEquipmentSelectG45;

    /**
     * This is set by selectDeviceType, and read later by both the dialog's negative button and the
     * location callback. It must therefore be set before methodRequiresPermission runs.
     */
    private AddDeviceItem selectedItem;
    /**
     * Both stay null until the first startLocation. stopLocation resets both, so the next start
     * rebuilds them.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    @Override
    public String getPageName() {
        return "访问添加设备列表页面";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call the @AfterPermissionGranted(101) method
        // again once every requested permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_choose);
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        enableLocation();
    }

    @Override
    public void onBackPressed() {
        // Back, including the toolbar arrow through onViewClicked, always goes to MainActivity
        // rather than to whatever screen opened this one.
        backToMain();
    }

    private void backToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the activities above
        // it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void enableLocation() {
        LocationUtils.enableLocation(this);
    }

    // 定位服务未开启时提示去系统设置
    private void showLocationServiceDialog() {
        new AlertDialog.Builder(this)
                .setTitle("定位服务未开启")
                .setMessage("请在系统设置中开启定位,获取电话状态等服务")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 201 is passed along. onActivityResult only calls super, so
                        // coming back from settings does not restart location by itself.
                        LocationSettingsUtil.openLocationSettings(AddDeviceChooseActivity.this, 201);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining still lets setup continue, just without a location fix.
                        openDescription(selectedItem);
                    }
                }).create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping location when the screen leaves view means a later fix cannot open the guide;
        // the user has to tap a model again.
        stopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
    }

    /**
     * Repeated calls, as with onStop followed by onDestroy, find the client null and only reset
     * the fields.
     */
    private void stopLocation() {
        if(locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        locationOption = null;
    }

    @AfterPermissionGranted(101)
    private void methodRequiresPermission() {
        // EasyPermissions calls this again with code 101 after all PERMISSIONS are granted, so a
        // tap that first triggers the prompt still goes on to location.
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            // Already have permission, do the thing

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !LocationSettingsUtil.isLocationEnabled(this)) {
                showLocationServiceDialog();
            }
            else {
                startLocation(this);
            }

        } else {
            // Do not have permissions, request them now

            // 申请授权，弹窗文案说明申请权限的原因
            EasyPermissions.requestPermissions(this, "应用运行必要的权限",
                    101, PERMISSIONS);
        }
    }

    // 定位和电话状态权限
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_back, R.id.add_equipment_select_x83, R.id.add_equipment_select_x83c, R.id.add_equipment_select_x83cplus, R.id.add_equipment_select_x50, R.id.add_equipment_select_x50s, R.id.add_equipment_select_x60, R.id.add_equipment_select_m25, R.id.add_equipment_select_rf360, R.id.add_equipment_select_g30, R.id.add_equipment_select_g45})
    public void onViewClicked(View view) {
        // Each model view maps to a fixed type code for DeviceType. For example, x83c gives 4 and
        // g45 gives 10. iv_back goes through onBackPressed.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.add_equipment_select_x83:
                selectDeviceType(2);
                break;
            case R.id.add_equipment_select_x50:
                selectDeviceType(5);
                break;
            case R.id.add_equipment_select_m25:
                selectDeviceType(1);
                break;
            case R.id.add_equipment_select_g30:
                selectDeviceType(3);
                break;
            case R.id.add_equipment_select_x83c:
                selectDeviceType(4);
                break;
            case R.id.add_equipment_select_x83cplus:
                selectDeviceType(7);
                break;
            case R.id.add_equipment_select_x50s:
                selectDeviceType(6);
                break;
            case R.id.add_equipment_select_g45:
                selectDeviceType(10);
                break;
            case R.id.add_equipment_select_x60:
                selectDeviceType(8);
                break;
        }
    }

    private void selectDeviceType(int type) {
        // Each tap replaces any earlier selection, so a fix that arrives later opens the guide for
        // the latest model chosen.
        selectedItem = new AddDeviceItem(new DeviceType(type));
        methodRequiresPermission();
    }

    private void openDescription(AddDeviceItem item) {
        // Only the item's type is handed to the guide screen.
        AddDeviceDescriptionGifActivity.start(this, new AddDevice(item.getType()));
    }

    private void startLocation(Context context) {
        // The options are built once and reused: high accuracy, a 2000 ms interval, and address
        // lookup, which handleLocation needs for province, city and district.
        if(locationOption == null) {
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setInterval(2000);
            locationOption.setNeedAddress(true);
        }
        if(locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    handleLocation(aMapLocation);
                }
            });
            // The listener and options are attached only when the client is first created. Later
            // calls reuse that client.
            locationClient.setLocationOption(locationOption);
        }
        // This is called on every pass, including when the client already existed.
        locationClient.startLocation();
    }

    private void handleLocation(AMapLocation loc) {
        if(loc == null) {
            return;
        }
        // Only error code 0 counts as a fix; any other code is dropped without notice.
        if(loc.getErrorCode() == 0) {
            // A latitude or longitude of exactly 0 is treated as no fix, so nothing is stored or
            // opened.
            if(loc.getLatitude() != 0 && loc.getLongitude() != 0) {
                // Longitude is passed before latitude.
                SpStore.get().setPresentLocation(loc.getLongitude(), loc.getLatitude());
                String district = loc.getDistrict();
                // The city name is stripped from the district when the district contains it. For
                // example, city "A" and district "AB" store "B". replace removes every occurrence,
                // not just the first.
                if(loc.getDistrict().contains(loc.getCity())) {
                    district = loc.getDistrict().replace(loc.getCity(), "");
                }
                SpStore.get().setPresentAddress(loc.getProvince(), loc.getCity(), district);

                // Posting to the UI thread makes the activity start run on the main thread,
                // whichever thread delivered the location.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openDescription(selectedItem);
                    }
                });
            }
        }
    }

}
