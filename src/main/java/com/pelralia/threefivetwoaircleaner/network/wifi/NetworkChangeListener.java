/*
 * Callback run after a detected network change; it passes no details.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi;

/**
 * 网络状态改变监听事件
 */
public interface NetworkChangeListener {

    void onNetworkChanged();
}
