/*
 * Decodes raw frames from an air cleaner into the Device that DeviceCollection holds for the given
 * id. parse first passes every frame of at least 7 bytes to parseTimerGroups, which acts only on
 * timer-group query replies. It then looks only at frames whose second byte is 0x5A. Two fixed
 * 7-byte patterns post "AddSend" or "AddSuccess" on RxBus. A 33-byte status frame starting 0x5A
 * 0xA1 updates mode, fan speed, timer, switches, PM2.5 and cumulative counters, reading each
 * number as a big-endian byte pair, and also raises TCP or UDP connection events and feeds PM2.5
 * to DevicePmHolder.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.parser;

import android.text.TextUtils;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.codec.ByteUtils;
import com.pelralia.threefivetwoaircleaner.codec.HexUtils;
import com.pelralia.threefivetwoaircleaner.event.model.DeviceConnectionEvent;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.OnOffMachineGroup;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.store.db.DevicePmHolder;
import com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner.RepetitionPeriodActivity;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.RxBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AirCleanerDataParser {
    /**
     * Frames for an unknown device id, and frames shorter than 7 bytes, are dropped before any
     * index is read; isTcp decides which connection event is raised and when PM2.5 is recorded.
     */
    public static void parse(byte[] data, long did, boolean isTcp) {
        Device device = DeviceCollection.getInstance().getDevice(did);

        if (null == device) {
            return;
        }
        if (data == null || data.length < 7) {
            return;
        }

        // Timer parsing runs before the 0x5A test, so a timer-group reply is handled whatever its
        // second byte holds.
        parseTimerGroups(data, device);
        if (data[1] != 0x5A) {
            return;
        }

        //发送添加信号
        if (data[1] == 0x5A && data[2] == (byte) 0xAA && data[3] == 0x55 && data[4] == 0x55
                && data[5] == 0x22 && data[6] == (byte) 0x88) {
            RxBus.getInstance().post("AddSend");
        }

        //接受添加成功信号
        if (data[1] == 0x5A && data[2] == (byte) 0xAA && data[3] == 0x33 && data[4] == 0x55
                && data[5] == 0x22 && data[6] == (byte) 0x88) {
            RxBus.getInstance().post("AddSuccess");
        }

        //解析设备发送的33个字节数据
        if (data[1] == 0x5A && data[2] == (byte) 0xA1) {
            if (data.length != 33) { //check data packet length
                return;
            }

            // A connection event is queued only when the device is not yet marked online (TCP) or
            // locally connected (UDP), so repeated status frames do not repeat the event.
            if (isTcp) {
                if (!device.isOnline()) {
                    CommonEventManager.getInstance().dispatchEvent(new DeviceConnectionEvent(did, DeviceConnectionEvent.ConnectionCode.TCP_ACCESSIBLE));
                }
            } else {
                if (!device.isLocalConnect()) {
                    CommonEventManager.getInstance().dispatchEvent(new DeviceConnectionEvent(did, DeviceConnectionEvent.ConnectionCode.UDP_ACCESSIBLE));
                }
            }

            device.setDeviceStateSynchronized();

            // The low nibble of byte 3 is the mode and the high nibble is the filter type, so 0x13
            // gives mode 3 and filter 1; values outside the listed cases leave the previous
            // setting untouched, and the same holds in every switch below.
            switch (data[3] & 0x0F) {
                case 0x01:
                    device.setAcMode(0x01);
                    break;
                case 0x02:
                    device.setAcMode(0x02);
                    break;
                case 0x03:
                    device.setAcMode(0x03);
                    break;
                case 0x04:
                    device.setAcMode(0x04);
                    break;
                case 0x05:
                    device.setAcMode(0x05);
                    break;
            }

            switch ((data[3] & 0xF0) >> 4) {
                case 0x00:
                    device.setFilterType(0x00);
                    break;
                case 0x01:
                    device.setFilterType(0x01);
                    break;
                case 0x02:
                    device.setFilterType(0x02);
                    break;
            }

            switch (data[4]) {
                case 0x01:
                    device.setAcWindSpeed(0x01);
                    break;
                case 0x02:
                    device.setAcWindSpeed(0x02);
                    break;
                case 0x03:
                    device.setAcWindSpeed(0x03);
                    break;
                case 0x04:
                    device.setAcWindSpeed(0x04);
                    break;
                case 0x05:
                    device.setAcWindSpeed(0x05);
                    break;
                case 0x06:
                    device.setAcWindSpeed(0x06);
                    break;
            }
            switch (data[5]) {
                case 0x00:
                    device.setAcTimer(0x00);
                    break;
                case 0x01:
                    device.setAcTimer(0x01);
                    break;
                case 0x02:
                    device.setAcTimer(0x02);
                    break;
                case 0x03:
                    device.setAcTimer(0x03);
                    break;
                case 0x05:
                    device.setAcTimer(0x05);
                    break;
                case 0x08:
                    device.setAcTimer(0x08);
                    break;
            }

            switch (data[6]) {
                case 0x01:
                    device.setAcAirQuality(0x01);
                    break;
                case 0x02:
                    device.setAcAirQuality(0x02);
                    break;
                case 0x03:
                    device.setAcAirQuality(0x03);
                    break;
            }

            // 0x11 turns child lock on, while light and power are inverted: 0x00 stores 1 and 0x11
            // stores 0. Any other byte keeps the old value.
            switch (data[7]) {
                case 0x00:
                    device.setAcChildLock(0x00);
                    break;
                case 0x11:
                    device.setAcChildLock(0x01);
                    break;
            }
            switch (data[8]) {
                case 0x00:
                    device.setAcLightState(0x01);
                    break;
                case 0x11:
                    device.setAcLightState(0x00);
                    break;
            }
            switch (data[9]) {
                case 0x00:
                    device.setAcSwitchState(0x01);
                    break;
                case 0x11:
                    device.setAcSwitchState(0x00);
                    break;
            }
            //剩余时间
            device.setAcLastTimer(Integer.parseInt(ByteUtils.toHexByte(data[10]), 16) * 256 +
                    Integer.parseInt(ByteUtils.toHexByte(data[11]), 16));
            //PM2.5值
            int pm = Integer.parseInt(ByteUtils.toHexByte(data[12]), 16) * 256 + Integer.parseInt(ByteUtils.toHexByte(data[13]), 16);
            // PM2.5 is byte 12 times 256 plus byte 13, so 0x00 0x4B gives 75; the remaining time
            // above combines bytes 10 and 11 the same way.
            device.setPm(pm);
            /***
             * 本地连接接收PM2.5数据处理
             */
            if (device.getAcSwitchState() == 1) {
                // PM2.5 is recorded by MAC address only while the switch state is 1. Over TCP it
                // is always recorded, and over UDP only when the device isn't online, so a device
                // reachable both ways feeds the holder from TCP frames alone.
                if ((isTcp || device.isOnline()) && isTcp) {
                    DevicePmHolder.getsInstance().upDatePm(device.getMacAddress(), pm);
                } else if (!isTcp && !device.isOnline()) {
                    DevicePmHolder.getsInstance().upDatePm(device.getMacAddress(), pm);
                }
            }
            int airCleanerTotalOnlineTime = Integer.parseInt(ByteUtils.toHexByte(data[19]), 16) * 256 +
                    Integer.parseInt(ByteUtils.toHexByte(data[20]), 16);
            // Online-time readings from bytes 19 and 20 that are above 0xFE23, or from 10001 up to
            // 0xFDE7, are stored as 0; for example 12000 becomes 0, while 9000 and 0xFDF0 are
            // kept.
            if (airCleanerTotalOnlineTime > 0xFE23 || (airCleanerTotalOnlineTime > 10000 &&
                    airCleanerTotalOnlineTime < 0xFDE8)) {

                airCleanerTotalOnlineTime = 0;
            }
            device.setTotalOnlineTime(airCleanerTotalOnlineTime);

            //原始累计值
            int airTotal = Integer.parseInt(ByteUtils.toHexByte(data[22]), 16) * 256 +
                    Integer.parseInt(ByteUtils.toHexByte(data[23]), 16);
            // Byte 21 is a power-of-ten scale for the pair in bytes 22 and 23: 0 to 3 multiply by
            // 1, 10, 100 or 1000, and any other value leaves the raw number. For example, scale 2
            // with 0x01 0x2C stores 30000.
            if (data[21] == 0x00) {
                airTotal = airTotal * 1;
            } else if (data[21] == 0x01) {
                airTotal = airTotal * 10;
            } else if (data[21] == 0x02) {
                airTotal = airTotal * 100;
            } else if (data[21] == 0x03) {
                airTotal = airTotal * 1000;
            }
            device.setAirTotalValue(airTotal);
            //累计净化值
            int totalAirPurification = Integer.parseInt(ByteUtils.toHexByte(data[25]), 16) * 256 +
                    Integer.parseInt(ByteUtils.toHexByte(data[26]), 16);
            // The purification total is scaled the same way, with byte 24 as the scale and bytes
            // 25 and 26 as the value.
            if (data[24] == 0x00) {
                totalAirPurification = totalAirPurification * 1;
            } else if (data[24] == 0x01) {
                totalAirPurification = totalAirPurification * 10;
            } else if (data[24] == 0x02) {
                totalAirPurification = totalAirPurification * 100;
            } else if (data[24] == 0x03) {
                totalAirPurification = totalAirPurification * 1000;
            }
            device.setTotalAirPurificationValue(totalAirPurification);
            device.setLinkage(data[27]);
        }
    }

    /**
     * 从主板查询定时开关机组信息回复数据中解析出定时开关机组信息
     *
     * @param data   主板回复数据
     * @param device 设备对象
     */
    private static void parseTimerGroups(byte[] data, Device device) {
        // Only a reply with 0x84 at byte 6, 0x0C at byte 7 and 0x04 at byte 11 counts as a
        // timer-group reply. Its four groups are 8-byte records starting at index 13, so group i
        // spans indexes 13+8i to 20+8i; group 3, for example, covers 37 to 44.
        if (data.length < 37 || data[6] != (byte) 0x84 || data[7] != 0x0C || data[11] != 0x04) {
            return;
        }
        Log.d("AirCleanerDataParser", "设置定时查询的应答的解析");
        int groupNum = 4;//定时组个数
        List<OnOffMachineGroup> timerGroups = new ArrayList<>(groupNum);
        for (int i = 0; i < groupNum; i++) {
            //每个组的起始数据索引位置
            int srcBeginIndex = 13 + i * 8;
            int srcEndIndex = srcBeginIndex + 8;

            byte[] byteItem = null;
            //copyOfRange函数要求Android API 9以上，Java 6以上
            byteItem = Arrays.copyOfRange(data, srcBeginIndex, srcEndIndex);
            Log.d("AirCleanerDataParser", "第" + i + "定时组字节数据" + HexUtils.toHex(byteItem, true));

            if (byteItem == null) {
                continue;
            }

            // A record whose first six bytes are zero, or whose four time bytes are all 0xFF, is
            // treated as an empty slot and left out of the list, so fewer than four groups may be
            // stored.
            boolean areAllBytesZero = false;
            if (byteItem[0] == 0x00 && byteItem[1] == 0x00 && byteItem[2] == 0x00
                    && byteItem[3] == 0x00 && byteItem[4] == 0x00 && byteItem[5] == 0x00) {
                areAllBytesZero = true;
            }

            boolean areAllBytesFF = false;
            if (byteItem[1] == (byte) 0xFF && byteItem[2] == (byte) 0xFF
                    && byteItem[3] == (byte) 0xFF && byteItem[4] == (byte) 0xFF) {
                areAllBytesFF = true;
            }
            //无效日期也是不需要解析的，直接过滤掉
            if (areAllBytesZero || areAllBytesFF) {
                continue;
            }

            OnOffMachineGroup timer = new OnOffMachineGroup();
            List<String> repeats = new ArrayList<>();
            String startUpTime = null;
            String shutDownTime = null;
            //重复模式字节
            byte repeatByte = byteItem[0];
            // In the repeat byte, bit 0 maps to WEEK_DAYS[6], bits 1 to 6 map to WEEK_DAYS[0..5],
            // and bit 7 sets the valid flag; 0x83 yields WEEK_DAYS[6] and WEEK_DAYS[0] with valid
            // true. A zero byte leaves both the repeats and validity at the OnOffMachineGroup
            // defaults.
            if (repeatByte != 0) {
                String repeatStr = null;
                for (int p = 0; p < 8; p++) {
                    if (p == 7) {
                        repeatStr = null;
                        timer.setValid(ByteUtils.isBitSet(repeatByte, p));
                        break;
                    } else if (p == 0) {
                        //注意：协议从低位至高位依次是：星期日、星期一、、、、星期六
                        if (ByteUtils.isBitSet(repeatByte, p)) {
                            repeatStr = RepetitionPeriodActivity.WEEK_DAYS[6];
                        } else {
                            repeatStr = null;
                        }
                    } else {
                        if (ByteUtils.isBitSet(repeatByte, p)) {
                            repeatStr = RepetitionPeriodActivity.WEEK_DAYS[p - 1];
                        } else {
                            repeatStr = null;
                        }
                    }
                    if (!TextUtils.isEmpty(repeatStr)) {
                        repeats.add(repeatStr);
                    }
                }
                timer.setRepeatTime(repeats);
            }

            //开机时间
            byte startUpByteHour = byteItem[1];
            String startUpHour = null;
            // The hour and minute bytes are each turned into text by HexUtils.toHexByte and joined
            // with a colon; 0xFF in either byte leaves the start time unset.
            if (startUpByteHour != (byte) 0xFF) {
                startUpHour = HexUtils.toHexByte(startUpByteHour, false);
            }
            byte startUpByteMinute = byteItem[2];
            String startUpMinutes = null;
            if (startUpByteMinute != (byte) 0xFF) {
                startUpMinutes = HexUtils.toHexByte(startUpByteMinute, false);
            }

            if (!TextUtils.isEmpty(startUpHour) && !TextUtils.isEmpty(startUpMinutes)) {
                startUpTime = startUpHour + ":" + startUpMinutes;
                timer.setStartingUpTime(startUpTime);
            }


            //关机时间
            byte shutDownByteHour = byteItem[3];
            String shutDownHour = null;
            if (shutDownByteHour != (byte) 0xFF) {
                shutDownHour = HexUtils.toHexByte(shutDownByteHour, false);
            }
            byte shutDownByteMinute = byteItem[4];
            String shutDownMinutes = null;
            if (shutDownByteMinute != (byte) 0xFF) {
                shutDownMinutes = HexUtils.toHexByte(shutDownByteMinute, false);
            }
            // The power-off time follows the same rule, using bytes 3 and 4 of the record.
            if (!TextUtils.isEmpty(shutDownHour) && !TextUtils.isEmpty(shutDownMinutes)) {
                shutDownTime = shutDownHour + ":" + shutDownMinutes;
                timer.setPowerOffTime(shutDownTime);
            }

            Logger.d("AirCleanerDataParser", "查询定时开关机组信息：" + timer.toString());
            timerGroups.add(timer);
        }

        // The new list replaces any earlier groups, and the update flag is set only after the list
        // is in place.
        device.setOnOffMachineGroups(timerGroups);
        device.setOnOffMachineGroupUpdate(true);
    }
}
