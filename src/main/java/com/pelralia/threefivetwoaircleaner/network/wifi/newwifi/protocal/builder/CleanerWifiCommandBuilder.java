/*
 * Builds the byte frames the app sends over Wi‑Fi, each as a static method that hands a command
 * code and its payload pieces to the inherited assembleCommand. Builders tied to a device pass the
 * Device so the header can be filled from it, and many of them return null when it is null. Frames
 * with no Device are patched after assembly: header bytes 2 to 7 receive a six-byte MAC, byte 12 a
 * manufacturer or company code, byte 13 a version or app type, and bytes 14 and 15 the app auth
 * code. Variable-length strings are sent with a one-byte length in front of their bytes.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder;

import android.text.TextUtils;

import com.pelralia.threefivetwoaircleaner.codec.ByteUtils;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.CleanerWifiProtocol;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;

public class CleanerWifiCommandBuilder extends ProtocolHeaderBuilder {

    private static final String TAG = CleanerWifiCommandBuilder.class.getSimpleName();

    /**
     * Six 0xFF bytes, the broadcast MAC, copied into the header MAC slot so a frame is not
     * addressed to a single device.
     */
    protected static final byte[] ALL_DEVICE_MAC_ADDRESS = new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};


    /**
     * The header is patched only when device is null and version is nonzero. With version 0, or
     * with a Device, the frame is returned exactly as assembleCommand built it, so no MAC is
     * inserted.
     */
    public static byte[] buildDeviceFoundCommand(Device device, long macAddress, byte version){
        byte[] commandBytes = assembleCommand(device, new byte[][]{{CleanerWifiProtocol.CMD_SEARCH}});

        if(device == null && version != 0){
            System.arraycopy(NetworkUtils.longToMacBytes(macAddress), 0, commandBytes, 2, 6);
            commandBytes[12] = CleanerWifiProtocol.MANUFACTURER_CODE;
            commandBytes[13] = version;
            commandBytes[14] = CleanerWifiProtocol.PRO_APP_AUTH_CODE[0];
            commandBytes[15] = CleanerWifiProtocol.PRO_APP_AUTH_CODE[1];
        }

        return commandBytes;
    }

    /**
     * Picks the first payload byte from the device type: type 1 gives 0x03 (CMD_APP_TO_DETECTOR),
     * types 2 to 4 give 0x01 (CMD_APP_TO_AC), and any other type leaves 0. The caller's data
     * follows that byte.
     */
    protected static byte[] assembleRequestDeviceCommand(Device device, byte[] data){
        if(device == null) return null;

        byte deviceType = 0;
        switch (device.getDeviceType()){
            case 1:
                deviceType = CleanerWifiProtocol.CMD_APP_TO_DETECTOR;
                break;
            case 2:
            case 3:
            case 4:
                deviceType = CleanerWifiProtocol.CMD_APP_TO_AC;
                break;
        }
        return assembleCommand(device, new byte[]{deviceType}, data);
    }

    public static byte[] buildHeartBeatCommand(Device device){
        return assembleCommand(device, new byte[][]{{CleanerWifiProtocol.CMD_HEART_BEAT}});
    }

    /**
     * @param domain domain or ip eg. baidu.com or 10.253.248.1
     */
    public static byte[] buildJoinWorkServerCommand(String domain){
        // A null domain gives null. Any exception inside the try also yields null, because the
        // catch is empty.
        if(domain == null) return null;

        byte[] nameBuffer;
        try {
            nameBuffer = domain.getBytes("UTF-8");
            // The payload pieces are the command, the length of JOIN_WORK_SERVER_CODE, that code,
            // an empty piece, and the name length followed by the name bytes. Because of the
            // (byte) cast, the length keeps only its low 8 bits, so a 300-byte name would be
            // encoded as 44.
            return assembleCommand(null, new byte[]{CleanerWifiProtocol.CMD_JOIN_WORK_SERVER,
                            (byte) CleanerWifiProtocol.JOIN_WORK_SERVER_CODE.length},
                    CleanerWifiProtocol.JOIN_WORK_SERVER_CODE, new byte[]{}, new byte[]{(byte) nameBuffer.length},
                    nameBuffer);
        } catch (Exception e) {}

        return null;
    }

    public static byte[] buildGetWorkServerCommand(){
        return assembleCommand(null, new byte[][]{{CleanerWifiProtocol.CMD_GET_WORK_SERVER}});
    }

    public static byte[] buildQueryDeviceOnlineCommand(Device device){
        if(device == null) return null;

        return assembleCommand(device, new byte[][]{{CleanerWifiProtocol.CMD_QUERY_DEVICE_ONLINE}});
    }

    public static byte[] buildSynched(Device device){
        if(device == null) return null;
        return assembleCommand(device, new byte[][]{{CleanerWifiProtocol.CMD_ABNORMAL_SYNCY}});
    }
    /**
     * Built with no Device and addressed to every device through the broadcast MAC. It writes the
     * company code rather than the manufacturer code at offset 12.
     */
    public static byte[] buildAbnormalLogin(){
        byte[] commandBytes = assembleCommand(null, new byte[][]{{CleanerWifiProtocol.CMD_ABNORMAL_LOGIN}});
        System.arraycopy(ALL_DEVICE_MAC_ADDRESS, 0, commandBytes, 2, 6);
        commandBytes[12] = CleanerWifiProtocol.PRO_APP_COMPANY_CODE;
        commandBytes[13] = CleanerWifiProtocol.PRO_APP_TYPE;
        commandBytes[14] = CleanerWifiProtocol.PRO_APP_AUTH_CODE[0];
        commandBytes[15] = CleanerWifiProtocol.PRO_APP_AUTH_CODE[1];
        return commandBytes;
    }

    public static byte[] buildDeviceDelete(Device device){
        if(device == null) return null;
        return assembleCommand(device, new byte[][]{{CleanerWifiProtocol.CMD_ABNORMAL_ORDER}});
    }

    /**
     * When device is null, only the MAC and offsets 12 and 13 are patched, and bytes 14 and 15
     * stay as assembleCommand left them. The other device-less builders do write the auth code
     * there.
     */
    public static byte[] buildDeviceDelete(Device device, long macAddress){
        byte[] commandBytes = assembleCommand(device, new byte[][]{{CleanerWifiProtocol.CMD_ABNORMAL_ORDER}});
        if(device == null){
            System.arraycopy(NetworkUtils.longToMacBytes(macAddress), 0, commandBytes, 2, 6);
            commandBytes[12] = CleanerWifiProtocol.MANUFACTURER_CODE;
            commandBytes[13] = CleanerWifiProtocol.PRO_APP_TYPE;
        }
        return commandBytes;
    }

    public static byte[] buildDeviceLockCommand(Device device){
        // No frame is built when the device already reports lock status 1; the caller gets null
        // instead.
        if(device == null || device.getLockStatus() == 1) return null;
        Logger.debug(TAG, "buildDeviceLockCommand: 24");
        return assembleCommand(device, new byte[][]{{CleanerWifiProtocol.CMD_LOCK_CONTROL}});
    }

    /**
     * A true switch encodes as 0 and false as 0xFF. The target's device type comes from
     * DeviceCollection by targetMacAddress. The payload follows the command with the switch, the
     * type, six target MAC bytes and the low byte of status, so status 2 becomes 0x02.
     */
    public static byte[] buildExecuteDeviceLinkage(Device device, boolean linkageSwitch, long targetMacAddress, int status){
        if(device == null) return null;
        byte deviceSwitch = linkageSwitch ?  (byte)0 :(byte)0xFF;
        byte deviceType = DeviceCollection.getInstance().getDevice(targetMacAddress).getDeviceType();
        return assembleCommand(device,new byte[]{CleanerWifiProtocol.CMD_EXECUTE_DEVICE_LINKAGE,
                deviceSwitch, deviceType}, NetworkUtils.longToMacBytes(targetMacAddress),
                new byte[]{(byte)status});
    }

    /**
     * Returns null when either string is empty. SSID.getBytes() uses the platform default charset.
     */
    public static byte[] subscribeSSID(String macAddress, boolean subscribe, String SSID){
        if(TextUtils.isEmpty(macAddress) || TextUtils.isEmpty(SSID)) return null;
        byte[] SSIDBuffer = SSID.getBytes();
        byte[] commandBytes = assembleCommand(null,new byte[]{}, SSIDBuffer);
        // The decoded MAC must be at least six bytes long, otherwise arraycopy throws.
        System.arraycopy(ByteUtils.hexToBytes(macAddress), 0, commandBytes, 2, 6);
        commandBytes[12] = CleanerWifiProtocol.MANUFACTURER_CODE;
        commandBytes[13] = CleanerWifiProtocol.PRO_APP_TYPE;
        commandBytes[14] = CleanerWifiProtocol.PRO_APP_AUTH_CODE[0];
        commandBytes[15] = CleanerWifiProtocol.PRO_APP_AUTH_CODE[1];
        return commandBytes;
    }

    public static byte[] subscribeDeviceDelete(Device device, boolean subscribeSSID){
        if(device == null) return null;
        return assembleCommand(device,new byte[][]{});
    }
    public static byte[] subscribeDeviceReset(Device device, boolean resetDevice){
        if(device == null) return null;
        return assembleCommand(device,new byte[][]{});
    }

    public static byte[] buildSubscribeWifiConfigCommand(String macAddress, boolean subscribe){
        if(macAddress == null) return null;

        byte[] commandBytes = assembleCommand(null,new byte[][]{});
        System.arraycopy(ByteUtils.hexToBytes(macAddress), 0, commandBytes, 2, 6);
        commandBytes[12] = CleanerWifiProtocol.MANUFACTURER_CODE;
        commandBytes[13] = CleanerWifiProtocol.PRO_APP_TYPE;
        commandBytes[14] = CleanerWifiProtocol.PRO_APP_AUTH_CODE[0];
        commandBytes[15] = CleanerWifiProtocol.PRO_APP_AUTH_CODE[1];
        return commandBytes;
    }

    public static byte[] buildSubscribeDeviceOnlineCommand(Device device, boolean subscribe){
        if(device == null) return null;
        return assembleCommand(device,new byte[][]{});
    }

    /**
     * Type 1 maps to 0x04 and types 2 to 4 map to 0x02, the same values as CMD_DETECTOR_TO_APP and
     * CMD_AC_TO_APP. Any other type sends 0.
     */
    public static byte[] buildSubscribeDeviceEventCommand(Device device, boolean subscribe){
        if(device == null) return null;

        byte deviceType = 0;
        switch (device.getDeviceType()){
            case 1:
                deviceType = 0x04;
                break;
            case 2:
            case 3:
            case 4:
                deviceType = 0x02;
                break;
        }

        byte enable = subscribe ? (byte)0x01 : (byte)0x00;
        // Payload layout is the command, the enable flag (1 to subscribe, 0 to unsubscribe), the
        // device-type byte and a trailing zero byte.
        return assembleCommand(device,new byte[][]{
                {CleanerWifiProtocol.CMD_SUBS_DEVICE_EVENT,enable, deviceType, (byte)0x00},
        });

    }

    public static byte[] buildQueryDeviceInfoCommand(Device device){
        if(device == null) return null;
        return assembleCommand(device,new byte[][]{
                {CleanerWifiProtocol.CMD_QUERY_DEVICE_INFO},
        });
    }

    public static byte[] buildQueryDeviceMCUMessagesCommand(Device device){
        if(device == null) return null;
        return assembleCommand(device,new byte[][]{
                {CleanerWifiProtocol.CMD_QUERY_MCU_FIRMWARE_INFO},
        });
    }


    public static byte[] buildQueryDeviceUpdateVersionCommand(Device device){
        if(device == null) return null;
        // The URL bytes use the default charset and are preceded by a single length byte.
        byte[] urlData = device.getUrl().getBytes();
        return assembleCommand(device,new byte[][]{
                {CleanerWifiProtocol.CMD_UPDATE_DEVICE_FIRMWARE},
                {(byte) urlData.length},
                urlData
        });
    }

    /**
     * The MD5 string goes first and the URL second, each prefixed by its UTF-8 byte length, so a
     * 32-character hex digest gets the length byte 0x20. Any exception, including a null md5 or
     * url, falls into the empty catch and yields null.
     */
    public static byte[] buildNotifyMcuFirmwareUpdate(Device device, String md5, String url){
        if(device == null) return null;
        try {
            byte[] urlBuff = url.getBytes("UTF-8");
            byte[] md5Buff = md5.getBytes("UTF-8");
            return assembleCommand(device,new byte[][]{
                    {CleanerWifiProtocol.CMD_NOTIFY_MCU_FIRMWARE_UPDATE, (byte) md5Buff.length},
                    md5Buff,
                    {(byte) urlBuff.length},
                    urlBuff
            });
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Sends the new MCU version first and the current hardware version second, each with a
     * one-byte length prefix. A null version string throws inside the try, so the method returns
     * null.
     */
    public static byte[] confirmMcuUpdate(Device device){
        if(device == null) return null;


        try {
            byte[] newVersionBuff = device.getNewMcuVersion().getBytes("UTF-8");
            byte[] oldVersionBuff = device.getHardwareVersion().getBytes("UTF-8");
            return assembleCommand(device,new byte[][]{
                    {CleanerWifiProtocol.CMD_CONFIRM_FIRMWARE_UPDATE, (byte) newVersionBuff.length},
                    newVersionBuff,
                    {(byte) oldVersionBuff.length},
                    oldVersionBuff
            });
        } catch (Exception e) {
        }

        return null;
    }
}
