/*
 * Event reporting that a device, keyed by a long MAC, became reachable or unreachable over UDP or
 * TCP. Both fields are set only in the constructor.
 */
package com.pelralia.threefivetwoaircleaner.event.model;

public class DeviceConnectionEvent extends CommonEvent {
    //设备连接状态代码
    private ConnectionCode connectionCode;
    //设备的MAC地址
    private long macAddress;

    public DeviceConnectionEvent(long macAddress, ConnectionCode connectionCode) {
        this.macAddress = macAddress;
        this.connectionCode = connectionCode;
    }

    public ConnectionCode getConnectionCode() {
        return connectionCode;
    }

    public long getMacAddress() {
        return macAddress;
    }

    @Override
    public String toString() {
        return "DeviceConnectionEvent{" +
                "connectionCode=" + connectionCode +
                ", macAddress=" + macAddress +
                '}';
    }

    /**
     * Each code pairs a transport with its reachability.
     */
    public enum ConnectionCode {
        UDP_ACCESSIBLE,
        UDP_INACCESSIBLE,
        TCP_ACCESSIBLE,
        TCP_INACCESSIBLE
    }
}
