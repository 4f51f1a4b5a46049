/*
 * Byte frames of the cleaner's own device protocol (the payload carried inside a wifi command):
 * the two header bytes and the two linkage commands.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal;

public class CleanerDeviceProtocol {

    public static final byte[] DEVICE_HEADER = new byte[]{(byte) 0xA5, (byte) 0xA0};

    public static final byte[][] LINK_COMMANDS = {
            {(byte) 0xFA, (byte) 0xA0, (byte) 0xA0, (byte) 0x00, (byte) 0x00, (byte) 0x3A},
            {(byte) 0xFA, (byte) 0xA0, (byte) 0xA5, (byte) 0x00, (byte) 0x00, (byte) 0x3F}
    };
}
