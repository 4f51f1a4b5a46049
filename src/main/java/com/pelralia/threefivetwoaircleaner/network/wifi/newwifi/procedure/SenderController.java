/*
 * Routes outgoing command bytes to a device, either over TCP through the current work-server
 * socket or over UDP straight to the device's IP on port 11530. Each device-based send returns
 * false unless the send was attempted and the sender reported success.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.CleanerWifiProtocol;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.tcp.TcpSender;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.udp.UdpSender;

import java.net.InetSocketAddress;

public class SenderController {
    private static final String TAG = SenderController.class.getSimpleName();
    public static final String WIFI_COMMAND_TIMEOUT = SenderController.class.getCanonicalName() + ".WIFI_COMMAND_TIMEOUT";
    public static final String SERVER_COMMAND_TIMEOUT = SenderController.class.getCanonicalName() + ".SERVER_COMMAND_TIMEOUT";
    public static final String DEVICE_COMMAND_TIMEOUT = SenderController.class.getCanonicalName() + ".DEVICE_COMMAND_TIMEOUT";

    private static SenderController instance;



    public static boolean sendData(Device device, byte[] bytes){
        // Online devices go over TCP and all others over UDP. The device must not be null here,
        // because isOnline is called before any check.
        if(device.isOnline()){
            return sendTcpData(device, bytes);
        }else {
            return sendUdpData(device, bytes);
        }
    }

    public static boolean sendTcpData(Device device, byte[] bytes) {
        InetSocketAddress socketAddress = TcpWorkServerController.getInstance().getTcpWorkSocketAddress();
        // Short-circuit order means TcpSender is called only when the device is non-null and
        // online and a work socket address exists; otherwise the result is false.
        return device != null && device.isOnline() && socketAddress != null
                && TcpSender.getInstance().send(socketAddress, bytes);
    }

    public static boolean sendUdpData(Device device, byte[] bytes){
        // Requires a local connection; when one exists, the result is whatever UdpSender returns.
        return device != null && device.isLocalConnect()
                && UdpSender.getInstance().send(device.getIp(), CleanerWifiProtocol.UDP_PORT, bytes);
    }

    public static boolean sendTcpData(byte[] bytes) {
        InetSocketAddress socketAddress = TcpWorkServerController.getInstance().getTcpWorkSocketAddress();
        TcpSender sender = TcpSender.getInstance();
        // TcpSender is called only when a work socket address exists; the result is what it reports.
        return socketAddress != null && sender.send(socketAddress, bytes);
    }


}
