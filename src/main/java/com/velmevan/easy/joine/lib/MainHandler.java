/*
 * Created in SmartConfig2Activity.onCreate, so each message is handled on the main thread: the
 * sender is stopped first, then the message's ConfigResult goes to onConfigResult.
 */
package com.velmevan.easy.joine.lib;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler{
    final SmartConfig2Activity owner;

    MainHandler(SmartConfig2Activity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // 处理结果
        SmartSender.stopSending();
        // msg.what is not checked, so every message sent here must carry a ConfigResult.
        owner.onConfigResult((ConfigResult) msg.obj);
    }
}
