/*
 * Static helpers for Wi-Fi addresses and MAC values. The numbers keep the first wire byte in the
 * lowest bits. macBytesToLong and longToMacBytes are inverses, macStringToLong reverses parsed
 * text into that layout, and intToInetAddress reads an int IP lowest byte first.
 */
package com.pelralia.threefivetwoaircleaner.network;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pelralia.threefivetwoaircleaner.codec.ByteUtils;
import com.pelralia.threefivetwoaircleaner.codec.HexUtils;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 网络工具类，包含IP的转换方法及其他细小方法
 */
public final class NetworkUtils {
    /**
     * 获取本机的广播地址
     * @param context 上下文
     * @return 返回本机广播地址
     */
    public static int getBroadcastAddress(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        final DhcpInfo dhcp = mWifiManager.getDhcpInfo();
        if (dhcp == null) {
            return -1;
        }
        int netmask = dhcp.netmask;
        // A mask of zero becomes 0xFFFFFF, whose complement 0xFF000000 forces
        // only the top byte to ones.
        if (netmask == 0) {
            netmask = 0xFFFFFF;
        }
        // Host bits are set to one: ip 0x0501A8C0 with mask 0x00FFFFFF gives 0xFF01A8C0. A missing
        // DhcpInfo has already returned -1 above.
        return dhcp.ipAddress | ~netmask;
    }

    /**
     * 获取本机IP地址
     * @param context 上下文
     * @return 返回本机地址
     */
    public static int getLocalIpAddress(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        if (wifiInfo == null) {
            // When there is no connection info, this fixed constant is returned instead of
            // failing.
            return 0x0100007F;
        }
        return wifiInfo.getIpAddress();
    }

    /**
     * 将MAC地址字节数组转换为16进制字符串
     * @param bytes 字节数组，长度须为6
     * @return 16进制字符串，长度不符时返回null
     */
    public static String macBytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length != 6) {
            return null;
        } else {
            return HexUtils.toHex(bytes, false);
        }
    }

    // 将字节数组转换为整型（小端排序）
    public static int bytesToInt(byte[] bytes) {
        if (bytes == null || bytes.length != 4) {
            return 0;
        } else {
            // bytes[0] lands in the lowest bits, so {01,02,03,04} gives 0x04030201. Null or any
            // length other than 4 gives 0.
            return (0xff & bytes[3]) << 24 | (0xff & bytes[2]) << 16 | (0xff & bytes[1]) << 8 | (0xff & bytes[0]);
        }
    }

    // 将MAC地址字节数组转换为长整型
    public static long macBytesToLong(byte[] bytes) {
        if (bytes == null || bytes.length != 6) {
            return 0;
        } else {
            // Masking with 0xffL before shifting stops negative bytes from sign-extending over
            // higher bytes. For example, {11,22,33,44,55,66} gives 0x665544332211.
            return (0xffL & bytes[5]) << 40
                    | (0xffL & bytes[4]) << 32
                    | (0xffL & bytes[3]) << 24
                    | (0xffL & bytes[2]) << 16
                    | (0xffL & bytes[1]) << 8
                    | (0xffL & bytes[0]);
        }
    }

    // 将长整型转换为MAC地址字符串
    public static String longToMacString(long mac) {
        // The low byte prints first, so 0x665544332211 becomes bytes 11 22 33 44 55 66, each
        // formatted by HexUtils.toHexByte and joined with colons.
        String result = macBytesToString(longToMacBytes(mac));
        return result == null ? "" : result;
    }

    // 将整型IP地址转换为标准的IP地址（yyy.yyy.yyy.yyy形式）
    public static InetAddress intToInetAddress(int address) throws UnknownHostException {
        // The lowest byte becomes the first octet, so 0x0501A8C0 gives 192.168.1.5.
        byte[] addressBytes = {(byte)(0xff & address),
                (byte)(0xff & (address >> 8)),
                (byte)(0xff & (address >> 16)),
                (byte)(0xff & (address >> 24))};
        return InetAddress.getByAddress(addressBytes);
    }

    // 将MAC地址字节数组转换为以冒号分隔的字符串
    public static String macBytesToString(byte[] bytes) {
        if (bytes == null || bytes.length != 6) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; ++i) {
                sb.append(HexUtils.toHexByte(bytes[i], false));
                if (i < bytes.length - 1) {
                    sb.append(":");
                }
            }
            return sb.toString();
        }
    }

    // 将MAC地址字符串转换为长整型
    public static long macStringToLong(String mac) {
        if (mac == null) {
            return 0;
        }
        mac = mac.replaceAll(":", "");
        long result = 0;
        try {
            // Text that cannot be parsed leaves result at 0, and reverseBytes(0) is 0, so bad
            // input returns 0.
            result = Long.parseLong(mac, 16);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            // 出错返回MAC地址为0
        }
        // 反转高低字节顺序 0---->5
        return reverseBytes(result);
    }

    /**
     * 对字节数组追加校验和
     */
    public static byte[] appendChecksum(byte... bytes) {
        // The output is the input plus one trailing ByteUtils.sum byte. Empty input yields just
        // that byte.
        byte sum = ByteUtils.sum(bytes);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            for (byte b : bytes) {
                baos.write(b);
            }
            // 最后把校验和传进去，写入到字节数组
            baos.write(sum);
        } catch (Exception ex) {}
        return baos.toByteArray();
    }

    /**
     * 反转长整型低6个字节的顺序（高2字节舍弃）
     * @param i 长整型
     * @return 反转后顺序的长整型值
     */
    public static long reverseBytes(long i) {
        // This swaps the two bytes in each 16-bit lane. The return line then swaps the lanes for a
        // full 64-bit reversal, and >>> 16 drops the low two bytes, which came from the input's
        // discarded top bytes: 0x112233445566 -> 0x6655443322110000 -> 0x665544332211.
        i = (i & 0x00ff00ff00ff00ffL) << 8 | (i >>> 8) & 0x00ff00ff00ff00ffL;
        return ((i << 48) | ((i & 0xffff0000L) << 16) |
                ((i >>> 16) & 0xffff0000L) | (i >>> 48)) >>> 16;
    }

    /**
     * 将长整型值转换为MAC地址字节数组（紧凑型长度）。
     * @param mac64 长整型的MAC地址
     * @return MAC地址的字节数组
     */
    public static byte[] longToMacBytes(long mac64) {
        // Bits 0-7 go to bytes[0] and bits 40-47 go to bytes[5]. Anything above bit 47 is dropped.
        return new byte[]{(byte)(mac64 & 0x000000FF),
                (byte)((mac64 >>> 8) & 0x000000FF),
                (byte)((mac64 >>> 16) & 0x000000FF),
                (byte)((mac64 >>> 24) & 0x000000FF),
                (byte)((mac64 >>> 32) & 0x000000FF),
                (byte)((mac64 >>> 40) & 0x000000FF)};
    }
}
