/*
 * Converts bytes to uppercase hexadecimal text through lookup tables built once in the static
 * initializer; the UDP receive thread uses it to log replies and to turn the six reply bytes into
 * the mac string.
 */
package com.velmevan.easy.joine.lib;

/**
 * 十六进制转换工具类
 */
public class HexUtil {
	private static byte hexDecodeTable[] = new byte[255];
	private static byte hexEncodeTable[] = new byte[16];
	
	
	static {
		// Every slot starts at -1, so only '0'-'9', 'A'-'F' and 'a'-'f' decode to 0-15.
		for (int i = 0; i < 255; i++) {
			hexDecodeTable[i] = -1;
		}

		int i;
		for (i = '9'; i >= '0'; i--) {
			hexDecodeTable[i] = (byte) (i - '0');
		}
		for (i = 'F'; i >= 'A'; i--) {
			hexDecodeTable[i] = (byte) (i - 'A' + 10);
		}
		for (i = 'f'; i >= 'a'; i--) {
			hexDecodeTable[i] = (byte) (i - 'a' + 10);
		}

		for (i = 0; i <= 9; i++) {
			hexEncodeTable[i] = (byte) ('0' + i);
		}
		for (i = 10; i <= 15; i++) {
			hexEncodeTable[i] = (byte) ('A' + i - 10);
		}
	}
	
	/**
	 * 将字节数组转换为等效的十六进制字符串
	 */
	public static String toHexString(byte src[]) {
		return (src == null ? null : new String(toHexBytes(src)));
	}

	/**
	 * 将字节数组转换为等效的十六进制字节数组
	 */
	public static byte[] toHexBytes(byte src[]) {
		if (src == null)
			return null;

		int count = src.length;
		byte[] hex = new byte[count * 2];
		for (int i = 0; i < count; i++) {
			// The mask after the shift drops sign extension: byte 0xFF shifts to -1, and & 0x0F
			// gives 15, so the pair written is "FF".
			hex[i * 2] = hexEncodeTable[(src[i] >> 4) & 0x0F];
			hex[i * 2 + 1] = hexEncodeTable[src[i] & 0x0F];
		}
		return hex;
	}
}
