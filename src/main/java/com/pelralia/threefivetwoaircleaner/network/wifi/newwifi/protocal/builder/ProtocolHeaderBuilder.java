/*
 * Builds outgoing command frames: a fixed 16-byte header followed by the given payload arrays,
 * joined in order. When a Device is given, the header fields come from it. Without one, those
 * bytes are left zero and the packet index comes from a shared counter that resetPackageIndex
 * rewinds.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.ByteUtils;
import com.pelralia.threefivetwoaircleaner.model.Device;

/**
 * 协议
 */
public class ProtocolHeaderBuilder {

	private static final String TAG = "ProtocolHeaderBuilder";

	private static int packageIndex = 0;
	private static final Object packageIndexLock = new Object();

	/**
	 * Header layout: byte 0 is 0xA1; byte 1 is 4 and bytes 2-7 hold the MAC; byte 8 is the length
	 * value (8 + payload length - 1); byte 9 is zero; bytes 10-11 hold the big-endian index; bytes
	 * 12-15 hold company code, device type and auth code. Example: payloads of 2 and 3 bytes give
	 * a 21-byte array with length value 12.
	 */
	protected static byte[] assembleCommand(Device device, byte[]... datas) {
		int dataLength = 0;
		for (byte[] aData : datas) {
			dataLength += aData.length;
		}
		byte[] command = new byte[16 + dataLength];
		int offset = 0;
		command[offset++] = (byte) 0xA1;
		if (device != null) {
			command[offset++] = 4;
			byte[] macData = NetworkUtils.longToMacBytes(device.getMacAddress());
			System.arraycopy(macData, 0, command, offset, 6);
			offset += 6;
		} else {
			offset += 7;
		}
		command[offset++] = ByteUtils.hexToByte(Integer.toHexString(8 + dataLength -
				1));
		command[offset++] = 0;
		int packageIndexReal;
		if (device != null) {
			packageIndexReal = device.getProtocolIndex();
		} else {
			synchronized (packageIndexLock) {
				packageIndexReal = packageIndex;
				// The index runs from 0 to 32767 and then wraps back to 0.
				packageIndex = (packageIndex + 1) % (1 << (16 - 1));
			}
		}
		command[offset++] = (byte) (packageIndexReal >>> 8);
		command[offset++] = (byte) packageIndexReal;
		if (device != null) {
			command[offset++] = device.getCompanyCode();
			command[offset++] = device.getDeviceType();
			command[offset++] = (byte) (device.getAuthCode() >>> 8);
			command[offset++] = (byte) device.getAuthCode();
		} else {
			offset += 4;
		}
		for (int i = 0; i < datas.length; i++) {
			byte[] aData = datas[i];
			System.arraycopy(aData, 0, command, offset, aData.length);
			offset += aData.length;
		}
		return command;
	}

	public static void resetPackageIndex() {
		synchronized (packageIndexLock) {
			packageIndex = 0;
		}
	}
}
