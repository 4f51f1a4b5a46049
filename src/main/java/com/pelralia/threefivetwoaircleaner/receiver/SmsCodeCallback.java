/*
 * Receives the code string that SMSBroadcastReceiver extracts from a matching SMS.
 */
package com.pelralia.threefivetwoaircleaner.receiver;

/**
 * 当接收到短信时进行操作的接口回调
 */

public interface SmsCodeCallback {
    public void onCodeReceived(String code);
}
