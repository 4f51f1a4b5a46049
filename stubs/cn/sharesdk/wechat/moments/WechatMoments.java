/*
 * Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments): the name of the WeChat Moments platform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
