/*
 * Decodes frames received from a purifier and writes the decoded values onto the matching Device
 * held in DeviceCollection. parseStatusFrame first passes every frame to parseQueryResponse, which
 * handles parameter-query replies: detector mode, timer groups and filter warning. It then handles
 * full status frames: length, header and CRC checks, a connection event when the link state
 * changes, then mode, fan, timer, PM, running time and air volumes. Both paths change only the
 * Device object and DevicePmHolder, and they return nothing.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.parser;

import android.text.TextUtils;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.codec.ByteUtils;
import com.pelralia.threefivetwoaircleaner.codec.HexUtils;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.event.model.DeviceConnectionEvent;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.OnOffMachineGroup;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.store.db.DevicePmHolder;
import com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner.RepetitionPeriodActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 空气净化器状态帧，状态的解析处理
 */

public class Air50StatusParser {


    /**
     * 解析查询相关的帧
     *
     * @param recv 接收到的数据
     */
    public static void parseStatusFrame(byte[] recv, long deviceId, boolean isTCP) {
        // The device must already be registered; frames for unknown ids are dropped before any
        // parsing.
        Device device = DeviceCollection.getInstance().getDevice(deviceId);
        if (null == device) {

            return;
        }
        if (null == recv) return;
        //解析查询的回复报文
        parseQueryResponse(recv, device);

        // Query replies carry 0x84 0x0C at bytes 6–7 and so always fail this check, which means a
        // frame updates either the query fields or the status fields, never both. Status frames
        // need at least 39 bytes and bytes 6–7 equal to 0x84 0x02 or 0x03 0x02.
        if (recv.length < 39 || !((recv[6] == (byte) 0x84 &&
                recv[7] == (byte) 0x02) || (recv[6] == (byte) 0x03 && recv[7] == (byte) 0x02))) return;
        //解析主机的状态数据
        byte[] copyByte = Arrays.copyOfRange(recv, 3,
                recv.length - 2);
        // The CRC covers bytes 3 through length-3, i.e. everything after the first three bytes
        // except the two trailing CRC bytes. crc16Check[0] must equal the second-to-last byte and
        // crc16Check[1] the last byte, otherwise the frame is ignored.
        byte[] crc16Check = ByteUtils.crc16(copyByte, copyByte.length);
        if (crc16Check[0] != recv[recv.length - 2] ||
                crc16Check[1] != recv[recv.length - 1])
            return;
        // Events are sent only on a state change: TCP_ACCESSIBLE when the device is not yet
        // online, UDP_ACCESSIBLE when it is not yet locally connected.
        if (isTCP) {
            if (!device.isOnline()) {
                CommonEventManager.getInstance().dispatchEvent(
                        new DeviceConnectionEvent(deviceId, DeviceConnectionEvent.ConnectionCode.TCP_ACCESSIBLE));
            }
        } else {
            // 如果当前状态为不在线  //再去更改设备的状态
            if (!device.isLocalConnect()) {
                CommonEventManager.getInstance().dispatchEvent(
                        new DeviceConnectionEvent(deviceId, DeviceConnectionEvent.ConnectionCode.UDP_ACCESSIBLE));
            }
        }
        //解析这回复码
        copyByte = Arrays.copyOfRange(recv, 8, recv.length - 2);
        // 赋值设备接通电源，同步
        device.setDeviceStateSynchronized();

        //机器的工作状态
        switch (0x0f & copyByte[3]) {
            // copyByte now starts at recv[8], so copyByte[k] is recv[8 + k]. The low nibble of
            // copyByte[3] sets modes 1–5, and any other value leaves the previous mode in place.
            case 0x01:
                device.setAcMode(1);
                break;
            case 0x02:
                device.setAcMode(2);
                break;

            case 0x03:
                device.setAcMode(3);
                break;
            case 0x04:

                device.setAcMode(4);
                break;
            case 0x05:
                device.setAcMode(5);
                break;
            default:
                break;
        }
        //过滤网的滤芯状态
        int filterType = 0xf0 & copyByte[3];
        // The high nibble gives the filter type. Only 1 and 2 are kept; anything else becomes 0.
        // Example: copyByte[3] = 0x23 gives mode 3 and filter type 2.
        switch (filterType >> 4) {
            case 0:
            default:
                device.setFilterType(0);
                break;
            case 1:
                device.setFilterType(1);
                break;
            case 2:
                device.setFilterType(2);
                break;
        }

        // In this and the following switches, unlisted byte values leave the stored setting
        // unchanged. Wind speed accepts 1–6.
        switch (copyByte[4]) {
            case 0x01:
                device.setAcWindSpeed(1);
                break;
            case 0x02:
                device.setAcWindSpeed(2);
                break;
            case 0x03:

                device.setAcWindSpeed(3);
                break;
            case 0x04:
                device.setAcWindSpeed(4);
                break;
            case 0x05:
                device.setAcWindSpeed(5);
                break;
            case 0x06:
                device.setAcWindSpeed(6);
                break;
        }
        // Only timer codes 0, 1, 2, 3, 5 and 8 are recognised.
        switch (copyByte[5]) {
            case 0x00:
                device.setAcTimer(0);
                break;
            case 0x01:
                device.setAcTimer(1);
                break;
            case 0x02:
                device.setAcTimer(2);
                break;
            case 0x03:
                device.setAcTimer(3);
                break;
            case 0x05:
                device.setAcTimer(5);
                break;
            case 0x08:
                device.setAcTimer(8);
                break;
        }
        // 空气质量等级
        switch (copyByte[6]) {
            case 0x01:
                device.setAcAirQuality(1);
                break;
            case 0x02:
                device.setAcAirQuality(2);
                break;
            case 0x03:
                device.setAcAirQuality(3);
                break;
        }
        // Child lock, light and power use inverted flags: 0x00 stores 1 and 0x11 stores 0.
        switch (copyByte[7]) {
            case 0x00:
                device.setAcChildLock(1);
                break;
            case 0x11:
                device.setAcChildLock(0);
                break;
        }
        switch (copyByte[8]) {
            case 0x00:
                device.setAcLightState(1);
                break;
            case 0x11:
                device.setAcLightState(0);
                break;
        }

        switch (copyByte[9]) {
            case 0x00:
                //开机
                device.setAcSwitchState(1);
                break;
            case 0x11:

                //关机
                device.setAcSwitchState(0);

                break;

        }

        //剩余定时时长

        device.setAcLastTimer(Integer.parseInt(ByteUtils.toHexByte(copyByte[10]), 16) * 256 +
                Integer.parseInt(ByteUtils.toHexByte(copyByte[11]), 16));
        //获取pm2.5的值
        int pm = Integer.parseInt(ByteUtils.toHexByte(copyByte[12]), 16) * 256 +
                Integer.parseInt(ByteUtils.toHexByte(copyByte[13]), 16);
        // The remaining timer and PM are each two bytes combined as high * 256 + low, each byte
        // parsed in base 16 from ByteUtils.toHexByte's text. If the parses give 1 and 44, the
        // value is 300.
        device.setPm(pm);
        // The PM holder is updated for every TCP frame, but for UDP frames only while the device
        // is not online.
        if (!isTCP && !device.isOnline()) {
            // 更新pm的值
            DevicePmHolder.getsInstance().upDatePm(device.getMacAddress(), pm);
        }else if(isTCP){
            DevicePmHolder.getsInstance().upDatePm(device.getMacAddress(), pm);
        }

        //机器总运行时间
        int totalOnlineTime = Integer.parseInt(ByteUtils.toHexByte(copyByte[19]), 16) * 256 +
                Integer.parseInt(ByteUtils.toHexByte(copyByte[20]), 16);
        // Only readings of 0–10000 and 65000–65059 are kept; anything else is stored as 0.
        // Example: 12000 becomes 0, while 65010 is kept.
        if (totalOnlineTime > 65059 || (totalOnlineTime > 10000 && totalOnlineTime < 65000)) {

            device.setTotalOnlineTime(0);
        } else {
            device.setTotalOnlineTime(totalOnlineTime);
        }

        //累计空气量，字节21为倍率，字节22-23为数值
        int total = Integer.parseInt(ByteUtils.toHexByte(copyByte[22]), 16) * 256 +
                Integer.parseInt(ByteUtils.toHexByte(copyByte[23]), 16);
        // copyByte[21] is a power-of-ten exponent. Values 0–3 multiply the reading by 1, 10, 100
        // or 1000, and any other value leaves the raw reading. Example: exponent 2 with raw 150
        // gives 15000.
        if (copyByte[21] == 0) {
            total = total * 1;
        } else if (copyByte[21] == 1) {
            total = total * 10;
        } else if (copyByte[21] == 2) {
            total = total * 100;
        } else if (copyByte[21] == 3) {
            total = total * 1000;
        }
        device.setAirTotalValue(total);
        // Purified volume uses the same scheme, with the raw value in bytes 25–26 and the exponent
        // in byte 24.
        int purifyAir = Integer.parseInt(ByteUtils.toHexByte(copyByte[25]), 16) * 256 +
                Integer.parseInt(ByteUtils.toHexByte(copyByte[26]), 16);
        if (copyByte[24] == 0) {
            purifyAir = purifyAir * 1;
        } else if (copyByte[24] == 1) {
            purifyAir = purifyAir * 10;
        } else if (copyByte[24] == 2) {
            purifyAir = purifyAir * 100;
        } else if (copyByte[24] == 3) {
            purifyAir = purifyAir * 1000;
        }
        //累计净化空气量
        device.setTotalAirPurificationValue(purifyAir);
        //联动字节
        if (copyByte.length > 29) {
            device.setLinkage(copyByte[29]);
        }
    }

    /**
     * 解析参数查询的应答
     *
     */
    private static void parseQueryResponse(byte[] recv, Device device) {
        // Only parameter-query replies, with 0x84 0x0C at bytes 6–7, are handled. Byte 11 selects
        // the parameter, and its data begins at byte 13.
        if ((recv[6] != (byte) 0x84 || recv[7] != (byte) 0x0c))
            return;
        if (recv[11] == 0x03)//解析检测仪模式参数查询的返回
        {
            android.util.Log.d("AirCleaner50DataParser", "检测仪模式参数查询的应答的解析");
            // Detector mode counts as open only when the byte is exactly 0x01.
            device.setDetectorModeOpen(recv[13] == 0x01);
        } else if (recv[11] == (byte) 0x04) { // 解析定时查询的回复
            android.util.Log.d("AirCleaner50DataParser", "设置定时查询的应答的解析");
            // Four timer groups of 8 bytes follow from byte 13, so group i spans recv[13 + 8i] to
            // recv[20 + 8i]. The reply must therefore reach at least byte 44.
            List<OnOffMachineGroup> onOffMachineGroupList = new ArrayList<>(4);
            for (int i = 0; i < 4; i++) {
                byte[] groupItem = Arrays.copyOfRange(recv, 13 + i * 8, 21 + i * 8);
                android.util.Log.d("AirCleaner50DataParser", "第" + i + "定时组字节数据"
                        + HexUtils.toHex(groupItem, true));
                if (groupItem == null) {
                    continue;
                }
                boolean areAllBytesZero = false;//没有设置的定时时间值
                // A group counts as unset and is skipped when bytes 0–5 are all zero, or when the
                // start and power-off hours and minutes are all 0xFF. The list can therefore hold
                // fewer than four entries.
                areAllBytesZero = groupItem[0] == 0x00 && groupItem[1] == 0x00 && groupItem[2] == 0x00 && groupItem[3] == 0x00 && groupItem[4] == 0x00 && groupItem[5] == 0x00;
                boolean areAllBytesFF = false;
                areAllBytesFF = groupItem[1] ==  (byte)0xff && groupItem[2] ==  (byte)0xff && groupItem[3] ==  (byte)0xff && groupItem[4] ==  (byte)0xff;
                if (areAllBytesZero || areAllBytesFF) {
                    continue;
                }
                OnOffMachineGroup groupItemEntity = new OnOffMachineGroup();
                List<String> repeatTimeList = new ArrayList<>();
                // Byte 0 is a bitmask: bit 7 is the valid flag, bit 0 maps to WEEK_DAYS[6], and
                // bits 1–6 map to WEEK_DAYS[0]–WEEK_DAYS[5]. Example: 0x83 sets valid and adds
                // WEEK_DAYS[6] then WEEK_DAYS[0]. When byte 0 is zero, neither the valid flag nor
                // the repeat days are set.
                if (groupItem[0] != 0x00) {
                    for (int j = 0; j < 8; j++) {
                        if (j == 7) {//最高位
                            boolean valid;//bit7 :该定时组是否有效
                            valid = ByteUtils.isBitSet(groupItem[0], j);
                            groupItemEntity.setValid(valid);
                            break;
                        }
                        String weekDay = null;
                        if (j == 0) {
                            if (ByteUtils.isBitSet(groupItem[0], j)) {
                                weekDay = RepetitionPeriodActivity.WEEK_DAYS[6];// 星期天
                            }
                        } else {
                            if (ByteUtils.isBitSet(groupItem[0], j)) {
                                weekDay = RepetitionPeriodActivity.WEEK_DAYS[j - 1];
                            }
                        }
                        if (!TextUtils.isEmpty(weekDay)) {
                            repeatTimeList.add(weekDay);
                        }
                    }
                    groupItemEntity.setRepeatTime(repeatTimeList);
                }
                String startupHour = null;
                String startupMinute = null;
                String poweroffHour = null;
                String poweroffMinute = null;
                // 0xFF marks an unset hour or minute. A time string is built only when both halves
                // are present, as the two HexUtils.toHexByte texts joined by a colon.
                if (groupItem[1] != (byte)0xFF) {
                    startupHour = HexUtils.toHexByte(groupItem[1],false);
                }
                if (groupItem[2] != (byte)0xFF) {
                    startupMinute = HexUtils.toHexByte(groupItem[2],false);
                }
                if (!TextUtils.isEmpty(startupHour) && !TextUtils.isEmpty(startupMinute)) {
                    groupItemEntity.setStartingUpTime(startupHour + ":" + startupMinute);
                }
                if (groupItem[3] != (byte)0xFF) {
                    poweroffHour = HexUtils.toHexByte(groupItem[3],false);
                }
                if (groupItem[4] != (byte)0xFF) {
                    poweroffMinute = HexUtils.toHexByte(groupItem[4],false);
                }

                if (!TextUtils.isEmpty(poweroffHour) && !TextUtils.isEmpty(poweroffMinute)) {
                    groupItemEntity.setPowerOffTime(poweroffHour + ":" + poweroffMinute);
                }
                Logger.log("AirCleaner50DataParser", "查询定时开关机组信息：" + groupItemEntity.toString());
                onOffMachineGroupList.add(groupItemEntity);
            }
            // The new list replaces the device's groups entirely, and the update flag is then set
            // to true.
            device.setOnOffMachineGroups(onOffMachineGroupList);
            device.setOnOffMachineGroupUpdate(true);
        } else if (recv[11] == (byte) 0x06) {//更新滤网更换警告通告
            // Masking with 0xFF keeps the value unsigned, so a byte of 0xFF is stored as 255
            // rather than -1.
            device.setShowFilterWarning(0x00FF & recv[13]);
        }
    }
}
