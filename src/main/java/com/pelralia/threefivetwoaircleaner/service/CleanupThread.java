/*
 * Started by NetworkService.onDestroy, it stops the server receiver thread and closes the TCP
 * sender on a thread of its own.
 */
package com.pelralia.threefivetwoaircleaner.service;

class CleanupThread extends Thread {

    final NetworkService service;

    CleanupThread(NetworkService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (this.service.connectionThread != null) {
            this.service.connectionThread.requestStop();
            this.service.connectionThread = null;
        }

        if (this.service.tcpSender != null) {
            this.service.tcpSender.closeTcp();
        }
    }
}
