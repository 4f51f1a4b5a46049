/*
 * Compares version strings of the form number_suffix, where only the part before the underscore
 * counts and is read as a float. parseVersionCode does that parsing and fills a one-element array.
 * isUpdateAvailable and isVersionAtLeast build their checks on it. isVersionUpdatable adds the
 * rule that the device must report exactly the given version.
 */
package com.pelralia.threefivetwoaircleaner.ui.control;

import android.text.TextUtils;

import com.pelralia.threefivetwoaircleaner.util.Logger;

public class VersionUtil {

    /**
     * 判断版本是否可更新
     *
     * @param mCurrentVersion   当前最新版本
     * @param mAdjustNewVersion 某个版本
     * @param mDevVersion       设备版本
     * @return true：可更新
     */
    public static boolean isVersionUpdatable(final String mCurrentVersion,
                                             final String mAdjustNewVersion,
                                             final String mDevVersion) {
        if (TextUtils.isEmpty(mCurrentVersion) || TextUtils.isEmpty(mAdjustNewVersion) || TextUtils.isEmpty(mDevVersion)) {
            return false;
        } else if (mAdjustNewVersion.equals(mDevVersion) && (isUpdateAvailable(mCurrentVersion, mAdjustNewVersion))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 比较版本号
     *
     * @param versionNum    版本号
     * @param adjustVersion 需要比较的版本
     * @return versionNum >= adjustVersion true
     */
    public static boolean isVersionAtLeast(final String versionNum, final String adjustVersion) {
        boolean result = false;

        if (adjustVersion == null || adjustVersion.length() == 0) {
            return false;
        }

        // One-element arrays act as out parameters for the parse helpers, which report success
        // through their return value.
        float[] scurrent = new float[1];
        float[] sneed = new float[1];
        // versionNum must have the number_suffix form, while adjustVersion is parsed below as a
        // bare float such as "2.0".
        if (!parseVersionCode(versionNum, scurrent)) {
            return false;
        }

        if (parseVersionNumber(adjustVersion, sneed)
                && Float.compare(scurrent[0], sneed[0]) >= 0) {
            result = true;
        }

        return result;
    }

    /**
     * 处理小数
     */
    private static boolean parseVersionNumber(String versionNum, float[] out) {
        if (versionNum == null || versionNum.length() == 0) {
            return false;
        }

        boolean result = true;
        try {
            out[0] = Float.parseFloat(versionNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * count：前者为当前版本，后者为比较的版本
     */
    public static boolean isUpdateAvailable(final String currentVersionNum, String count) {
        Logger.log("Util", currentVersionNum + "->: " + count);
        if (TextUtils.isEmpty(count)) {
            return false;
        }
        if (count == null || count.length() == 0) {
            return false;
        }
        float[] currentVersionCode = new float[1];
        float[] latestVersionCode = new float[1];
        boolean checkUpdate = parseVersionCode(currentVersionNum, currentVersionCode);
        Logger.log("Util", currentVersionNum + "checkUpdate: " + checkUpdate + "");
        if (!checkUpdate) {
            return false;
        }
        checkUpdate = parseVersionCode(count, latestVersionCode);

        Logger.log("Util", currentVersionNum + " checkUpdate:currentVersionCode " + currentVersionCode[0]);
        Logger.log("Util", count + " checkUpdate:latestVersionCode " + latestVersionCode[0]);
        // False when the second value parses and the current one is equal or higher. For example,
        // 2.0 against 2.0 gives false, while 1.9 against 2.0 gives true.
        if (checkUpdate && Float.compare(currentVersionCode[0], latestVersionCode[0]) >= 0) {
            return false;
        }
        return true;
    }

    /**
     * 解析并获取版本
     */
    public static boolean parseVersionCode(String versionNum, float[] out) {

        if (versionNum == null || versionNum.length() == 0) {
            return false;
        }

        boolean result = true;
        String[] sv = versionNum.split("_");
        // split drops trailing empty strings, so "1.5_" yields one part and fails here. So do
        // "1.5" with no underscore, "1_2_3" with three parts, and "_5" with an empty first part.
        if (sv.length != 2 || sv[0].length() == 0 || sv[1].length() == 0) {
            return false;
        }

        try {
            // Only the part before the underscore is used: "2.5_10" yields 2.5 and the suffix is
            // ignored.
            out[0] = Float.parseFloat(sv[0]);
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }
}
