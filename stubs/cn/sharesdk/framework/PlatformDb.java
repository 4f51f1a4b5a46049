/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): what a platform keeps of its
 * signed-in user. The stand-in never signs anyone in, so every value is empty.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public String getUserIcon() {
        return "";
    }

    public String getUserGender() {
        return "";
    }
}
