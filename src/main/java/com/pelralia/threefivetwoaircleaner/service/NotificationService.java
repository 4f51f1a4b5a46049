/*
 * Relays notification taps and dismissals to the Alibaba cloud push service, reading the
 * CPushMessage from the extras key tied to each action.
 */
package com.pelralia.threefivetwoaircleaner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;

public class NotificationService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only these two actions are handled and any other is ignored. Each action uses its own
        // extras key, so whoever starts the service must send the matching pair.
        if (intent == null || intent.getAction() == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        switch (intent.getAction()) {
            case "action_air352_click":
                CPushMessage cPushMessageClick = intent.getParcelableExtra("message_key_click");
                PushServiceFactory.getCloudPushService().clickMessage(cPushMessageClick);
                break;
            case "action_air352_delete":
                CPushMessage cPushMessageDelete = intent.getParcelableExtra("message_key_delete");
                PushServiceFactory.getCloudPushService().dismissMessage(cPushMessageDelete);
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
