/*
 * Whether another app is installed, asked of the package manager by package name.
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallUtil {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWechatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
