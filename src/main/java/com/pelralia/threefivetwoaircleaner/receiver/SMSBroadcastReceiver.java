/*
 * Watches incoming SMS for a body that starts with a fixed prefix literal. It passes the four
 * characters at positions 13 to 16 of that body to a shared SmsCodeCallback, then aborts the
 * broadcast.
 */
package com.pelralia.threefivetwoaircleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static, so the callback set through any instance is the one every instance calls.
     */
    private static SmsCodeCallback callback;
    
    private String sender;
    private String body;
    private String code;
    private long timestamp;
    private Date date;
    private SimpleDateFormat dateFormat;
    
    public void setCallback(SmsCodeCallback back){
        callback = back;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
            Bundle bundle = intent.getExtras();
            Object[] objs = (Object[])bundle.get("pdus");
            
            for (Object obj : objs) {
                byte[] pdu = (byte[]) obj;
                SmsMessage sms = SmsMessage.createFromPdu(pdu);
                sender = sms.getDisplayOriginatingAddress();
                body = sms.getDisplayMessageBody();
                // A body shorter than 17 characters cannot hold the code at 13 to 16. Returning
                // here also skips any remaining PDUs in the same broadcast.
                if(body.length() < 17){
                    return;
                }
                String str = body.substring(0, 7).toString();
                if (str == null || !str.equals("\u3010352\u7a7a\u51c0\u3011")) {
                    return;
                }
                code = body.substring(13, 17).toString();
                timestamp = sms.getTimestampMillis();
                date = new Date(timestamp);
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dateFormat.format(date);
                callback.onCodeReceived(code);

                // On an ordered broadcast this stops delivery to lower-priority receivers.
                this.abortBroadcast();
            }
        }
    }

}
