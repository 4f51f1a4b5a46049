/*
 * Holds app-wide connection settings in one lazily created instance whose public fields any caller
 * may change directly.
 */
package com.pelralia.threefivetwoaircleaner.model;

public class Mobile {

    private static Mobile instance;
    //移动设备Mac，用于连接彩盒的域名前缀
    public String mobileMac;
    //中转服务器ip
    public String workServerIp;
    //中转服务器port
    public int workServerPort;
    public int interval;
    public String key;
    //连接成功标志位，false为失败
    public boolean connected = false;

    private Mobile() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized Mobile getInstance() {
        if (instance == null) {
            instance = new Mobile();
        }
        return instance;
    }
}
