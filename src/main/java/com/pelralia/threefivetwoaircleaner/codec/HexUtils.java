package com.pelralia.threefivetwoaircleaner.codec;

/**
 * 字节转字符串工具类
 *
 */
public class HexUtils {

	/**
	 * Used to build output as Hex
	 */
	private static final char[] DIGITS = {
	    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	/**
	 * Turns array of bytes into string representing each byte as unsigned
	 * hex number.
	 * 
	 * @param hash
	 *            Array of bytes to convert to hex-string
	 * @return Generated hex string
	 */
	public static String toHex(byte hash[], boolean showPre) {
		if (hash != null) {
			return toHexRange(hash, 0, hash.length, showPre);
		} else {
			return null;
		}
	}

	public static String toHexRange(byte hash[], int offset, int len, boolean showPre) {
		if ((hash == null) || (offset < 0) || (len < 0) || (offset + len > hash.length)) {
			return null;
		}
		StringBuilder buf = new StringBuilder();
		for (int i = offset; i < offset + len; i++) {
			if (showPre) {
				if (i == offset) {
					buf.append("0x");
				} else {
					buf.append(" 0x");
				}
			}
			buf.append(DIGITS[(hash[i] & 0xf0) >>> 4]);
			buf.append(DIGITS[hash[i] & 0x0f]);
		}

		return buf.toString();
	}

	public static String toHexByte(byte b, boolean showPre) {
		StringBuilder buf = new StringBuilder();
		if (showPre) {
			buf.append("0x");
		}
		buf.append(DIGITS[(b & 0xf0) >>> 4]);
		buf.append(DIGITS[b & 0x0f]);

		return buf.toString();
	}

}
