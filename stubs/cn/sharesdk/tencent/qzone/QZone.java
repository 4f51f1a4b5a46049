/*
 * Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone): the name of the QQ Zone platform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";
}
