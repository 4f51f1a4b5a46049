/*
 * Holds fixed sets of byte codes as public static arrays shared by the whole program. The arrays
 * are neither final nor copied on access, so any caller that writes an element or reassigns a
 * field changes it for every other user.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.command;

public class CommandCodes extends CommandBase{
    public static byte[] modeCodes = {0x01, 0x02, 0x03, 0x05};
    public static byte[] windSpeedCodes = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06};
    public static byte[] speedCodes = {0x01, 0x02, 0x03, 0x04, 0x05};
    public static byte[] ptcCodes = {0x00, 0x01, 0x02};
    public static byte[] timerCodes = {0x00, 0x01, 0x02, 0x03, 0x05, 0x08};
    public static byte[] childLockCodes = {0x00, 0x11};
    public static byte[] lightCodes = {0x00, 0x11};
    public static byte[] filterCodes = {0x01, 0x02, 0x03};
    public static byte[] onOffCodes = {0x35, 0x11};

    static {
        byte[][] fanSpeedCode = {
                {(byte)0xFA, (byte)0xA0, (byte)0xA0, (byte)0x00, (byte)0x00, (byte)0x3A},
                {(byte)0xFA, (byte)0xA0, (byte)0xA5, (byte)0x00, (byte)0x00, (byte)0x3F}
        };
    }
}
