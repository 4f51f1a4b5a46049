/*
 * Holds the command codes, header constants and ports used by the Wi‑Fi frame builders, extending
 * GeneralProtocol. Each app-to-device command code is paired with a device reply code one higher,
 * such as 0x01 and 0x02. The builder reuses the reply values as device-type bytes when it
 * subscribes to device events. When a frame has no Device to fill its header, the builder writes
 * these constants into fixed header offsets itself.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal;

public class CleanerWifiProtocol extends GeneralProtocol{
    public static final String PAYLOAD_BALANCE_SERVER_DOMAIN = "balance.cleaner-cloud.example";

    /**
     * Written at header offset 12 only by buildAbnormalLogin; the other device-less frames write
     * MANUFACTURER_CODE there instead.
     */
    public static final byte PRO_APP_COMPANY_CODE = (byte) 0xA1;
    public static final byte[] PRO_DEVICE_STX = new byte[]{(byte) 0xF0, 0x72};
    public static final byte MANUFACTURER_CODE = (byte) 0xF1;

    public static final byte[] DETECOTR_MODE_STATUS = new byte[]{0x00, 0x01};

    /**
     * Written at header offset 13 of device-less frames that do not carry a firmware version byte
     * there.
     */
    public static final byte PRO_APP_TYPE = (byte) 0xAA;
    public static final byte[] JOIN_WORK_SERVER_CODE = new byte[]{};
    public static final byte[] PRO_DEVICE_AUTH_CODE = new byte[]{0x22, (byte) 0xB5};
    /**
     * Copied into header offsets 14 and 15 of device-less frames, first element to 14.
     */
    public static final byte[] PRO_APP_AUTH_CODE = new byte[]{(byte) 0xCB, 0x76};

    public static final byte CMD_APP_TO_AC =          0x01;
    public static final byte CMD_AC_TO_APP =          0x02;

    public static final byte CMD_APP_TO_DETECTOR =    0x03;
    /**
     * The reply codes 0x04 and 0x02 are reused in buildSubscribeDeviceEventCommand as the
     * device-type byte, 0x04 for type 1 and 0x02 for types 2 to 4.
     */
    public static final byte CMD_DETECTOR_TO_APP =    0x04;

    public static final byte CMD_APP_TO_FAN =         0x05;
    public static final byte CMD_FAN_TO_APP =         0x06;

    public static final byte CMD_HEART_BEAT =         0x61;
    public static final byte CMD_QUERY_DEVICE_INFO =  0x62;
    public static final byte CMD_SET_DEVICE_ALIAS =   0x63;
    public static final byte CMD_SEARCH =             0x23;
    public static final byte CMD_RESET_DEVICE =       0x43;
    public static final byte CMD_UPLOAD_SSID =        0x46;
    public static final byte CMD_LOCK_CONTROL =       0x24;
    public static final byte CMD_JOIN_WORK_SERVER =   (byte) 0x82;
    public static final byte CMD_QUERY_DEVICE_ONLINE =(byte) 0x83;
    public static final byte CMD_ONLINE_EVENT =       (byte) 0x84;

    public static final byte CMD_SUBS_DEVICE_EVENT =  (byte) 0x86;
    public static final byte CMD_QUERY_CURRENT_MCU_FIRMWARE = (byte) 0x87;
    public static final byte CMD_EXECUTE_DEVICE_LINKAGE = (byte) 0x88;
    public static final byte CMD_ABNORMAL_SYNCY = (byte) 0x8A;
    public static final byte CMD_ABNORMAL_LOGIN = (byte) 0x89;
    public static final byte CMD_ABNORMAL_ORDER = (byte) 0x8B;

    public static final int UDP_PORT = 11530;
    public static final int TCP_PORT = 11591;

    public static final byte CMD_GET_WORK_SERVER =    (byte) 0x81;

    public static final byte CMD_UPDATE_DEVICE_FIRMWARE = 0x65;
    public static final byte CMD_QUERY_MCU_FIRMWARE_INFO = 0x66;
    public static final byte CMD_NOTIFY_MCU_FIRMWARE_UPDATE = 0x67;
    public static final byte CMD_CONFIRM_FIRMWARE_UPDATE = 0x68;
}
