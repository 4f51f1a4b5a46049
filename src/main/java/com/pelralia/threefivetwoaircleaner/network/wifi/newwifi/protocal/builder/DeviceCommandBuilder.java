/*
 * Builds the byte commands sent to an air-cleaner device, and each public method returns whatever
 * CleanerWifiCommandBuilder.assembleRequestDeviceCommand makes of its payload. Some builders make
 * a full frame themselves. makeDeviceHeader writes the start bytes and length, then come the
 * device type, two fixed bytes, the device's sequence number and the content, sometimes a
 * ByteUtils.sum byte, and makeDeviceCRC runs last because its CRC covers everything after the
 * start bytes. Other builders send a short body with a fixed prefix closed by
 * NetworkUtils.appendChecksum, and several take the choice as an index into a CommandCodes table
 * read from a Bundle. The timer command fills 8-byte groups through the three private assemble
 * helpers. Every builder that frames its own packet returns null for a null device.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.ByteUtils;
import com.pelralia.threefivetwoaircleaner.codec.HexUtils;
import com.pelralia.threefivetwoaircleaner.network.wifi.command.CommandCodes;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.OnOffMachineGroup;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.CleanerDeviceProtocol;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.CleanerWifiProtocol;
import com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner.RepetitionPeriodActivity;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

/**
 * 设备指令
 */

public class DeviceCommandBuilder extends CleanerWifiCommandBuilder {
    /**
     * Log tag shared by the Logger.log and Log.i calls in this class.
     */
    private static final String TAG = "DeviceCommandBuilder";

    /**
     * Packs one timer group's validity flag and weekday selection into a single byte at params[2 +
     * groupIndex * 8], written as an 8-digit binary string: the flag first, then one digit per
     * weekday.
     */
    private static void assembleRepeatTime(byte[] params, int groupIndex, boolean isValid, List<String> days) {
        // Y X0 X1 X2 X3 X4 X5 X6
        //Y=1 表示第 n 组开机定时功能有效            Y=0 表示第 n 组开机定时功能无效
        StringBuilder repeatGroup = new StringBuilder();
        if (isValid) {
            repeatGroup.append("1");
        } else {
            repeatGroup.append("0");
        }
        // Each pass of this loop appends exactly one digit, so the string always ends up 8 digits
        // long and fits in a byte.
        for (int z = 0; z < 7; z++) {
            if ((days != null) && (days.size() > 0)) {
                int daySize = days.size();
                String repeat = "0";
                boolean isHas = false;
                int hasCount = 0;
                String weekStr = "";
                // Digit order is WEEK_DAYS[5], [4], [3], [2], [1], [0], then [6], so WEEK_DAYS
                // needs at least 7 entries.
                if (z < 6) {
                    weekStr = RepetitionPeriodActivity.WEEK_DAYS[5 - z];
                } else {
                    weekStr = RepetitionPeriodActivity.WEEK_DAYS[z];
                }
                // Scans the selected days for weekStr and appends "1" on the first match, or "0"
                // once every entry has been checked without a match; null or empty entries never
                // match.
                for (int j = 0; j < daySize; j++) {
                    String str = days.get(j);
                    if (!TextUtils.isEmpty(str) && (str.equals(weekStr))) {
                        isHas = true;
                    } else {
                        isHas = false;
                    }
                    hasCount += 1;
                    if (isHas) {
                        repeat = "1";
                        repeatGroup.append(repeat);
                        break;
                    } else {
                        if (hasCount == daySize) {
                            repeat = "0";
                            repeatGroup.append(repeat);
                            break;
                        }
                    }
                }
            } else {
                // A null or empty day list gives seven "0" digits, so only the validity flag can
                // be set.
                repeatGroup.append("0");
            }
        }
        Logger.log(TAG, "重复设置的时间" + repeatGroup.toString());
        // Example: valid, with days holding WEEK_DAYS[5] and WEEK_DAYS[6], gives "11000001" = 193,
        // stored as byte 0xC1; for group 1 it lands at index 10.
        params[2 + groupIndex * 8] = (byte) (Integer.parseInt(repeatGroup.toString(), 2));
    }

    /**
     * Writes a group's start time as two bytes at offsets 3 and 4 of the group. The text before
     * and after ":" each goes through ByteUtils.hexToBytesStrict, and only the first byte of each
     * result is kept.
     */
    private static void assembleStartTime(byte[] params, int groupIndex, String startTime) {
        if (!TextUtils.isEmpty(startTime) && startTime.contains(":")) {
            String[] parts = startTime.split(":");
            Logger.log(TAG, "" + parts[0] + "" + parts[1]);
            params[3 + groupIndex * 8] = ByteUtils.hexToBytesStrict(parts[0])[0];
            params[4 + groupIndex * 8] = ByteUtils.hexToBytesStrict(parts[1])[0];
        } else {
            // A missing or colon-less time is stored as 0xFF 0xFF in both bytes.
            params[3 + groupIndex * 8] = (byte) 0xFF;
            params[4 + groupIndex * 8] = (byte) 0xFF;
        }
    }

    /**
     * Same conversion as assembleStartTime, but for the stop time at offsets 5 and 6 of the group,
     * with 0xFF 0xFF when the time is absent.
     */
    private static void assembleStopTime(byte[] params, int groupIndex, String stopTime) {
        if (!TextUtils.isEmpty(stopTime) && stopTime.contains(":")) {
            String[] parts = stopTime.split(":");
            Logger.log(TAG, "" + parts[0] + "" + parts[1]);
            params[5 + groupIndex * 8] = ByteUtils.hexToBytesStrict(parts[0])[0];
            params[6 + groupIndex * 8] = ByteUtils.hexToBytesStrict(parts[1])[0];
        } else {
            params[5 + groupIndex * 8] = (byte) 0xFF;
            params[6 + groupIndex * 8] = (byte) 0xFF;
        }
    }


    /**
     * Sends a 10-byte content block tagged 0x05 that carries the automatic minimum wind value,
     * wrapped in the framed layout with a sum byte and a CRC.
     */
    public static byte[] autoMinSpeedControlCommand(Device device, int autoMinWind) {

        if (device == null) {
            return null;
        }
        byte[] contentData;
        contentData = new byte[10];
        contentData[0] = 0x05;
        // The second content byte counts the bytes after the tag and itself: 10 - 2 = 8.
        contentData[1] = (byte) (contentData.length - 2);
        // The bytes returned by ByteUtils.intToBytes2 start at content index 2, and everything
        // after them up to index 9 is zero.
        byte[] wind = ByteUtils.intToBytes2(autoMinWind);
        for (int j = 2; j < wind.length + 2; j++) {
            contentData[j] = wind[j - 2];
        }
        for (int i = wind.length + 2; i < contentData.length; i++) {
            contentData[i] = 0;
        }
        // 23 bytes = 10 header bytes (0..9) + 10 content bytes (10..19) + sum byte (20) + CRC
        // (21..22).
        int contentLen = contentData.length + 13;
        byte[] aData = new byte[contentLen];
        makeDeviceHeader(aData);
        aData[4] = device.getDeviceType();
        aData[5] = 4;
        aData[6] = 11;
        // Only the low 16 bits of the sequence number are sent, high byte first; for example
        // 0x1234 becomes 0x12, 0x34.
        int packetSn = device.getCommandSequenceNumber();
        aData[7] = (byte) (packetSn >>> 8);
        aData[8] = (byte) packetSn;
        aData[9] = (byte) contentData.length;
        System.arraycopy(contentData, 0, aData, 10, contentData.length);
        // The content sum must be written before makeDeviceCRC, because the CRC range ends at
        // index length-3 and so includes this byte.
        aData[aData.length - 3] = ByteUtils.sum(contentData);
        makeDeviceCRC(aData);
        byte[] dados = CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, aData);
        Logger.log(TAG, "detectorModeControlCommand1:params " + HexUtils.toHex(dados, false));
        return dados;
    }

    /**
     * Builds a short body with no frame: the two DEVICE_HEADER bytes, status, door value, 0x00,
     * and a sixth byte left zero, then hands it to NetworkUtils.appendChecksum.
     */
    public static byte[] buildControlDeviceCommand(Device device, byte status, byte doorValue) {
        if (device == null) {
            return null;
        }
        byte[] bytes = new byte[6];
        bytes[0] = CleanerDeviceProtocol.DEVICE_HEADER[0];
        bytes[1] = CleanerDeviceProtocol.DEVICE_HEADER[1];
        bytes[2] = status;
        bytes[3] = doorValue;
        bytes[4] = 0x00;
        byte[] body = NetworkUtils.appendChecksum(bytes);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, body);
    }

    /**
     * 读取设备状态
     */
    public static byte[] buildReadDeviceStateCommand(Device device) {
        if (device == null) {
            return null;
        }
        // An empty payload: the read request consists only of what assembleRequestDeviceCommand
        // adds.
        byte[] aData;
        aData = new byte[0];
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, aData);
    }

    /**
     * 请求主机数据
     */
    public static byte[] confirmGetAirCleanerData(Device aDevice) {
        // Also an empty payload, but with no null check on the device here.
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(aDevice, new byte[]{});
    }

    /**
     * 查询黑灯状态
     */
    public static byte[] queryBlackLightMode(Device device) {
        // Fixed four-byte query with no parameters, finished by NetworkUtils.appendChecksum.
        byte[] contentData = new byte[]{
                (byte) 0xFA, (byte) 0xA4, 0x02, 0x01
        };
        contentData = NetworkUtils.appendChecksum(contentData);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, contentData);
    }

    public static byte[] queryBoxMessages(Device device) {
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, new byte[]{});
    }

    /**
     * 设置黑灯状态
     */
    public static byte[] setBlackLightMode(Device device, Bundle bundle) {
        // 0 maps to 0x00 and any other value maps to 0x01; Bundle.getInt returns 0 for a missing
        // key, so an absent value also sends 0x00.
        byte blackLightMode = bundle.getInt("blackLightMode") == 0 ? (byte) 0X00 : (byte) 0X01;
        byte[] contentData = new byte[]{
                (byte) 0xFA, (byte) 0xA3, 0x03, 0x01, blackLightMode
        };
        contentData = NetworkUtils.appendChecksum(contentData);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, contentData);
    }

    /**
     * 定时开关机
     *
     * @param isValid   定时是否有效
     * @param start     开机时间
     * @param cease     关机时间
     */
    public static byte[] openOrCloseMachineOnTime(Device device, List<OnOffMachineGroup> list,
                                                  boolean isValid, List<String> currTimes, String start, String cease) {
        if (device == null) {
            return null;
        }
        // 47 bytes = 10 header bytes + 34 content bytes (10..43) + sum byte (44) + CRC (45..46).
        int contentLen = 47;
        byte[] aData;
        aData = new byte[contentLen];
        makeDeviceHeader(aData);
        aData[4] = device.getDeviceType();
        aData[5] = 4;
        aData[6] = 11;
        int packetSn = device.getCommandSequenceNumber();
        aData[7] = (byte) (packetSn >>> 8);
        aData[8] = (byte) packetSn;
        // Content is tag 0x04, a count of 32, then four 8-byte timer groups starting at 2 + 8n:
        // repeat byte, start hour and minute, stop hour and minute, and three zero bytes.
        byte[] dData = new byte[34];
        dData[0] = 0x04;
        dData[1] = (byte) (dData.length - 2);
        int curIndex = 0;
        // Stored groups keep their list positions as slot numbers, so list entry i fills bytes 2 +
        // 8i through 9 + 8i.
        if (list != null && !list.isEmpty()) {
            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                OnOffMachineGroup mOnOffMachineGroup = list.get(i);
                // A null entry leaves its slot untouched, so its bytes stay zero from the array's
                // creation.
                if (mOnOffMachineGroup != null) {
                    assembleRepeatTime(dData, i, mOnOffMachineGroup.isValid(), mOnOffMachineGroup.getRepeatTime());
                    assembleStartTime(dData, i, mOnOffMachineGroup.getStartingUpTime());
                    assembleStopTime(dData, i, mOnOffMachineGroup.getPowerOffTime());
                    for (int j = 7 + (i * 8); j < (10 + (i * 8)); j++) {
                        dData[j] = 0;
                    }
                }
            }
            // The new group goes into the first slot after the stored ones.
            curIndex = listSize;
        }
        // With four stored groups every slot is taken, so the new group (isValid, currTimes,
        // start, cease) is not written at all.
        if (curIndex < 4) {
            assembleRepeatTime(dData, (curIndex), isValid, currTimes);
            assembleStartTime(dData, (curIndex), start);
            assembleStopTime(dData, (curIndex), cease);

            for (int j = 7 + curIndex * 8; j < (10 + curIndex * 8); j++) {
                dData[j] = 0;
            }
        }
        //多余的用0补齐
        for (int i = 10 + (curIndex * 8); i < dData.length; i++) {
            // Zeroing starts at the slot after the new group. For example, two stored groups fill
            // bytes 2..17, the new group takes 18..25, and bytes 26..33 are zeroed; with four
            // stored groups the loop starts at 42 and does nothing.
            dData[i] = 0;
        }
        aData[9] = (byte) dData.length;
        System.arraycopy(dData, 0, aData, 10, dData.length);
        // The sum is written before the CRC for the same reason as in autoMinSpeedControlCommand:
        // the CRC range covers index 44.
        aData[44] = ByteUtils.sum(dData);
        makeDeviceCRC(aData);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, aData);
    }

    /**
     * 15-byte frame whose three content bytes are the command and a 16-bit value. It has no sum
     * byte, so the CRC sits directly after the content at 13..14.
     */
    public static byte[] controlNewFanDeviceCommand(Device device, byte command, int value) {
        if (device == null) {
            return null;
        }
        int contentLen = 15;
        byte[] aData;
        aData = new byte[contentLen];
        makeDeviceHeader(aData);
        aData[4] = device.getDeviceType();
        aData[5] = 4;
        aData[6] = 2;
        int packetSn = device.getCommandSequenceNumber();
        aData[7] = (byte) (packetSn >>> 8);
        aData[8] = (byte) packetSn;
        aData[9] = 3;
        byte[] contentData = new byte[3];

        contentData[0] = command; //参数1
        // The value is sent high byte first and truncated to 16 bits; 300 = 0x012C becomes 0x01,
        // 0x2C. contentData only stages these bytes before they are copied into the frame.
        contentData[1] = (byte) (value >>> 8);  //参数2
        contentData[2] = (byte) value;  //参数2
        aData[10] = contentData[0]; //参数1
        aData[11] = contentData[1];    //参数2
        aData[12] = contentData[2];    //参数2
        makeDeviceCRC(aData);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, aData);
    }

    /**
     * 设备命令
     */
    public static byte[] controlDeviceCommand(Device device, byte command, byte value) {
        if (device == null) {
            return null;
        }
        int contentLen = 15;
        byte[] aData;
        aData = new byte[contentLen];
        makeDeviceHeader(aData);
        aData[4] = device.getDeviceType();
        aData[5] = 4;
        aData[6] = 2;
        int packetSn = device.getCommandSequenceNumber();
        aData[7] = (byte) (packetSn >>> 8);
        aData[8] = (byte) packetSn;
        aData[9] = 3;
        aData[10] = command;
        aData[11] = value;
        // Same layout as controlNewFanDeviceCommand, but the value is one byte, followed by a 0x00
        // filler.
        aData[12] = 0x00;
        makeDeviceCRC(aData);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, aData);
    }


    public static byte[] controlBoxCommand(Device device) {

        if (device == null) {
            return null;
        }
        // 12 bytes: 10 header bytes, with index 9 set to 0x01 as the only content, then the CRC at
        // 10..11.
        int contentLen = 12;
        byte[] aData;
        aData = new byte[contentLen];
        makeDeviceHeader(aData);
        aData[4] = device.getDeviceType();
        aData[5] = 4;
        aData[6] = 1;
        int packetSn = device.getCommandSequenceNumber();
        aData[7] = (byte) (packetSn >>> 8);
        aData[8] = (byte) packetSn;
        aData[9] = 0x01;
        makeDeviceCRC(aData);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, aData);
    }

    /**
     * 空气净化器净化模式
     */
    public static byte[] demandDetectorMode(Device device, byte mode) {
        if (device == null) {
            return null;
        }
        // 14 bytes: the mode is written twice (indices 10 and 11) after the byte 1 at index 9, and
        // the CRC goes at 12..13.
        int detectorLen = 14;
        byte[] mData;
        mData = new byte[detectorLen];
        makeDeviceHeader(mData);
        mData[4] = device.getDeviceType();
        mData[5] = 4;
        mData[6] = 12;
        int packetSn = device.getCommandSequenceNumber();
        mData[7] = (byte) (packetSn >>> 8);
        mData[8] = (byte) packetSn;
        mData[9] = 1;
        mData[10] = mode;
        mData[11] = mode;
        makeDeviceCRC(mData);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, mData);
    }

    public static byte[] demandDetectorMode1(Device device, byte mode) {
        if (device == null) {
            return null;
        }
        int detectorLen = 14;
        byte[] mData;
        mData = new byte[detectorLen];
        makeDeviceHeader(mData);
        mData[4] = device.getDeviceType();
        mData[5] = 4;
        mData[6] = 12;
        int packetSn = device.getCommandSequenceNumber();
        mData[7] = (byte) (packetSn >>> 8);
        mData[8] = (byte) packetSn;
        // The only difference from demandDetectorMode is this byte: 3 instead of 1.
        mData[9] = 3;
        mData[10] = mode;
        mData[11] = mode;
        makeDeviceCRC(mData);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, mData);
    }

    /**
     * 检测器模式控制
     *
     * @param stand  DETECOTR_MODE_STATUS 的下标
     */
    public static byte[] detectorModeControlCommand(Device device, int stand) {

        if (device == null) {
            return null;
        }
        byte[] contentData;
        contentData = new byte[10];
        contentData[0] = 0x03;
        contentData[1] = (byte) (contentData.length - 2);
        // stand must be a valid index into DETECOTR_MODE_STATUS, or the array lookup throws
        // ArrayIndexOutOfBoundsException.
        contentData[2] = CleanerWifiProtocol.DETECOTR_MODE_STATUS[stand];

        for (int i = 3; i < contentData.length; i++) {
            contentData[i] = 0;
        }
        // Same 23-byte framing as autoMinSpeedControlCommand, with the content tagged 0x03 instead
        // of 0x05.
        int contentLen = contentData.length + 13;
        byte[] aData = new byte[contentLen];
        makeDeviceHeader(aData);
        aData[4] = device.getDeviceType();
        aData[5] = 4;
        aData[6] = 11;
        int packetSn = device.getCommandSequenceNumber();
        aData[7] = (byte) (packetSn >>> 8);
        aData[8] = (byte) packetSn;
        aData[9] = (byte) contentData.length;
        System.arraycopy(contentData, 0, aData, 10, contentData.length);
        aData[aData.length - 3] = ByteUtils.sum(contentData);
        makeDeviceCRC(aData);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, aData);

    }

    /**
     * 制作设备 CRC，写入末尾两个字节
     */
    private static void makeDeviceCRC(byte[] data) {
        if (data == null) {
            return;
        }
        // The CRC covers the bytes from index 2 (the length) up to but not including the last two,
        // which receive the two result bytes; the frame must be complete before this call.
        byte[] calcData = Arrays.copyOfRange(data, 2, data.length - 2);
        byte[] crc2Bytes = ByteUtils.crc16(calcData, calcData.length);
        data[data.length - 2] = crc2Bytes[0];
        data[data.length - 1] = crc2Bytes[1];
    }

    /**
     * 制作设备头
     */
    private static void makeDeviceHeader(byte[] data) {
        if ((data == null) || (data.length < 4)) {
            return;
        }
        data[0] = CleanerWifiProtocol.PRO_DEVICE_STX[0];
        data[1] = CleanerWifiProtocol.PRO_DEVICE_STX[1];
        // The length counts every byte except the two start bytes and is stored high byte first; a
        // 15-byte frame gets 13 = 0x00, 0x0D.
        int len = data.length - 2;
        data[2] = (byte) (len >>> 8);
        data[3] = (byte) len;
    }

    /**
     * 求校验和
     */
    private static byte[] sumCheck(byte[] mByte_buf, int len) {
        // Adds every byte as an unsigned value into a long and returns its low len bytes, most
        // significant first.
        long sum = 0;
        byte[] out = new byte[len];
        for (byte b : mByte_buf) {
            long temp = b;
            // Adding 256 turns Java's signed byte into its unsigned value; for example -1 (0xFF)
            // counts as 255.
            if (temp < 0) {
                temp += 256;
            }
            sum += temp;
        }
        for (int i = 0; i < len; i++) {
            // Example: bytes {0xFF, 0x02} with len 2 sum to 257, which gives {0x01, 0x01}.
            out[len - i - 1] = (byte) ((sum >> (i * 8)) & 0xFF);
        }
        return out;
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static byte[] controlAirFilterSetleCommand(Device device, Bundle data) {
        if (device == null) {
            return null;
        }
        //滤网类型名称
        String name = data.getString("filterType");
        int totalLife = data.getInt("totalAge");
        //已用寿命
        int usedLife = data.getInt("usedAge");
        int chooseIndex = data.getInt("filterPosition");
        byte min = data.getByte("alarmStandard");
        // The bundle must hold "filterType": Bundle.getString returns null for a missing key, and
        // getBytes would then throw.
        byte[] bytes = name.getBytes(Charset.forName("UTF-8"));
        byte[] totalLifes = ByteUtils.intToBytes4(totalLife);
        byte[] usedLifes = ByteUtils.intToBytes4(usedLife);
        int filterLen = 43;
        byte[] mData;
        mData = new byte[filterLen];
        makeDeviceHeader(mData);
        mData[4] = device.getDeviceType();
        mData[5] = 4;
        mData[6] = 4;
        int packetSn = device.getCommandSequenceNumber();
        mData[7] = (byte) (packetSn >>> 8);
        mData[8] = (byte) packetSn;
        mData[9] = CommandCodes.filterCodes[chooseIndex];
        // At most 17 name bytes go into indices 10..26, so a shorter name leaves the remaining
        // bytes zero and a longer one is cut.
        System.arraycopy(bytes, 0, mData, 10, Math.min(bytes.length, 17));
        mData[27] = min;

        // Only elements 2 and 3 of each ByteUtils.intToBytes4 result are sent. Bytes 32..40 stay
        // zero, and the CRC takes 41..42 of the 43-byte frame.
        mData[28] = totalLifes[2];

        mData[29] = totalLifes[3];

        mData[30] = usedLifes[2];

        mData[31] = usedLifes[3];
        makeDeviceCRC(mData);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, mData);
    }

    /**
     * description:     standard of filter
     */
    public static byte[] controlAirFilterStandleCommand(Device device, int stand) {
        if (device == null) {
            return null;
        }
        int filterLen = 12;
        byte[] aData;
        aData = new byte[filterLen];
        makeDeviceHeader(aData);
        aData[4] = device.getDeviceType();
        aData[5] = 4;
        aData[6] = 3;
        int packetSn = device.getCommandSequenceNumber();
        aData[7] = (byte) (packetSn >>> 8);
        aData[8] = (byte) packetSn;
        // Only the low 8 bits of stand fit in the single content byte.
        aData[9] = (byte) stand;
        makeDeviceCRC(aData);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, aData);
    }

    /**
     * description:controlAirFilterSearch
     */
    public static byte[] controlAirFilterSearchCommand(Device device) {
        if (device == null) {
            return null;
        }
        int filterLen = 16;
        byte[] aData;
        aData = new byte[filterLen];
        makeDeviceHeader(aData);
        aData[4] = device.getDeviceType();
        aData[5] = 4;
        aData[6] = 6;
        int packetSn = device.getCommandSequenceNumber();
        aData[7] = (byte) (packetSn >>> 8);
        aData[8] = (byte) packetSn;
        // Five fixed content bytes at 9..13; the CRC follows at 14..15 of the 16-byte frame.
        aData[9] = (byte) 0xA5;
        aData[10] = (byte) 0xA0;
        aData[11] = (byte) 0x5B;
        aData[12] = (byte) 0;
        aData[13] = (byte) 0;
        makeDeviceCRC(aData);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, aData);
    }

    /**
     * 子锁控制
     */
    public static byte[] controlACChildLock(Device device, Bundle bundle) {
        // The childLock index selects the code from CommandCodes.childLockCodes, and an
        // out-of-range index throws. A missing key reads as 0, which picks the first code.
        int subIndex = bundle.getInt("childLock");
        byte code = CommandCodes.childLockCodes[subIndex];
        byte[] validCommand = new byte[]{
                (byte) 0xA5, (byte) 0xA0, (byte) 0x55, code, 0x00
        };
        byte[] deviceData = NetworkUtils.appendChecksum(validCommand);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, deviceData);
    }

    public static byte[] controlACTiming(Device device, Bundle bundle) {
        int time = bundle.getInt("timing");
        // Same five-byte shape as controlACChildLock, with 0x54 in the third byte and the code
        // from timerCodes.
        byte code = CommandCodes.timerCodes[time];
        byte[] validCommand = new byte[]{
                (byte) 0xA5, (byte) 0xA0, (byte) 0x54, code, 0x00
        };
        byte[] body = NetworkUtils.appendChecksum(validCommand);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, body);
    }

    /**
     * 风速选择命令
     */
    public static byte[] controlACWindGear(Device device, Bundle bundle) {
        int windIndex = bundle.getInt("windSpeed");
        // The windSpeed index picks from windSpeedCodes; the body differs from its neighbours only
        // in the third byte, 0x52.
        byte windCode = CommandCodes.windSpeedCodes[windIndex];
        byte[] validData = new byte[]{
                (byte) 0xA5, (byte) 0xA0, (byte) 0x52, windCode, 0x00
        };
        byte[] deviceData = NetworkUtils.appendChecksum(validData);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, deviceData);
    }

    /**
     * 模式控制
     */
    public static byte[] controlACMode(Device device, Bundle data) {
        int modeIndex = data.getInt("modeType");
        // The modeType index picks from modeCodes, with 0x51 in the third byte of the body.
        byte modeCode = CommandCodes.modeCodes[modeIndex];
        byte[] validCommand = new byte[]{
                (byte) 0xA5, (byte) 0xA0, (byte) 0x51, modeCode, 0x00
        };
        byte[] deviceData = NetworkUtils.appendChecksum(validCommand);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, deviceData);
    }

    /**
     * 开机关机控制
     */
    public static byte[] controlACOnOff(Device device, Bundle bundle) {
        int onoffValue = bundle.getInt("onOff");
        // The onOff index picks from onOffCodes, with 0x5e in the third byte.
        byte onCode = CommandCodes.onOffCodes[onoffValue];
        byte[] validOnoffCommand = new byte[]{
                (byte) 0xA5, (byte) 0xA0, (byte) 0x5e, onCode, 0x00
        };
        byte[] data = NetworkUtils.appendChecksum(validOnoffCommand);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, data);
    }

    /**
     * 配置连动
     */
    public static byte[] controlACLinkBox(Device device, Bundle data) {
        int mode = data.getInt("linkage");
        // The LINK_COMMANDS entry is passed on as it stands, with no checksum appended here,
        // unlike the neighbouring Bundle-driven builders.
        byte[] byteValue = CleanerDeviceProtocol.LINK_COMMANDS[mode];
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, byteValue);
    }

    /**
     * 控制灯亮
     */
    public static byte[] controlACLight(Device device, Bundle bundle) {
        int lightIndex = bundle.getInt("lightControl");
        // The lightControl index picks from lightCodes, with 0x56 in the third byte.
        byte lightCode = CommandCodes.lightCodes[lightIndex];
        byte[] lightCommand = new byte[]{
                (byte) 0xA5, (byte) 0xA0, (byte) 0x56, lightCode, 0x00
        };
        byte[] data = NetworkUtils.appendChecksum(lightCommand);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, data);
    }

    /**
     * 设置滤网
     */
    public static byte[] controlACFilter(Device device, Bundle bundle) {
        int filterPosition = bundle.getInt("filterPosition");
        // The filterPosition index picks from filterCodes, with 0x57 in the third byte.
        byte filterCode = CommandCodes.filterCodes[filterPosition];
        byte[] filterCommand = new byte[]{
                (byte) 0xA5, (byte) 0xA0, (byte) 0x57, filterCode, 0x00
        };
        byte[] data = NetworkUtils.appendChecksum(filterCommand);
        Log.i(TAG, "");
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, data);
    }

    /**
     * PTC 控制
     */
    public static byte[] controlACptc(Device device, Bundle bundle) {
        int filterPosition = bundle.getInt("");
        // The index picks from ptcCodes, with 0x53 in the third byte of the body.
        byte filterCode = CommandCodes.ptcCodes[filterPosition];
        byte[] validFilterCode = new byte[]{
                (byte) 0xA5, (byte) 0xA0, (byte) 0x53, filterCode, 0x00
        };
        byte[] filterCommand = NetworkUtils.appendChecksum(validFilterCode);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, filterCommand);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static byte[] sendSnCodeToDevice(Device device, Bundle bundle) {
        String name = bundle.getString("filterType");
        int totalAge = bundle.getInt("totalAge");
        int usedAge = bundle.getInt("usedAge");
        byte aGoalCode = CommandCodes.filterCodes[bundle.getInt("filterPosition")];
        byte standand = bundle.getByte("alarmStandard");
        byte[] bytes = name.getBytes(Charset.forName("UTF-8"));
        byte[] totalAgeBytes = ByteUtils.intToBytes4(totalAge);
        byte[] usedAgeBytes = ByteUtils.intToBytes4(usedAge);
        // 29-byte body: a5 a3, 17 name bytes at 2..18, the filter code, the alarm standard, two
        // bytes of each age, and four zero bytes, closed by NetworkUtils.appendChecksum.
        byte[] filterGoal = new byte[29];
        filterGoal[0] = (byte) 0xa5;
        filterGoal[1] = (byte) 0xa3;
        // Exactly 17 bytes are copied, so the name must encode to at least 17 UTF-8 bytes or
        // arraycopy throws; any longer name is cut.
        System.arraycopy(bytes, 0, filterGoal, 2, 17);
        filterGoal[19] = aGoalCode;
        filterGoal[20] = standand;
        // As in controlAirFilterSetleCommand, only elements 2 and 3 of each ByteUtils.intToBytes4
        // result are sent.
        filterGoal[21] = totalAgeBytes[2];
        filterGoal[22] = totalAgeBytes[3];
        filterGoal[23] = usedAgeBytes[2];
        filterGoal[24] = usedAgeBytes[3];
        filterGoal[25] = (byte) 0;
        filterGoal[26] = (byte) 0;
        filterGoal[27] = (byte) 0;
        filterGoal[28] = (byte) 0;
        Log.i(TAG, "" + name);
        byte[] deviceData = NetworkUtils.appendChecksum(filterGoal);
        return CleanerWifiCommandBuilder.assembleRequestDeviceCommand(device, deviceData);
    }
}
