/*
 * Routes every received WiFi protocol frame, TCP or UDP, by the command byte at index 16, after
 * parseHeader has turned the 17-byte header into a ProtocolHeader. Network commands (discovery,
 * heartbeat interval, work server address and join result, online and reachability notices, device
 * info, deletion, re-login) update DeviceCollection, HeartBeatController or SpStore, or become
 * events and local broadcasts. Device status commands go to the parser chosen by the header's
 * device type. The single entry point is synchronized, so frames are handled one at a time, and it
 * returns true only when a network command was taken or the version parser reports success.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.parser;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.ByteUtils;
import com.pelralia.threefivetwoaircleaner.codec.HexUtils;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.event.model.DeviceConnectionEvent;
import com.pelralia.threefivetwoaircleaner.event.model.WorkServerEvent;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.HeartBeatController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.CleanerWifiProtocol;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

public class NetworkResponseParser extends PacketParser {

    private static final String TAG = "NetworkResponseParser";

    /**
     * Always accepts, so every isAcceptable test below reduces to its other conditions.
     */
    private static boolean isAcceptable(ProtocolHeader protocolHeader) {
        return true;//允许所有用户发送的命令
    }

    /**
     * Frames shorter than the 17-byte header, or whose header fails to parse or gives a content
     * length of zero or less, return false before anything else.
     */
    static synchronized boolean parseResponse(boolean isTcp, InetSocketAddress address, byte[] bytes) {

        if (bytes.length < 17) {
            // must be a drop packet
            return false;
        }
        ProtocolHeader protocolHeader = parseHeader(bytes);
        if (protocolHeader == null || protocolHeader.contentLength <= 0) {
            // response data error
            return false;
        }

        Log.i(TAG, "收到应答数据，来自" + (isTcp ? "TCP " : "UDP ") + ByteUtils.toHexByte(bytes[16]) + " : " + protocolHeader.toString() + "\n"
                + HexUtils.toHex(bytes, (isTcp ? true : true)));

        // Any UDP frame other than discovery (35) from a known device marks it locally connected
        // and copies the header's WiFi lock flag. While that flag is not set, every such frame
        // sends the device a lock command over UDP.
        if (!isTcp) {
            if (bytes[16] != CleanerWifiProtocol.CMD_SEARCH) {
                Device device = DeviceCollection.getInstance().getDevice(protocolHeader.macAddress);
                if (device != null) {
                     Log.i(TAG, "列表有设备 = " +device.getDeviceName());
                    device.setLockStatus(protocolHeader.wifiLocked ? 1 : 0); // 更新锁定状态
                    device.setLocalConnect(true);
                    if (device.getLockStatus() != 1){
                        SenderController.sendUdpData(device,  CleanerWifiCommandBuilder.buildDeviceLockCommand(device));
                    }
                }
            }
        }

        switch (bytes[16]) {
            // The discovery payload is a 4-byte IP at 17 to 20 and a 6-byte MAC at 21 to 26, hence
            // the 27-byte minimum. The MAC comes from the payload, not the header, and the device
            // is announced as reachable over UDP.
            case CleanerWifiProtocol.CMD_SEARCH:
                // discovery: ip (4 bytes) and mac (6 bytes) follow the command byte
                if (bytes.length < 27) {
                    // data length error, must have content
                    return false;
                }

                Logger.log(TAG, "设备信息 " + (isTcp ? "TCP " : " UDP ") + ByteUtils.toHexByte(bytes[16]) + " : " + protocolHeader.toString());

                int ipValue = NetworkUtils.bytesToInt(Arrays.copyOfRange(bytes, 17, 21));
                long macAddress = NetworkUtils.macBytesToLong(Arrays.copyOfRange(bytes, 21, 27));
                DeviceCollection.getInstance().updateDeviceInfo(true, macAddress, ipValue, protocolHeader.wifiLocked,
                        protocolHeader.companyCode, protocolHeader.deviceType, protocolHeader.authCode);
                CommonEventManager.getInstance().dispatchEvent(
                        new DeviceConnectionEvent(macAddress, DeviceConnectionEvent.ConnectionCode.UDP_ACCESSIBLE));
                return true;
            // Needs an ack-flagged header and at least 19 bytes; since isAcceptable is always
            // true, the transport test passes for both TCP and UDP.
            case CleanerWifiProtocol.CMD_HEART_BEAT:
                // heartbeat interval
                if (!protocolHeader.needsAck || !(isTcp || isAcceptable(protocolHeader)) ||
                        bytes.length < 19) {
                    return false;
                }
                // The interval is bytes 17 and 18, high byte first, so 0x00 0x3C is 60 seconds.
                // TCP confirms it per socket address, UDP per device MAC.
                int heartbeatIntervalInSeconds = ((bytes[17] & 0xFF) << 8) |
                        (bytes[18] & 0xFF);
                if (isTcp) {
                    HeartBeatController.getInstance().confirmTcpInterval(address, heartbeatIntervalInSeconds);
                }
                else {
                    HeartBeatController.getInstance().confirmUdpInterval(
                            protocolHeader.macAddress, heartbeatIntervalInSeconds);
                }
                return true;
            // The join result is TCP only and needs the ack flag; status byte 0x00 means joined,
            // and any other value means refused.
            case CleanerWifiProtocol.CMD_JOIN_WORK_SERVER:
                // work server join result
                if (!isTcp || !protocolHeader.needsAck || bytes.length < 18) {
                    return false;
                }
                boolean registered = (bytes[17] == (byte)0x00);
                CommonEventManager.getInstance().dispatchEvent(
                        new WorkServerEvent(registered ? WorkServerEvent.WorkServerCode.WORK_SERVER_JOINED :
                                WorkServerEvent.WorkServerCode.WORK_SERVER_JOIN_REFUSED, address));
                return true;
            // A lock notice is only logged and reported as not handled.
            case CleanerWifiProtocol.CMD_LOCK_CONTROL:
                Logger.log(TAG, "parseNetworkResponse: 24锁定");
                return false;
            case CleanerWifiProtocol.CMD_UPLOAD_SSID:
                // wifi name change
                Logger.log(TAG,  "设备信息 " + (isTcp ? "TCP " : " UDP ") + ByteUtils.toHexByte(bytes[16]) + " : "  + protocolHeader.toString());
                // The SSID check needs the payload's second byte to equal the payload length minus
                // two, e.g. order[1] = 8 for a 10-byte payload. Device info is refreshed only when
                // the text built from order[2] to the end equals the SSID stored in SpStore.
                if (protocolHeader.order.length > 2 && protocolHeader.order[1] == protocolHeader.order.length - 2) {
                    String deviceSsid = SpStore.get().getSsid();
                    String ssid = new String(Arrays.copyOfRange(protocolHeader.order, 2, protocolHeader.order.length));
                    if (deviceSsid != null && deviceSsid.equals(ssid)) {
                        DeviceCollection.getInstance().updateDeviceInfo(false, protocolHeader.macAddress, 0,
                                protocolHeader.wifiLocked, protocolHeader.companyCode, protocolHeader.deviceType, protocolHeader.authCode);
                    }
                }
                return true;
            case CleanerWifiProtocol.CMD_RESET_DEVICE:
                // device info data
                Logger.log(TAG, "设备信息 " + (isTcp ? "TCP " : " UDP ") + ByteUtils.toHexByte(bytes[16]) + " : "  + protocolHeader.toString());
                // Device info comes entirely from the header; it passes false and IP 0, unlike
                // discovery, which passes true and the payload IP.
                DeviceCollection.getInstance().updateDeviceInfo(false, protocolHeader.macAddress, 0,
                        protocolHeader.wifiLocked, protocolHeader.companyCode, protocolHeader.deviceType, protocolHeader.authCode);
                return true;
            case CleanerWifiProtocol.CMD_ABNORMAL_LOGIN:
                Logger.log(TAG, "parseNetworkResponse: 89收到");
                // Sends a local broadcast to request a new login; the frame still returns false.
                LocalBroadcastManager.getInstance(Air352App.getContext()).sendBroadcast(new Intent("com.pelralia.air352.login.again"));
                return false;
            // These commands leave the switch and reach the version check, which runs only for
            // ack-flagged headers.
            case CleanerWifiProtocol.CMD_EXECUTE_DEVICE_LINKAGE:
            case CleanerWifiProtocol.CMD_QUERY_DEVICE_INFO:
            case CleanerWifiProtocol.CMD_QUERY_MCU_FIRMWARE_INFO:
                // handled by the version check after the switch
                break;
            case CleanerWifiProtocol.CMD_ABNORMAL_ORDER:
                Logger.log(TAG, "parseNetworkResponse: 设备删除");
                // The deleted device's MAC, as hex text from the header, is stored in SpStore
                // before the broadcast is sent, so it is already in place when the broadcast goes
                // out.
                SpStore.get().setDeleteMac(NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(protocolHeader.macAddress)));
                LocalBroadcastManager.getInstance(Air352App.getContext()).sendBroadcast(new Intent("com.pelralia.air352.main.device.delete"));
                return false;
            case CleanerWifiProtocol.CMD_ONLINE_EVENT:
                // The online notice is TCP only and, unlike the other commands, must not carry the
                // ack flag. Byte 18 equal to 0x01 means online, anything else offline; byte 17 is
                // not read.
                if (!isTcp || protocolHeader.needsAck || !isAcceptable(protocolHeader) || bytes.length < 19) {
                    return false;
                }
                Log.i(TAG, "receive CMD_DEVICE_ONLINE_EVENT: " + HexUtils.toHex(bytes, true));
                boolean onlineStatus = (bytes[18] == (byte) 0x01);
                CommonEventManager.getInstance().dispatchEvent(
                        new DeviceConnectionEvent(protocolHeader.macAddress, onlineStatus ?
                                DeviceConnectionEvent.ConnectionCode.TCP_ACCESSIBLE :
                                DeviceConnectionEvent.ConnectionCode.TCP_INACCESSIBLE));
                return true;
            case CleanerWifiProtocol.CMD_QUERY_DEVICE_ONLINE:
                // device connectivity verification
                if (bytes.length < 18) {
                    return false;
                }
                boolean accessible = (bytes[17] == 0x01);
                CommonEventManager.getInstance().dispatchEvent(
                        new DeviceConnectionEvent(protocolHeader.macAddress, accessible ?
                                DeviceConnectionEvent.ConnectionCode.TCP_ACCESSIBLE :
                                DeviceConnectionEvent.ConnectionCode.TCP_INACCESSIBLE));
                return true;
            case CleanerWifiProtocol.CMD_GET_WORK_SERVER:
                // work server address: ip (4 bytes) and port (2 bytes)
                if (!isTcp || !protocolHeader.needsAck || bytes.length < 23) {
                    return false;
                }
                // The work server is an IP at 17 to 20 and a port at 21 to 22, high byte first,
                // e.g. 0x1F 0x90 is port 8080. An UnknownHostException from the IP conversion is
                // printed, and the frame returns false.
                try {
                    InetAddress ip = RunSetting.address(NetworkUtils.intToInetAddress(NetworkUtils.bytesToInt(Arrays.copyOfRange(bytes,
                            17, 21))));
                    int port = ((bytes[21] & 0xFF) << 8) | (bytes[22] & 0xFF);
                    InetSocketAddress workServerAddress = new InetSocketAddress(ip, port);
                    CommonEventManager.getInstance().dispatchEvent(
                            new WorkServerEvent(WorkServerEvent.WorkServerCode.WORK_SERVER_GOT, workServerAddress));
                    return true;
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                return false;
            case CleanerWifiProtocol.CMD_DETECTOR_TO_APP:
                // PM and backlight frames are parsed and then reported as not handled.
                PmBacklightParser.parse(protocolHeader.order, protocolHeader.macAddress, isTcp);
                return false;
            // Command 1 logs and falls through, so both directions are routed by device type. For
            // type 2 only command 2 is parsed; type 3 always goes to Air50StatusParser, type 4 to
            // AirCleanerDataParser2, and other types are ignored. A parser exception is printed
            // and swallowed, and the result is always false.
            case CleanerWifiProtocol.CMD_APP_TO_AC:
                Logger.log(TAG, "parseNetworkResponse: 收到上位机到下位机命令");
                // falls through
            case CleanerWifiProtocol.CMD_AC_TO_APP:
                Logger.log(TAG, "parseNetworkResponse: 收到下位机到上位机命令");

                try {
                    if (protocolHeader.deviceType == 2) {
                        if (bytes[16] == CleanerWifiProtocol.CMD_AC_TO_APP) {
                            // 空气净化器命令
                            AirCleanerDataParser.parse(protocolHeader.order, protocolHeader.macAddress, isTcp);
                        }
                        return false;
                    }
                    else if (protocolHeader.deviceType == 3) {
                        Air50StatusParser.parseStatusFrame(protocolHeader.order, protocolHeader.macAddress, isTcp);
                        return false;
                    }
                    else if (protocolHeader.deviceType == 4) {
                        // G30
                        AirCleanerDataParser2.parseAirCleanerData(protocolHeader.order, protocolHeader.macAddress, isTcp);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            default:
                return false;
        }

        // Reached only from commands 0x88, 98 and 102. The payload goes to VersionInfoParser and
        // its result is returned; otherwise the result is false.
        if (protocolHeader.needsAck && isAcceptable(protocolHeader)) {
            return VersionInfoParser.parseVersion(protocolHeader.macAddress, protocolHeader.order);
        }

        return false;
    }
}
