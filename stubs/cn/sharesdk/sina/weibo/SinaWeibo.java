/*
 * Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo): the name of the Sina Weibo platform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
