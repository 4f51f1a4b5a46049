/*
 * Handles messages from the Tencent XG push service. Every callback except onTextMessage is empty.
 * onTextMessage reads the message's JSON custom content (msgType, url, data, time). When msgType
 * is usable, it saves a DeviceState record and posts a status-bar notification. The record's MAC
 * comes from bytes inside the hex data, and tapping the notification opens either the url or
 * LoginActivity.
 */
package com.pelralia.threefivetwoaircleaner.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelralia.droid.util.ByteUtils;
import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.activity.LoginActivity;
import com.pelralia.threefivetwoaircleaner.dao.MessageDao;
import com.pelralia.threefivetwoaircleaner.domain.DeviceState;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Arrays;

import org.json.JSONObject;

public class MyXGPushReceiver extends XGPushBaseReceiver {
    
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        
    }
    
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
    }
    
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
        
    }
    
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
        
    }
    
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        
    }
    
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = message.getContent();
        // -1 marks a message with no usable msgType, and such messages are dropped. It stays -1
        // when the custom content is missing or not JSON, or when msgType is absent or not an
        // integer.
        int msgType = -1;
        String url = null;
        String data = null;
        long time = 0;
        try{
            JSONObject json = new JSONObject(message.getCustomContent());
            // optString returns an empty string for a missing key, so parseInt throws. The catch
            // then leaves msgType at -1, and url, data and time keep their initial values.
            msgType = Integer.parseInt(json.optString("msgType"));
            url = json.optString("url");
            data = json.optString("data");
            time = json.optInt("time");
        } catch(Exception e){
            
        }
        
        if(msgType != -1){
            DeviceState state = new DeviceState();
            String mac = null;
            if(data != null && !"".equals(data)){
                byte[] bytes = ByteUtils.hexToBytes(data);
                // Keeps the six bytes at offsets 2 to 7 as the MAC. For decoded bytes 01 02 AA BB
                // CC DD EE FF, that is AA BB CC DD EE FF. With fewer than eight decoded bytes,
                // copyOfRange pads the tail with zero bytes.
                bytes = Arrays.copyOfRange(bytes, 2, 2+6);
                mac = ByteUtils.toHexString(bytes);
            }
            state.setMac(mac);
            state.setContent(text);
            state.setMsgType(msgType);
            state.setUrl(url);
            state.setData(data);
            state.setReceiveTime(time);
            MessageDao dao = new MessageDao();
            // The record is saved before the notification is built, so it is stored even if
            // posting the notification fails.
            dao.save(state);
            
            Intent intent = new Intent();
            // Only msgType 0 with a non-blank url builds a VIEW intent for that url. Any other
            // msgType, or msgType 0 without a url, opens LoginActivity.
            if(msgType == 0 && !StringUtils.isBlank(url)){
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse(url);
                intent.setDataAndType(uri, "text/html");
            } else {
                intent.setClass(context, LoginActivity.class);
            }
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
            
            long when = System.currentTimeMillis();
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.icon_status_bar)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(text)
                    .setWhen(when)
                    .setContentIntent(pIntent);
            Notification notification = builder.build();
            // FLAG_AUTO_CANCEL removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The int cast keeps the low 32 bits of the current millisecond time. Messages
            // arriving in different milliseconds therefore get different ids and show as separate
            // notifications instead of replacing one another.
            int id = (int) when;
            nm.notify(id, notification);
        }
    }
    
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    
    }
    
}
