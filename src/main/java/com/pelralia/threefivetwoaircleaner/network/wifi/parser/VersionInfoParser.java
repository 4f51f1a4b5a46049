/*
 * Decodes short version and linkage replies of at most 30 bytes into the matching Device, choosing
 * the reply type by the first byte. Strings are length-prefixed fields decoded with the platform
 * default charset. The return value is true only when a 0x87 or 0x62 reply has been stored.
 * Linkage (0x88) and MCU (0x66) replies update the device but still return false, as do oversized
 * frames, unknown devices and unknown command bytes.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.parser;

import android.util.Log;

import com.pelralia.threefivetwoaircleaner.codec.HexUtils;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.CleanerWifiProtocol;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.util.RxBus;

import java.util.Arrays;

public class VersionInfoParser
{
    //查询版本号回复解析
    static boolean parseVersion(long did, byte[] data)
    {
        if (data.length > 30)
        {
            return false;
        }
        Device device = DeviceCollection.getInstance().getDevice(did);
        if (device == null)
        {
            return false;
        }
        switch (data[0]) {
            case (byte) 0x87://查询最新版本回复  服务器的wifi版本号   新版本号长度   新版本号      服务器地址长度   服务器地址
                if (data.length < 2) {
                    return false;
                }

                // After the command byte come the version length, the version bytes, the URL
                // length and the URL bytes. For example, 87 03 'a' 'b' 'c' 02 'x' 'y' puts the
                // version at indexes 2 to 4, the URL length at index 5 and the URL at indexes 6 to
                // 7.
                int newVersionLength = data[1] & 0xFF;
                if (data.length < 2 + newVersionLength) {
                    return false;
                }
                String newVersion = new String(Arrays.copyOfRange(data, 2, 2 + newVersionLength));
                if (data.length < 2 + newVersionLength + 1) {
                    return false;
                }

                int serviceUrlLength = data[2 + newVersionLength] & 0xFF;
                if (data.length < 3 + newVersionLength + serviceUrlLength) {
                    return false;
                }
                String serviceUrl =
                        new String(Arrays.copyOfRange(data, 2 + newVersionLength + 1, 2 + newVersionLength + 1 + serviceUrlLength));
                device.setNewVersion(newVersion);
                device.setUrl(serviceUrl);
                return true;
            case CleanerWifiProtocol.CMD_EXECUTE_DEVICE_LINKAGE:
                //主控板上报联动码
                if (data.length < 2) {
                    return false;
                }
                if (device != null) {
                    // After the linkage byte is stored, the updated device itself is posted on
                    // RxBus.
                    device.setLinkage(data[1]);
                    RxBus.getInstance().post(device);
                }
                break;
            case CleanerWifiProtocol.CMD_QUERY_DEVICE_INFO://WIFI回复当前WIFI版本号，取第二个长度字段之后的数据
                if (data.length < 2) {
                    return false;
                }
                // The first length-prefixed field is skipped, and the one after it is the WiFi
                // version. For example, 62 02 x x 03 'v' '1' '2' gives length 3 at index 4 and a
                // version read from index 5.
                int firstFieldLength = data[1] & 0xFF;
                if (data.length < 3 + firstFieldLength) {
                    return false;
                }

                int wifiVersionLength = data[2 + firstFieldLength] & 0xFF;
                if (data.length < 3 + firstFieldLength + wifiVersionLength) {
                    return false;
                }
                String wifiVersion =
                        new String(Arrays.copyOfRange(data, 2 + firstFieldLength + 1, 2 + firstFieldLength + 1 + wifiVersionLength));
                device.setCurrentVersion(wifiVersion);
                return true;
            case CleanerWifiProtocol.CMD_QUERY_MCU_FIRMWARE_INFO:
                if (data.length < 7) {
                    return false;
                }
                System.out.println("固件版本muc信息回复--------------"+ HexUtils.toHex(data,true));
                // Three length-prefixed fields follow in order: the current MCU version, the new
                // MCU version and the hardware version. Each length byte is stored on the device
                // alongside its string.
                byte mcuVersionLength = Arrays.copyOfRange(data, 1, 2)[0];
                String currentMcuVersion = new String(Arrays.copyOfRange(data, 2, 2 + mcuVersionLength));
                System.out.println("1固件版本muc信息回复-------------"+ HexUtils.toHex(Arrays.copyOfRange(data, 2,  2 + mcuVersionLength),true));
                byte newMcuVersionLength = Arrays.copyOfRange(data, 2 + mcuVersionLength, 2 + mcuVersionLength + 1)[0];
                String newMcuVersion =
                        new String(Arrays.copyOfRange(data, 2 + mcuVersionLength + 1, 2 + mcuVersionLength + 1 + newMcuVersionLength));
                byte hardwareVersionLength = Arrays.copyOfRange(data, 2 + mcuVersionLength + 1 + newMcuVersionLength,
                        2 + mcuVersionLength + 1 + newMcuVersionLength + 1)[0];
                String hardwareVersion = new String(Arrays.copyOfRange(data, 2 + mcuVersionLength + 1 + newMcuVersionLength +
                        1, 2 + mcuVersionLength + 1 + newMcuVersionLength + 1 + hardwareVersionLength));
                if (device != null) {
                    device.setNewMcuVersionLength(newMcuVersionLength);
                    device.setNewMcuVersion(newMcuVersion);
                    device.setHardwareVersion(hardwareVersion);
                    device.setHardwareVersionLength(hardwareVersionLength);
                    device.setCurrentMcuVersion(currentMcuVersion);
                    device.setCurrentMcuVersionLength(mcuVersionLength);
                    Log.i("CMD_QUERY_MCU", "新版本 = " + newMcuVersion + "旧版本 = " + currentMcuVersion);
                }
                break;
        }
        return false;
    }

}
