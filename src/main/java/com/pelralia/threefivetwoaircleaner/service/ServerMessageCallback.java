/*
 * Dispatches messages posted to the server handler by their what code. Connection codes go to
 * TcpSender's connect or reconnect, or to the service's restartConnection. Single-device commands
 * pass the Device in obj straight to a TcpSender send method. Setting codes carry a Bundle whose
 * "mac" is looked up in the device repository before sendSettings picks the sender. Two commands
 * also queue a delayed follow-up message on the service's incomingHandler.
 */
package com.pelralia.threefivetwoaircleaner.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.threefivetwoaircleaner.domain.Device;

/**
 * Runs on the server thread: sends the commands for devices that are reachable only through the
 * cloud server over the TLS connection (TcpSender), and keeps that connection up. Each command
 * code uses the same frame as LocalMessageCallback sends on the local network for that code.
 */
class ServerMessageCallback implements Handler.Callback {

    final NetworkService service;

    ServerMessageCallback(NetworkService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // connect: 8193 asks for it, 8200 when a heartbeat went unanswered; the pairing reply
            // names the server to use (4098), and the connection to it gets its receiver (8194)
            case 8193:
            case 8200:
                service.tcpSender.connectTcp(service.serverHandler);
                break;
            case 4098:
                service.tcpSender.reconnectTcp(service.serverHandler);
                break;
            case 8194:
                service.restartConnection();
                break;
            // heartbeat, due after the interval the server gave
            case 4099:
                service.tcpSender.sendBroadcastQuery();
                break;
            case 4101:
                service.tcpSender.sendDeviceDetail((Device) msg.obj);
                break;
            case 4103:
                service.tcpSender.sendDeviceAlarm((Device) msg.obj);
                break;
            case 4104: {
                // Sensor data is sent only for a device that has an alias. A null obj or a null
                // alias drops the message with no reply.
                Device device = (Device) msg.obj;
                if (device != null && device.getAlias() != null) {
                    service.tcpSender.sendDeviceSensor(device);
                }
                break;
            }
            case 4177:
                service.tcpSender.sendDeviceState((Device) msg.obj);
                // After the state is sent, 4198 is queued on incomingHandler 1500 ms later; the
                // name command below queues 4199 after 6000 ms.
                service.incomingHandler.sendEmptyMessageDelayed(4198, 1500L);
                break;
            case 4178:
                service.tcpSender.sendDeviceName((Device) msg.obj);
                service.incomingHandler.sendEmptyMessageDelayed(4199, 6000L);
                break;
            case 4192:
                service.tcpSender.sendDeviceReset((Device) msg.obj);
                break;
            case 4195:
                service.tcpSender.sendDeviceEnergy((Device) msg.obj);
                break;
            case 4200:
                service.tcpSender.sendDeviceLocation((Device) msg.obj);
                break;
            case 4201:
                service.tcpSender.sendDeviceRecord((Device) msg.obj);
                break;
            case 4208:
                service.tcpSender.sendDeviceFault((Device) msg.obj);
                break;
            case 4179:
            case 4180:
            case 4181:
            case 4182:
            case 4183:
            case 4184:
            case 4185:
            case 4193:
            case 4194: {
                // Settings messages carry a Bundle, not a Device, in obj. The device is found by
                // its "mac" string, and a MAC missing from the repository drops the command
                // silently.
                Bundle bundle = (Bundle) msg.obj;
                Device device = service.deviceRepository.findDevice(bundle.getString("mac"));
                if (device != null) {
                    sendSettings(msg.what, device, bundle);
                }
                break;
            }
            default:
                break;
        }
        // Returning true marks every message as handled, unknown codes included, so the Handler's
        // own handleMessage never runs for them.
        return true;
    }

    /**
     * Maps each settings code to its TcpSender method. The default branch serves 4194, because
     * handleMessage calls this only for the nine listed codes. A new settings code must be added
     * to both switches, or it will be sent through sendDeviceTimerSettings.
     */
    private void sendSettings(int what, Device device, Bundle bundle) {
        switch (what) {
            case 4179:
                service.tcpSender.sendDeviceModeSettings(device, bundle);
                break;
            case 4180:
                service.tcpSender.sendDeviceFanSettings(device, bundle);
                break;
            case 4181:
                service.tcpSender.sendDeviceLockSettings(device, bundle);
                break;
            case 4182:
                service.tcpSender.sendDeviceSpeedSettings(device, bundle);
                break;
            case 4183:
                service.tcpSender.sendDeviceTemperatureSettings(device, bundle);
                break;
            case 4184:
                service.tcpSender.sendDeviceHumiditySettings(device, bundle);
                break;
            case 4185:
                service.tcpSender.sendDeviceSettings(device, bundle);
                break;
            case 4193:
                service.tcpSender.sendDeviceLightSettings(device, bundle);
                break;
            default:
                service.tcpSender.sendDeviceTimerSettings(device, bundle);
                break;
        }
    }
}
