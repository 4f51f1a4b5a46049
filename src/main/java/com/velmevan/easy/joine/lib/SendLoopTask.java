/*
 * Background loop started by SmartSender.startSending that keeps transmitting until
 * SmartSender.sending turns false. Each group sends passCount multicast rounds (password as type
 * 1, then the SSID as type 0 when non-empty) followed by broadcastCount rounds of length-coded
 * password frames, with delayMs pauses between rounds. After groupCount groups the outer loop
 * starts again from group 0. It works only through SmartSender's static fields and closes the
 * sockets itself when it ends.
 */
package com.velmevan.easy.joine.lib;

import android.util.Log;

class SendLoopTask implements Runnable {
    private final String password;
    private final String ssid;

    SendLoopTask(String password, String ssid) {
        this.password = password;
        this.ssid = ssid;
    }

    @Override
    public void run() {
        // 持续运行，直到发送被停止
        while (SmartSender.sending) {
            int groupCount = 0;
            Log.i(SmartSender.tag, "sendFlag:" + SmartSender.sending);
            while (groupCount < SmartSender.groupCount && SmartSender.sending) {
                int inCount = 0;
                while (inCount < SmartSender.passCount && SmartSender.sending) {
                    Log.w("###", "组播###");
                    SmartSender.sleepMs(SmartSender.delayMs);
                    Log.i(SmartSender.tag, "incount:" + inCount + ",sendFlag:" + SmartSender.sending + ",password.length:" + password.length());
                    SmartSender.sendEncodedChars(password, 1);

                    if ((null != ssid && ssid.length() > 0)) {
                        Log.i(SmartSender.tag, "incount:" + inCount + ",sendFlag:" + SmartSender.sending + ",ssid.length:" + ssid.length());
                        SmartSender.sendEncodedChars(ssid, 0);
                    }
                    inCount++;
                }
                if(SmartSender.sending == false){
                    break;
                }

                int broadcastCount = 0;
                while (broadcastCount < SmartSender.broadcastCount && SmartSender.sending) {
                    Log.w("###", "广播###");
                    SmartSender.sleepMs(SmartSender.delayMs);
                    SmartSender.sendPasswordFrames(password);
                    broadcastCount++;
                }
                // With the defaults 3 and 2, both counts reach their limits only if sending stayed
                // true for the whole group; then the group counts and the loop pauses, otherwise
                // it breaks out.
                if (inCount == SmartSender.passCount && broadcastCount == SmartSender.broadcastCount && SmartSender.sending) {
                    groupCount++;
                    SmartSender.sleepMs(SmartSender.delayMs);
                } else {
                    break;
                }
            }
        }
        // Closes both sender sockets once the loop exits, whatever stopped it.
        SmartSender.stopSending();
    }
}
