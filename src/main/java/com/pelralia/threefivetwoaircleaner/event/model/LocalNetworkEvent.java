/*
 * Event carrying the state of the local socket link together with the local port. Both values are
 * set only in the constructor.
 */
package com.pelralia.threefivetwoaircleaner.event.model;

public class LocalNetworkEvent extends CommonEvent {
    //与局域网服务器的连接状态
    private LocalNetworkCode networkCode;
    //本地端口
    private int localPort;

    public LocalNetworkEvent(LocalNetworkCode networkCode, int localPort) {
        this.networkCode = networkCode;
        this.localPort = localPort;
    }

    public int getLocalPort() {
        return localPort;
    }

    public LocalNetworkCode getNetworkCode() {
        return networkCode;
    }

    @Override
    public String toString() {
        return "LocalNetworkEvent{" +
                "networkCode=" + networkCode +
                ", localPort=" + localPort +
                '}';
    }

    /**
     * Covers a connected, disconnected, failed-connect and runtime-error local socket.
     */
    public enum LocalNetworkCode {
        LOCAL_SOCKET_CONNECTED,
        LOCAL_SOCKET_DISCONNECTED,
        LOCAL_SOCKET_CONNECT_FAILED,
        LOCAL_SOCKET_ERROR
    }
}
