/*
 * Bridges the receive thread to the activity: a code of 0 stops sending, and a result whose mac is
 * new while running is posted to the main handler and cancels the pending timeout.
 */
package com.velmevan.easy.joine.lib;

import android.os.Message;

class ResultForwarder implements ResultCallback {
    final SmartConfig2Activity owner;

    ResultForwarder(SmartConfig2Activity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ConfigResult result) {
        if (result.code == 0) {
            SmartSender.stopSending();
        }
        String mac = result.mac;
        // seenResults is cleared by startConfig, so a repeated reply from the same device is
        // ignored within one attempt.
        if (owner.running && !owner.seenResults.contains(mac)) {
            Message msg = owner.self.getHandler()
                    .obtainMessage();
            msg.what = 4097;
            msg.obj = result;
            owner.self.getHandler().sendMessage(msg);

            owner.self.getHandler().removeCallbacks(owner.timeoutTask);
            owner.seenResults.add(mac);
        }
    }
}
