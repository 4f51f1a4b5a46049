/*
 * Stand-in for Tencent XG push's XGPushService (com.tencent.android.tpush.service), which no registry
 * here serves: the push service the app starts; it keeps no connection.
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
