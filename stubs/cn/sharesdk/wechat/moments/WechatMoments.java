/*
 * Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments): the name of the WeChat Moments platform
 * and its share parameters.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
