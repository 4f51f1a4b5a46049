/*
 * Stand-in for HiFlying SmartLink's SmartLinkedModule: a Wi-Fi module that joined the network,
 * by MAC and IP address. The MulticastSmartLinker stand-in never links one, so none is made here.
 */
package com.hiflying.smartlink;

public class SmartLinkedModule {

    private String mac;
    private String ip;

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return "SmartLinkedModule [mac=" + mac + ", ip=" + ip + "]";
    }
}
