/*
 * Stand-in for Alibaba Cloud push's MessageReceiver: a BroadcastReceiver that turns push
 * broadcasts into calls. With no push cloud here, such broadcasts come from this device: from
 * CloudPushService.deliver (which the server stand-in calls) or a test. Action ACTION_RECEIVE
 * with extra "type" "message" (extras "title", "content") or "notification" (extras "title",
 * "summary", serializable map "extraMap");
 * ACTION_NOTIFICATION_OPENED (extras "title", "summary", "extraMap" as text) and
 * ACTION_NOTIFICATION_REMOVED (extra "messageId").
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            if ("message".equals(intent.getStringExtra("type"))) {
                onMessage(context, new CPushMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
            } else {
                Map<String, String> extraMap = (Map<String, String>) intent.getSerializableExtra("extraMap");
                onNotification(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                        extraMap != null ? extraMap : new HashMap<String, String>());
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                    intent.getStringExtra("extraMap"));
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
