/*
 * Decodes status frames and settings replies from a device type 4 air cleaner into the shared
 * Device kept by DeviceCollection. parseAirCleanerData looks the device up by MAC and always runs
 * parseSettingsResponse first. Then, for a status frame of at least 39 bytes with command bytes
 * 0x84/0x02 or 0x03/0x02 and a matching CRC16, it raises a TCP or UDP reachability event and
 * copies each field into the Device. parseSettingsResponse handles the 0x84/0x0C settings reply,
 * storing either the auto minimum wind or up to four timed power on/off groups. Both methods only
 * write to the Device and dispatch events; nothing is returned.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.parser;

import android.text.TextUtils;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.codec.ByteUtils;
import com.pelralia.threefivetwoaircleaner.codec.HexUtils;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.event.model.DeviceConnectionEvent;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.OnOffMachineGroup;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.store.db.DevicePmHolder;
import com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner.RepetitionPeriodActivity;
import com.pelralia.threefivetwoaircleaner.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * G30
 */
public class AirCleanerDataParser2 {
    /**
     * Returns quietly for an unknown MAC or null data. Otherwise every frame goes through the
     * settings parser, and only a frame that passes the length, command and checksum tests changes
     * the status fields.
     */
    public static void parseAirCleanerData(byte[] data, long macAddress, boolean isTcp){
        Device device = DeviceCollection.getInstance().getDevice(macAddress);
        if (device == null) {
            return;
        }

        if (data == null){
            return;
        }

        // Called for every frame before the status checks, because settings replies use a
        // different command pair and would fail the status test below; it reads data[6], data[7]
        // and later bytes itself.
        parseSettingsResponse(data, device);

        // 长度和 N数据长度 和校验码 均正确
        if (data.length >= 39 && ((data[6] == (byte) 0x84 && data[7] == (byte) 0x02) || (data[6] == 3 && data[7] == 0x02))){

            // The CRC covers index 3 up to but excluding the last two bytes, which hold the
            // checksum: crc16[0] must equal data[len-2] and crc16[1] data[len-1]. For a 39-byte
            // frame that covers indices 3 to 36, compared with data[37] and data[38]; a mismatch
            // drops the frame before any field is touched.
            byte[] afterStripData = Arrays.copyOfRange(data, 3, data.length - 2);
            byte[] crc16 = ByteUtils.crc16(afterStripData, afterStripData.length);

            if (crc16[0] == data[data.length - 2] && crc16[1] == data[data.length - 1]) {
                // A frame with a good checksum shows the device is reachable. The event is
                // dispatched only when the device is not yet online (TCP) or not yet locally
                // connected (UDP), so it is not raised again for every packet.
                if (isTcp) { // TCP连接标记
                    // dispatch event
                    if (!device.isOnline()) {
                        CommonEventManager.getInstance().dispatchEvent(
                                new DeviceConnectionEvent(macAddress, DeviceConnectionEvent.ConnectionCode.TCP_ACCESSIBLE));
                    }
                }
                else {
                    if (!device.isLocalConnect()) {
                        // dispatch event
                        CommonEventManager.getInstance().dispatchEvent(
                                new DeviceConnectionEvent(macAddress, DeviceConnectionEvent.ConnectionCode.UDP_ACCESSIBLE));
                    }
                }
            }
            else {
                // checksum failure, drop the packet
                return;
            }
            // 去掉长度和校验码 获取后面正常的数据
            byte[] handleData = Arrays.copyOfRange(data, 8, data.length - 2);

            // From here on, indices refer to handleData, which starts at data[8] and drops the two
            // CRC bytes, so handleData[i] is data[i + 8]. A 39-byte frame gives 29 bytes, just
            // enough for the highest index read, 28.
            device.setDeviceStateSynchronized();

            // parse device mode
            switch (handleData[3] & 0x0F) {
                // The low nibble of byte 3 selects the mode; only 1 to 5 are stored, and any other
                // value keeps the previous mode. For byte 0x13 the mode is 3.
                case 1:
                    device.setAcMode(1);
                    break;
                case 2:
                    device.setAcMode(2);
                    break;
                case 3:
                    device.setAcMode(3);
                    break;
                case 4:
                    device.setAcMode(4);
                    break;
                case 0x05:
                    device.setAcMode(5);
                    break;
                default:
            }
            Log.d("G30DataParser","parseAirCleanerData："  + (handleData[3] & 0xF0));
            // The high nibble of the same byte picks the filter type: 0x03 gives type 0, while any
            // high nibble of 1 or more, such as 0x13 or 0x93, gives type 1.
            if ((handleData[3] & 0xF0) < 0x10){
                device.setFilterType(0); // 标准滤网
                Log.d("G30DataParser","parseAirCleanerData："+ "标准款");
            }
            else {
                device.setFilterType(1);
                Log.d("G30DataParser","parseAirCleanerData："+ "超级炭");
            }
            // Wind speed is bytes 27 and 28 combined with byte 27 as the high byte, e.g. 0x01 0x2C
            // gives 300.
            device.setAcWindSpeed( (handleData[27] << 8) | (handleData[28] & 0xFF));

            // parse timer
            switch (handleData[5]) {
                // Only timer codes 0, 1, 2, 3, 5 and 8 are stored; any other code keeps the last
                // timer value.
                case 0:
                    device.setAcTimer(0);
                    break;
                case 1:
                    device.setAcTimer(1);
                    break;
                case 2:
                    device.setAcTimer(2);
                    break;
                case 3:
                    device.setAcTimer(3);
                    break;
                case 5:
                    device.setAcTimer(5);
                    break;
                case 8:
                    device.setAcTimer(8);
                    break;
                default:
            }
            // parse air quality
            switch (handleData[6]) {
                // Air quality levels 1 to 3 are stored; other values are ignored.
                case 1:
                    device.setAcAirQuality(1);
                    break;
                case 2:
                    device.setAcAirQuality(2);
                    break;
                case 3:
                    device.setAcAirQuality(3);
                    break;
                default:
            }
            // parse child lock
            switch (handleData[7]) {
                // Child lock, light and switch bytes share one encoding: 0x00 is stored as 1 and
                // 0x11 as 0, and any other byte leaves the field unchanged.
                case 0:
                    device.setAcChildLock(1);
                    break;
                case 0x11:
                    device.setAcChildLock(0);
                    break;
                default:
            }
            // parse light status
            switch (handleData[8]) {
                case 0:
                    device.setAcLightState(1);
                    break;
                case 0x11:
                    device.setAcLightState(0);
                    break;
                default:
            }
            // parse switch status
            switch (handleData[9]) {
                case 0:
                    device.setAcSwitchState(1);
                    break;
                case 0x11:
                    device.setAcSwitchState(0);
                    break;
                default:
            }
            // parse remaining timer
            device.setAcLastTimer(Integer.parseInt(ByteUtils.toHexByte(handleData[10]), 16)*256 + Integer.parseInt(ByteUtils.toHexByte(handleData[11]), 16));
            // parse pm
            int pm = Integer.parseInt(ByteUtils.toHexByte(handleData[12]), 16)*256 + Integer.parseInt(ByteUtils.toHexByte(handleData[13]), 16);
            // Remaining timer, PM, CO2, online time and both counters each read two bytes high
            // byte first by turning each byte into hex text and parsing it back with radix 16, so
            // 0x01 0x2C becomes 1*256 + 44 = 300.
            device.setPm(pm);
            // parse temperature
            device.setTemperature(handleData[14]);
            // parse humidity
            device.setHumidity(handleData[15]);
            // parse co2
            int co2 = Integer.parseInt(ByteUtils.toHexByte(handleData[16]), 16)*256 + Integer.parseInt(ByteUtils.toHexByte(handleData[17]), 16);
            device.setCo2(co2);
            // PTC
            device.setPtc(handleData[18]);

            // For TCP frames the PM holder is updated every time; for UDP frames only while the
            // device is not online, so a device reachable both ways is recorded from TCP frames
            // alone.
            if (isTcp || !device.isOnline()) {
                DevicePmHolder.getsInstance().upDatePm(device.getMacAddress(), pm, device.getCo2(), device.getTemperature(), device.getHumidity());
            }

            //累计时间
            int totalOnlineTime = Integer.parseInt(ByteUtils.toHexByte(handleData[19]), 16)*256 + Integer.parseInt(ByteUtils.toHexByte(handleData[20]), 16);
            // Online time from 10001 to 64999, or above 65059, is reset to 0; 0 to 10000 and 65000
            // to 65059 pass through. So 9999 stays 9999, and 20000 becomes 0.
            if (totalOnlineTime > 65059){
                totalOnlineTime = 0;
            }
            else if (totalOnlineTime > 10000 && totalOnlineTime < 65000){
                totalOnlineTime = 0;
            }
            device.setTotalOnlineTime(totalOnlineTime);

            //空榜值
            int airValue = Integer.parseInt(ByteUtils.toHexByte(handleData[22]), 16)*256 + Integer.parseInt(ByteUtils.toHexByte(handleData[23]), 16);//数值
            // Byte 21 is a power of ten for the value in bytes 22 and 23: 0 keeps it, and 1 to 3
            // multiply by 10, 100 or 1000. Any other code leaves the raw value. For code 0x02 and
            // value 0x00 0x0F the total is 15*100 = 1500.
            if (handleData[21] == 0x00){
                airValue = airValue*1;
            }else if (handleData[21] == 0x01){
                airValue = airValue*10;
            }else if (handleData[21] == 0x02){
                airValue = airValue*100;
            }else if (handleData[21] == 0x03){
                airValue = airValue*1000;
            }
            device.setAirTotalValue(airValue);

            // 累计净化值
            int pValue = Integer.parseInt(ByteUtils.toHexByte(handleData[25]), 16)*256 + Integer.parseInt(ByteUtils.toHexByte(handleData[26]), 16);//数值
            // The accumulated purification value uses the same scheme, with the power of ten in
            // byte 24 and the value in bytes 25 and 26.
            if (handleData[24] == 0x00){
                pValue = pValue*1;
            }else if (handleData[24] == 0x01){
                pValue = pValue*10;
            }else if (handleData[24] == 0x02){
                pValue = pValue*100;
            }else if (handleData[24] == 0x03){
                pValue = pValue*1000;
            }
            device.setTotalAirPurificationValue(pValue);
        }
    }

    /**
     * Acts only on command bytes 0x84 0x0C. The kind byte data[11] chooses the payload: 5 for auto
     * minimum wind, 4 for the timer groups; other kinds are ignored. Indices here are on the raw
     * frame, not on the stripped handleData.
     */
    private static void parseSettingsResponse(byte[] data, Device device) {

        // 设置参数回馈包
        if (data.length >= 8 && data[6] == (byte)0x84 && data[7] == (byte)0x0C){

            if (data[11] == 5) {
                // Minimum wind is data[13] and data[14], unsigned and high byte first, e.g. 0x00
                // 0x50 gives 80.
                int autoMinWind = ((data[13] & 0xFF) << 8) + (data[14] & 0xFF);
                device.setAutoMinWind(autoMinWind);
            }
            else if (data[11] == 4) {
                // 定时返回的结果
                Log.d("G30DataParser","设置定时查询的应答的解析");
                // Four groups of eight bytes start at index 13, so group i spans 13+8i to 20+8i
                // (starts 13, 21, 29, 37, last byte 44). Unset groups are skipped, so the list can
                // hold fewer than four entries, in frame order.
                List<OnOffMachineGroup> machineGroups = new ArrayList<>(4);
                for (int i = 0; i < 4; i ++) {
                    byte[] timeBytes = Arrays.copyOfRange(data, 13 + 8*i, 13 + 8*i + 8);
                    Log.d("G30DataParser","第" + i + "定时组字节数据" + HexUtils.toHex(timeBytes, true));
                    if (timeBytes !=  null) {
                        // 前6个字节都是0表示 没有设定时间
                        boolean noSetTime = timeBytes[0] == 0x00 && timeBytes[1] == 0x00 && timeBytes[2] == 0x00 &&
                                timeBytes[3] == 0x00 && timeBytes[4] == 0x00 && timeBytes[5] == 0x00;
                        // A group counts as unset when its first six bytes are all zero, or when
                        // bytes 1 to 4, both time fields, are all 0xFF.
                        boolean noSetTime2 = timeBytes[1] == (byte)0xFF && timeBytes[2] == (byte)0xFF &&
                                timeBytes[3] == (byte)0xFF && timeBytes[4] == (byte)0xFF;

                        if (!noSetTime && !noSetTime2) {
                            // 定时时间5个字节
                            OnOffMachineGroup machineGroup = new OnOffMachineGroup();
                            List<String> times = new ArrayList<>();
                            // Byte 0 is a bit mask: bit 0 maps to WEEK_DAYS[6], bits 1 to 6 to
                            // WEEK_DAYS[0] to WEEK_DAYS[5], and bit 7 is the valid flag, read last
                            // before the loop stops. For 0x83 the days are WEEK_DAYS[6] and
                            // WEEK_DAYS[0], and the group is valid. A zero byte 0 sets neither
                            // repeat days nor the valid flag.
                            if (timeBytes[0] != 0) {
                                for (int j = 0; j < 8; j ++) {
                                    // 判断是否有效
                                    if (j == 7) {
                                        boolean valid = ByteUtils.isBitSet(timeBytes[0], j);
                                        machineGroup.setValid(valid);
                                        break;
                                    }
                                    String week;
                                    // 作息星期
                                    if (j == 0) {
                                        // 星期日
                                        week = ByteUtils.isBitSet(timeBytes[0], j) ? RepetitionPeriodActivity.WEEK_DAYS[6] : null;
                                    }
                                    else {
                                        week = ByteUtils.isBitSet(timeBytes[0], j) ? RepetitionPeriodActivity.WEEK_DAYS[j-1] : null;
                                    }
                                    if (!TextUtils.isEmpty(week)) {
                                        times.add(week);
                                    }
                                }
                                machineGroup.setRepeatTime(times);
                            }

                            // A time byte of 0xFF means no value. The start time joins byte 1 then
                            // byte 2 with a colon, and is set only when both are present, so one
                            // missing byte leaves it unset.
                            String startHour = timeBytes[1] != (byte)0xFF ? HexUtils.toHexByte(timeBytes[1], false) : null;
                            // unsigned byte convert

                            String startMinute = timeBytes[2] != (byte)0xFF ? HexUtils.toHexByte(timeBytes[2],  false) : null;
                            if (!TextUtils.isEmpty(startHour) && !TextUtils.isEmpty(startMinute)) {
                                // 定时开机时间
                                machineGroup.setStartingUpTime(startHour + ":" + startMinute);
                            }

                            // The power-off time likewise needs both byte 3 and byte 4 to differ
                            // from 0xFF, joined in that order.
                            String offHour = timeBytes[3] != (byte)0xFF ? HexUtils.toHexByte(timeBytes[3], false) : null;

                            String offMinute = timeBytes[4] != (byte)0xFF ? HexUtils.toHexByte(timeBytes[4], false) : null;
                            if (!TextUtils.isEmpty(offHour) && !TextUtils.isEmpty(offMinute)) {
                                // 定时关机时间
                                machineGroup.setPowerOffTime(offHour + ":" + offMinute);
                            }
                            Logger.log("G30DataParser", "查询定时开关机组信息：" + machineGroup.toString());

                            machineGroups.add(machineGroup);
                        }
                    }
                }

                // The new list replaces the device's groups even when it is empty, and the update
                // flag is raised only after the list is in place.
                device.setOnOffMachineGroups(machineGroups);
                device.setOnOffMachineGroupUpdate(true);
            }
        }
    }
}
