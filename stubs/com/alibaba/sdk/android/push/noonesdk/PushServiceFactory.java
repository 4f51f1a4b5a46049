/*
 * Stand-in for Alibaba Cloud push's PushServiceFactory: holds the one CloudPushService.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * init only makes the shared service, ignoring the context the real SDK initializes with.
 */
public class PushServiceFactory {

    private static CloudPushService sService;

    public static synchronized void init(Context context) {
        if (sService == null) {
            sService = new CloudPushService();
        }
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (sService == null) {
            sService = new CloudPushService();
        }
        return sService;
    }
}
