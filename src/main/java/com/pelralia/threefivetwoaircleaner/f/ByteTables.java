/*
 * Holds six fixed byte arrays as public static finals, filled once by the static initializer when
 * the class loads: two two-byte arrays, one six-byte array and three four-byte arrays, shared by
 * every caller.
 */
package com.pelralia.threefivetwoaircleaner.f;

public final class ByteTables {
 
	public static final byte[] broadcastAuthCode;
	public static final byte[] setupAuthCode;
	public static final byte[] cloudKey;
	public static final byte[] maskD;
	public static final byte[] maskE;
	public static final byte[] maskF;

	static {
		broadcastAuthCode = (new byte[] { 34, -75 });
		setupAuthCode = (new byte[] { -53, 118 });
		cloudKey = (new byte[] { 51, 53, 50, 28, -108, 78 });
		maskD = (new byte[] { 0, 0, -1, -1 });
		maskE = (new byte[] { 0, 0, 0, -1 });
		maskF = (new byte[4]);
	}
}
