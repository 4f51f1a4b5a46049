/*
 * Handles push messages from the Alibaba push SDK: the notification callbacks only log, while
 * onMessage routes data messages by title into one of three local message tables. The message
 * content is parsed as JSON into CustomContentModel, whose custom_content holds a second JSON
 * payload that differs per title. Each branch builds a record stamped with the phone from SpStore
 * and stores it through its greenDAO DAO. When Air352App reports the app as active, the branch
 * also posts a system notification through showNotification, and tapping it opens the matching
 * screen. Nothing is stored or shown unless push is enabled in SpStore and the title is non-empty.
 */
package com.pelralia.threefivetwoaircleaner.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.model.CustomContentModel;
import com.pelralia.threefivetwoaircleaner.model.XgNoticeMsg;
import com.pelralia.threefivetwoaircleaner.model.XgRepairMsg;
import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;
import com.pelralia.threefivetwoaircleaner.store.db.XgShareMsgDao;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.MessageInfoActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.ShareMessageActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

public class AliPushReceiver extends MessageReceiver {

    /**
     * Notifications that the SDK displays itself are only logged here; only pass-through messages
     * reach handleMessage.
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.e("AliPushReceiver", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);

    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.e("AliPushReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.e("AliPushReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.e("AliPushReceiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String message) {
        Log.e("AliPushReceiver", "onNotificationRemoved");

    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        handleMessage(context, cPushMessage);
    }

    private void handleMessage(Context context, CPushMessage cPushMessage) {
        String title = cPushMessage.getTitle();
        String content = cPushMessage.getContent();
        // The whole content string is JSON; customContentModel.content later replaces content as
        // the text that is shown and stored, and custom_content is parsed again in each branch.
        CustomContentModel customContentModel;
        try {
            customContentModel = new Gson().fromJson(content, CustomContentModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        if (customContentModel == null) return;
        Log.e("AliPushReceiver", "handleMessage:model  " + new Gson().toJson(customContentModel));
        // With push disabled or an empty title the message is dropped entirely, including the
        // final broadcast.
        if (SpStore.get().isOpenPush() && !StringUtils.isEmpty(title)) {
            content = customContentModel.content;
            // Titles other than the three cases below store nothing but still trigger the received
            // broadcast.
            switch (title) {
                //分享消息
                case "设备共享":
                    try {
                        AbstractDao abstractDao = GreenDaoManager.getInstance().getXgShareMsgDao();
                        // A missing DAO returns from the whole method, so the
                        // notification.received broadcast is not sent either.
                        if (abstractDao == null) return;
                        XgShareMsg info = new Gson().fromJson(customContentModel.custom_content, XgShareMsg.class);
                        info.setType(title);
                        info.setUsername(SpStore.get().getPhone());
                        info.setContent(content);
                        info.setAcceptTime(System.currentTimeMillis());
                        info.setReadState(XgShareMsg.STATE_READ_NOT);
                        info.setNotToast(false);
                        // messageType decides what is stored: "accept" inserts a new row and tells
                        // device lists to reload, "share" inserts or refreshes a pending share,
                        // and any other value stores nothing here.
                        boolean stored = true;
                        switch (info.getMessageType()) {
                            case "accept":
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.pelralia.air352.devicelistchanged"));
                                abstractDao.insert(info);
                                break;
                            case "share":
                                // Looks for an existing pending share (agreeState 2) from the same
                                // source phone for the same MAC address under the current user, so
                                // a repeated share updates one row instead of adding a duplicate.
                                List<XgShareMsg> xgShareMsgList = abstractDao.queryBuilder().where(XgShareMsgDao.Properties.SourcePhone.eq(info.getSourcePhone()))
                                        .where(XgShareMsgDao.Properties.MacAddress.eq(info.getMacAddress()))
                                        .where(XgShareMsgDao.Properties.Username.eq(SpStore.get().getPhone()))
                                        .where(XgShareMsgDao.Properties.AgreeState.eq(XgShareMsg.STATE_AGREE_NOT))
                                        .list();
                                if (xgShareMsgList != null && xgShareMsgList.size() > 0) {
                                    // Refresh the pending share record with the new message's data
                                    XgShareMsg existing = xgShareMsgList.get(0);
                                    existing.setDeviceName(info.getDeviceName());
                                    existing.setLabel(info.getLabel());
                                    existing.setSourceNickName(info.getSourceNickName());
                                    existing.setTime(info.getTime());
                                    existing.setAcceptTime(info.getAcceptTime());
                                    existing.setContent(info.getContent());
                                    existing.setReadState(XgShareMsg.STATE_READ_NOT);
                                    existing.setAgreeState(XgShareMsg.STATE_AGREE_NOT);
                                    abstractDao.update(existing);
                                    // Switching to the stored entity means the later update(info)
                                    // in the inactive-app branch writes notToast to the persisted
                                    // row.
                                    info = existing;
                                } else {
                                    info.setAgreeState(XgShareMsg.STATE_AGREE_NOT);
                                    abstractDao.insert(info);
                                }
                                break;
                            default:
                                stored = false;
                                break;
                        }
                        // When the app is active, a notification opens ShareMessageActivity;
                        // otherwise no notification is shown and a stored record is saved again
                        // with notToast true.
                        if (Air352App.isActive()) {
                            Intent intent = new Intent(context, ShareMessageActivity.class);
                            showNotification(context, intent, content);
                        } else if (stored) {
                            info.setNotToast(true);
                            abstractDao.update(info);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
                case "故障报修":
                    try {
                        AbstractDao abstractDao = GreenDaoManager.getInstance().getXgRepairMsgDao();
                        if (abstractDao == null) return;
                        XgRepairMsg info = new Gson().fromJson(customContentModel.custom_content, XgRepairMsg.class);
                        info.setType(title);
                        // The id is the receive time in milliseconds, which replaces any id from
                        // the payload.
                        info.setId(System.currentTimeMillis());
                        info.setUsername(SpStore.get().getPhone());
                        info.setContent(content);
                        info.setReadState(XgRepairMsg.STATE_READ_NOT);
                        // Unlike the share branch, the record is inserted exactly once, and
                        // notToast is chosen before the insert: false when a notification is
                        // shown, true otherwise.
                        if (Air352App.isActive()) {
                            info.setNotToast(false);
                            abstractDao.insert(info);
                            Intent intent = new Intent(context, MessageInfoActivity.class);
                            intent.putExtra("type", info.getType());
                            // The record is passed to MessageInfoActivity as JSON, so that screen
                            // gets the same fields as the stored row.
                            intent.putExtra("data", new Gson().toJson(info));
                            showNotification(context, intent, content);
                        } else {
                            info.setNotToast(true);
                            abstractDao.insert(info);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
                //系统消息
                case "系统通知":
                    try {
                        AbstractDao abstractDao = GreenDaoManager.getInstance().getXgNoticeMsgDao();
                        if (abstractDao == null) return;
                        // The record is built from scratch rather than parsed, since only an
                        // optional url is taken from custom_content.
                        XgNoticeMsg info = new XgNoticeMsg();
                        info.setType(title);
                        info.setId(System.currentTimeMillis());
                        info.setContent(content);
                        info.setTime(System.currentTimeMillis());
                        info.setUsername(SpStore.get().getPhone());
                        info.setReadState(XgNoticeMsg.STATE_READ_NOT);
                        // The empty default stays when custom_content is empty or has no "url"
                        // key, and that selects MessageInfoActivity below.
                        info.setUrl("");
                        fillUrlFromJson(customContentModel.custom_content, info);
                        if (Air352App.isActive()) {
                            Intent intent;
                            // A non-empty url opens WebViewActivity with an empty title;
                            // SINGLE_TOP reuses that activity if it is already on top.
                            if (!TextUtils.isEmpty(info.getUrl())) {
                                intent = new Intent(context, WebViewActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("title", "");
                                intent.putExtra("url", info.getUrl());
                            } else {
                                intent = new Intent(context, MessageInfoActivity.class);
                                intent.putExtra("type", info.getType());
                                intent.putExtra("data", new Gson().toJson(info));
                            }
                            showNotification(context, intent, content);
                        }
                        // Here notToast is set to true in both cases, even after a notification
                        // was shown.
                        info.setNotToast(true);
                        abstractDao.insert(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Sent after any title once the push-enabled check passes, so listeners learn that a
            // push arrived even when nothing was stored.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.pelralia.air352.notification.received"));
        }
    }

    /**
     * Sets data's url from the "url" field of json. JSONObject.getString throws when the key is
     * absent, and the catch then leaves the earlier url (empty here) unchanged. An empty json or a
     * null data does nothing.
     */
    private void fillUrlFromJson(String json, XgNoticeMsg data) {
        if (!TextUtils.isEmpty(json) && data != null)
            try {
                JSONObject object = new JSONObject(json);
                data.setUrl(object.getString("url"));
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Builds and posts one auto-cancelling notification whose tap launches intent; it is static
     * and needs only a context.
     */
    public static void showNotification(Context context, Intent intent, String content) {
        long cur = System.currentTimeMillis();
        // The request code is the current millis cast to int, so successive PendingIntents differ
        // and each keeps its own intent extras instead of reusing an earlier one.
        PendingIntent pi = PendingIntent.getActivity(context, (int) cur, intent, 0);
        Notification notification;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationCompat;
        // From API 26 a notification needs a channel. Creating "352channel" again with the same id
        // keeps the user's existing settings for it, so calling this on every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String appName = context.getString(R.string.app);
            NotificationChannel channel = new NotificationChannel("352channel", appName,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("开启智能生活");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(channel);
            notificationCompat = new NotificationCompat.Builder(context, "352channel");
        } else {
            notificationCompat = new NotificationCompat.Builder(context);
        }
        notificationCompat
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app))
                .setContentText(content)
                .setTicker(content)
                .setWhen(cur)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pi);
        notification = notificationCompat.build();
        // FLAG_AUTO_CANCEL removes the notification from the shade once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 means each new notification replaces the one before it, so only the
        // latest push stays visible.
        manager.notify(1, notification);
    }
}
