/*
 * Stand-in for Alibaba Cloud push's CloudPushService. No network: registering gives this device
 * a local id (kept in preferences) and binding keeps the account locally. Answers come through
 * the callback on the main thread, as from the real service.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class CloudPushService {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SharedPreferences mPrefs;
    private String mDeviceId;
    private String mAccount;

    public void register(Context context, final CommonCallback callback) {
        mPrefs = context.getApplicationContext().getSharedPreferences("alicloud_push", Context.MODE_PRIVATE);
        mDeviceId = mPrefs.getString("deviceId", null);
        if (mDeviceId == null) {
            mDeviceId = UUID.randomUUID().toString().replace("-", "");
            mPrefs.edit().putString("deviceId", mDeviceId).apply();
        }
        answer(callback, null, mDeviceId);
    }

    public void bindAccount(String account, CommonCallback callback) {
        if (mDeviceId == null) {
            answer(callback, "NOT_REGISTERED", "push service not registered");
        } else if (TextUtils.isEmpty(account)) {
            answer(callback, "INVALID_ACCOUNT", "account is empty");
        } else {
            mAccount = account;
            answer(callback, null, "bind " + account);
        }
    }

    public void unbindAccount(CommonCallback callback) {
        String account = mAccount;
        mAccount = null;
        answer(callback, null, "unbind " + account);
    }

    /** Posts onSuccess(text) when errorCode is null, else onFailed(errorCode, text). */
    private void answer(final CommonCallback callback, final String errorCode, final String text) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCode == null) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailed(errorCode, text);
                }
            }
        });
    }
}
