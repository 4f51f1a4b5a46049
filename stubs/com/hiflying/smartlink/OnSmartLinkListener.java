/*
 * Stand-in for HiFlying SmartLink's OnSmartLinkListener (com.hiflying.smartlink), which no
 * registry here serves: told when a module joined the network, when linking ended, or when it
 * timed out.
 */
package com.hiflying.smartlink;

public interface OnSmartLinkListener {

    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
