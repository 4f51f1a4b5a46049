/*
 * Stand-in for Alibaba Cloud push's CloudPushService. No network: registering gives this device
 * a local id (kept in preferences) and binding keeps the account locally. Answers come through
 * the callback on the main thread, as from the real service. In place of the push cloud, deliver
 * hands a pass-through message for an account to this device when that account is bound here: it
 * sends the broadcast that the app's MessageReceiver is registered for (see MessageReceiver). The
 * server stand-in calls it where the real server would push through the cloud.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.UUID;

public class CloudPushService {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile Context mContext;
    private SharedPreferences mPrefs;
    private String mDeviceId;
    private volatile String mAccount;

    public void register(Context context, final CommonCallback callback) {
        mContext = context.getApplicationContext();
        mPrefs = context.getApplicationContext().getSharedPreferences("alicloud_push", Context.MODE_PRIVATE);
        mDeviceId = mPrefs.getString("deviceId", null);
        if (mDeviceId == null) {
            mDeviceId = UUID.randomUUID().toString().replace("-", "");
            // A new device id has no account bound to it yet.
            mAccount = null;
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

    /**
     * Delivers a pass-through message (title, content) to this device if the account is bound
     * here; false when it is not (the message is then dropped, as the cloud drops a message for an
     * account with no device online).
     */
    public boolean deliver(String account, String title, String content) {
        if (mContext == null || account == null || !account.equals(mAccount)) {
            return false;
        }
        final Intent intent = new Intent(MessageReceiver.ACTION_RECEIVE)
                .setPackage(mContext.getPackageName())
                .putExtra("type", "message")
                .putExtra("title", title)
                .putExtra("content", content);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mContext.sendBroadcast(intent);
            }
        });
        return true;
    }

    /** Reports a tap on a message's notification (the real service counts it; here it is logged). */
    public void clickMessage(CPushMessage message) {
        Log.i("CloudPushService", "clicked: " + (message == null ? null : message.getTitle()));
    }

    /** Reports a dismissed notification (the real service counts it; here it is logged). */
    public void dismissMessage(CPushMessage message) {
        Log.i("CloudPushService", "dismissed: " + (message == null ? null : message.getTitle()));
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
