/*
 * Static helpers for moving between bytes and their text forms (upper-case two-digit hex,
 * eight-digit binary), packing ints into big-endian arrays, testing and setting single bits,
 * summing bytes and computing a 16-bit CRC. No state is kept, and several methods build on each
 * other: toHexString goes through joinHex and toHexByte, isBitSet reads toBinaryString, and
 * hexToBytes parses each pair with hexToByte.
 */
package com.pelralia.threefivetwoaircleaner.codec;

import android.text.TextUtils;

import com.pelralia.threefivetwoaircleaner.util.StringUtils;

/**
 * 字节转换工具类
 *
 */
public final class ByteUtils {

    /**
     * 判断一个字节某一位上是不是为1
     * @param b 数据字节
     * @param bit 0-7 第0位到第7位
     */
    public static boolean isBitSet(byte b, int bit) {
        // The padded binary string starts with bit 7. For 0x05 it is "00000101", so bit 0 is
        // charAt(7), which is '1'. A bit outside 0-7 throws StringIndexOutOfBoundsException.
        String s = toBinaryString(b);
        return s.charAt(7 - bit) == '1';
    }

    public static byte hexToByte(String hex) {
        // The text is parsed as an int and then narrowed, so "FF" becomes 255 and then -1.
        return (byte) Integer.parseInt(hex, 16);
    }

    public static String toHexByte(byte b) {
        // Masking with 0xFF drops sign extension, so -1 gives "ff" and not "ffffffff". Single
        // digits are zero-padded: 0x0A becomes "0A".
        String s = Integer.toHexString(b & 0xFF);
        if (s.length() < 2) {
            s = "0" + s;
        }
        return s.toUpperCase();
    }

    /**
     * 16进制字符串转byte数组
     */
    public static byte[] hexToBytes(String hexString) {
        if (StringUtils.isEmpty(hexString)) {
            return null;
        }
        int len = hexString.length();
        if (len % 2 != 0) {
            return null;
        }
        int newLen = len / 2;
        byte[] result = new byte[newLen];
        for (int i = 0; i < newLen; i++) {
            String str = hexString.substring(2 * i, 2 * i + 2);
            result[i] = hexToByte(str);
        }
        return result;
    }

    /**
     * 字节转换成16进制，并用split分隔
     *
     * @param bs    byte数组
     * @param split 分隔符
     * @return 16进制字符串
     */
    public static String joinHex(byte[] bs, String split) {
        if (isEmptyBytes(bs)) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (byte b : bs) {
            // The separator also follows the last byte, so {0x01, 0xAB} with ":" gives "01:AB:".
            result.append(toHexByte(b)).append(split);
        }
        return result.toString();
    }

    public static boolean isEmptyBytes(byte[] data) {
        return data == null || data.length == 0;
    }

    public static byte[] crc16(byte[] msg, int len) {

        byte[] retData = new byte[2];
        int crc = 0xffff;
        int bit;

        for (int i = 0; i < len; i++) {
            for (int j = 0; j < 8; j++) {
                // Compares bit 15 of the register (moved down to 0x80) with bit 7-j of the message
                // byte, and XORs the shifted register with 0x1021 when they differ. Bits above 16
                // build up but never reach bit 15 or below, and only the low 16 bits are output.
                int tmp = ((crc & 0x8000) >> 8) ^ (((msg[i] << j) & 0x80));
                crc <<= 1;
                if (tmp != 0) {
                    crc ^= 0x1021;
                }
            }
        }

        // The register starts at 0xFFFF and is complemented at the end. The high byte goes first
        // in the result.
        crc = ~crc;

        bit = (byte) ((crc >>> 8) & 0XFF) ;
        retData[0] = (byte) bit;
        bit = (byte) (crc & 0XFF) ;
        retData[1] = (byte) bit;

        return retData;
    }

    public static byte sum(byte... bytes) {
        byte sum = 0;
        for (byte theByte : bytes) {
            // Byte addition wraps modulo 256, so 0x80 + 0x80 gives 0.
            sum += theByte;
        }
        return sum;
    }

    /**
     * 设置一个字节某一位上是0还是1
     * @param src       数据字节
     * @param bitIndex  0-7 第0位到第7位
     * @param bitValue  true表示该位为1，false表示该位为0
     */
    public static byte setBit(byte src, int bitIndex, boolean bitValue) {
        byte temp = (byte) (1 << bitIndex);
        return bitValue ? (byte) (src | temp) : (byte) (src & ~temp);
    }

    public static byte[] intToBytes4(int num) {
        byte[] src = new byte[4];
        // Big-endian order: 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}.
        src[0] = (byte) ((num >> 24) & 0xFF);
        src[1] = (byte) ((num >> 16) & 0xFF);
        src[2] = (byte) ((num >> 8) & 0xFF);
        src[3] = (byte) (num & 0xFF);
        return src;
    }

    public static byte[] intToBytes2(int num) {
        byte[] src = new byte[2];
        // Only the low 16 bits are kept, so 0x12345 becomes {0x23, 0x45}.
        src[0] = (byte) ((num >> 8) & 0xFF);
        src[1] = (byte) (num & 0xFF);
        return src;
    }

    /**
     * 将byte转化为二进制字符串
     * @return 八位二进制字符串
     */
    public static String toBinaryString(byte b) {
        String result = Integer.toBinaryString(b & 0xFF);
        int len = result.length();
        // Left-pads to eight digits: 5 gives "101", then "00000101".
        if (len < 8) {
            for (int i = 0; i < 8 - len; i++) {
                result = "0" + result;
            }
        }
        return result;
    }

    public static String toHexString(byte[] bytes) {
        return joinHex(bytes, "");
    }

    /**
     * 将16进制转换为二进制
     *
     * @param hexString 16进制的string
     * @return 二进制的byte[]
     */
    public static byte[] hexToBytesStrict(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            throw new IllegalArgumentException("this hexString must not be empty");
        }

        hexString = hexString.toLowerCase();
        // Integer division means an odd trailing character is never read. Each pair becomes high
        // nibble then low, so "a5" gives 10 << 4 | 5 = 0xA5.
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {//因为是16进制，最多只会占用4位，转换成字节需要两个16进制的字符，高位在先
            byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }
}
