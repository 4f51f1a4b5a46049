package com.velmevan.easy.joine.lib;

/**
 * 校验工具类: CRC-8 (Maxim, 反射多项式 0x8C, 初值 0) over a byte frame.
 */
public class ChecksumUtil {

    public static int compute(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x01) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }
}
