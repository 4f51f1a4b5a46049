/*
 * Wraps a NetworkMonitor.NetworkState value so it can travel through CommonEventManager like any
 * other CommonEvent. The state is set once in the constructor and printed by toString.
 */
package com.pelralia.threefivetwoaircleaner.event.model;

import com.pelralia.threefivetwoaircleaner.network.monitor.NetworkMonitor;

public class NetworkStateEvent extends CommonEvent {

    private NetworkMonitor.NetworkState networkState;

    public NetworkStateEvent(NetworkMonitor.NetworkState networkState) {
        this.networkState = networkState;
    }

    public NetworkMonitor.NetworkState getNetworkState() {
        return networkState;
    }

    @Override
    public String toString() {
        return "NetworkStateEvent{" +
                "networkState=" + networkState +
                '}';
    }
}
