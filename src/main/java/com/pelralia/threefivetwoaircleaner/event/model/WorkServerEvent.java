/*
 * Event about a work server: its address being obtained, joining it, being refused, or losing the
 * connection. The event also carries the address it concerns.
 */
package com.pelralia.threefivetwoaircleaner.event.model;

import java.net.InetSocketAddress;

public class WorkServerEvent extends CommonEvent {

    private WorkServerCode workServerCode;
    /**
     * Held as given. toString prints it alongside the code, and that string is what
     * CommonEventManager logs on dispatch.
     */
    private InetSocketAddress workServerAddress;

    public WorkServerEvent(WorkServerCode workServerCode, InetSocketAddress workServerAddress) {
        this.workServerCode = workServerCode;
        this.workServerAddress = workServerAddress;
    }

    public InetSocketAddress getWorkServerAddress() {
        return workServerAddress;
    }

    public WorkServerCode getWorkServerCode() {
        return workServerCode;
    }

    @Override
    public String toString() {
        return "WorkServerEvent{" +
                "workServerCode=" + workServerCode +
                ", workServerAddress=" + workServerAddress +
                '}';
    }

    public enum WorkServerCode {
        WORK_SERVER_GOT,
        WORK_SERVER_JOINED,
        WORK_SERVER_JOIN_REFUSED,
        WORK_SERVER_DISCONNECTED
    }
}
