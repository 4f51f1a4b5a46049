/*
 * Stand-in for Tencent XG push's XGPushManager (com.tencent.android.tpush), which no
 * registry here serves: no network; registering gives this device a local token (kept in
 * preferences) and answers through the callback on the main thread, as the real service does.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class XGPushManager {

    private XGPushManager() {
    }

    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("token", token).putString("account", account).apply();
        final String answer = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(answer, 0);
            }
        });
    }

    public static void unregisterPush(Context context) {
        context.getApplicationContext().getSharedPreferences("xg_push", Context.MODE_PRIVATE)
                .edit().remove("account").apply();
    }
}
