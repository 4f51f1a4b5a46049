/*
 * Requests a fixed set of runtime permissions through EasyPermissions and hands the platform's
 * result back to that library. onPermissionsDenied passes the reported permissions to
 * EasyPermissions.somePermissionPermanentlyDenied and, when that returns true, builds and shows an
 * AppSettingsDialog with fixed title and message strings. When onActivityResult receives
 * AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, requestPermissions runs again.
 * Subclasses start the flow by calling requestPermissions themselves.
 */
package com.pelralia.threefivetwoaircleaner.ui.base;

import android.Manifest;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BasePermissionActivity extends AppCompatActivity implements
        EasyPermissions.PermissionCallbacks {


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("\u53cb\u60c5\u63d0\u9192").
                    setRationale("\u4e3a\u4e86\u60a8\u6b63\u5e38\u7684\u4f7f\u7528,\u9700\u8981\u8bb8\u53ef\u8fd9\u4e9b\u5fc5\u8981\u6743\u9650\uff0c\u8bf7\u5728\u8bbe\u7f6e\u6743\u9650\u7ba1\u7406\u91cc\u9762\u6253\u5f00\u8fd9\u4e9b\u6743\u9650\uff01").build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Ask for the permissions again
            requestPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions with this activity as the callbacks object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void requestPermissions() {
        // Storage write, camera, vibrate, both location levels and phone state are requested
        // together as one list.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.VIBRATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        // A request goes out only when EasyPermissions.hasPermissions(this, perms) returns false. It
        // uses request code 0 and a fixed rationale string.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "\u4e3a\u4e86\u60a8\u6b63\u5e38\u7684\u4f7f\u7528,\u9700\u8981\u8bb8\u53ef\u8fd9\u4e9b\u5fc5\u8981\u6743\u9650", 0, perms);
        }
    }

}
