/*
 * Event reporting the state of the link to a remote host, together with that host's socket
 * address. Both fields are set only in the constructor.
 */
package com.pelralia.threefivetwoaircleaner.event.model;

import java.net.InetSocketAddress;

public class RemoteNetworkEvent extends CommonEvent {

    private RemoteNetworkCode networkCode;
    /**
     * InetSocketAddress's toString prints host and port, so the line CommonEventManager logs on
     * dispatch shows which host the code refers to.
     */
    private InetSocketAddress hostAddress;

    public RemoteNetworkEvent(RemoteNetworkCode networkCode, InetSocketAddress hostAddress) {
        this.networkCode = networkCode;
        this.hostAddress = hostAddress;
    }

    public InetSocketAddress getHostAddress() {
        return hostAddress;
    }

    public RemoteNetworkCode getNetworkCode() {
        return networkCode;
    }

    @Override
    public String toString() {
        return "RemoteNetworkEvent{" +
                "networkCode=" + networkCode +
                ", hostAddress=" + hostAddress +
                '}';
    }

    public enum RemoteNetworkCode {
        REMOTE_NETWORK_CONNECTED,
        REMOTE_NETWORK_DISCONNECTED,
        REMOTE_NETWORK_CONNECT_FAILED,
        REMOTE_NETWORK_ERROR
    }
}
