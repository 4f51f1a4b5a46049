package com.pelralia.droid.util;

/**
 * Byte helpers of the old library. Conversions the current codec already has are handed to
 * codec.ByteUtils; the 16-bit ones are big-endian, like the device frames.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static byte hexToByte(String hex) {
        return com.pelralia.threefivetwoaircleaner.codec.ByteUtils.hexToByte(hex);
    }

    public static byte[] hexToBytes(String hex) {
        return com.pelralia.threefivetwoaircleaner.codec.ByteUtils.hexToBytes(hex);
    }

    /** Upper-case hex, two characters a byte; null for null or empty input. */
    public static String toHexString(byte[] bytes) {
        return com.pelralia.threefivetwoaircleaner.codec.ByteUtils.toHexString(bytes);
    }

    /** Two upper-case hex characters. */
    public static String byteToHex(byte b) {
        return com.pelralia.threefivetwoaircleaner.codec.ByteUtils.toHexByte(b);
    }

    /** Whether bit 0-7 of the byte is set. */
    public static boolean getBit(byte b, int bit) {
        return com.pelralia.threefivetwoaircleaner.codec.ByteUtils.isBitSet(b, bit);
    }

    public static boolean isEmpty(byte[] bytes) {
        return com.pelralia.threefivetwoaircleaner.codec.ByteUtils.isEmptyBytes(bytes);
    }

    /** The low byte of the sum of all bytes, as an unsigned value 0-255. */
    public static int sumBytes(byte[] bytes) {
        return com.pelralia.threefivetwoaircleaner.codec.ByteUtils.sum(bytes) & 0xFF;
    }

    /** Four bytes, high byte first. */
    public static byte[] intToBytes(int value) {
        return com.pelralia.threefivetwoaircleaner.codec.ByteUtils.intToBytes4(value);
    }

    /** The first two bytes, high byte first. */
    public static short bytesToShort(byte[] bytes) {
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    /** Two bytes, high byte first. */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
