/*
 * Posted 60 s after startConfig and cancelled by ResultForwarder; if it runs, it stops sending and
 * reports code -1 with no mac.
 */
package com.velmevan.easy.joine.lib;

class TimeoutTask implements Runnable {
    final SmartConfig2Activity owner;

    TimeoutTask(SmartConfig2Activity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SmartSender.stopSending();
        ConfigResult configResult = new ConfigResult();
        //不成功
        configResult.code = -1;
        owner.onConfigResult(configResult);
    }
}
