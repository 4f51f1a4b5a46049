/*
 * Runs on NetworkService's local HandlerThread and carries out the LAN side of each command.
 * Mostly it calls the matching UdpSender method with the Device or settings Bundle it receives. It
 * also keeps two self-repeating loops: the all-devices query every 3000 ms and a per-device 4100
 * every 5000 ms. It starts the LocalReceiverThread and handles codes 8197 and 8199. Some cases
 * post follow-up codes to IncomingHandler, which broadcasts them to bound clients, and 8197 can
 * also send over TCP.
 */
package com.pelralia.threefivetwoaircleaner.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.threefivetwoaircleaner.domain.AppConfig;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.engine.LocalReceiverThread;

/**
 * Installed in NetworkService.startThreads as the callback of the local Handler.
 */
class LocalMessageCallback implements Handler.Callback {

    final NetworkService service;

    LocalMessageCallback(NetworkService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4097: {
                // Removing any queued 4097 first keeps at most one pending copy, so repeated
                // starts from IncomingHandler do not multiply the loop.
                this.service.localHandler.removeMessages(4097);
                this.service.udpSender.sendAllDevicesQuery();
                // Re-posts itself, so the query repeats every 3000 ms until IncomingHandler's 8201
                // removes the pending message or the thread quits.
                this.service.localHandler.sendEmptyMessageDelayed(4097, 3000L);
                break;
            }
            case 4100: {
                String macAddress = (String) msg.obj;
                // The payload is a MAC string. Looking the device up on each pass ends the loop
                // once the repository no longer has that MAC.
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);

                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceFilter(nativeDevice);
                    // Re-queues 4100 after 5000 ms with the device's MAC, keeping the same payload
                    // type the case expects.
                    this.service.localHandler.sendMessageDelayed(this.service.localHandler.obtainMessage(4100, nativeDevice.getMacAddress()), 5000L);
                }
                break;
            }
            case 4101: {
                Device nativeDevice = (Device) msg.obj;
                this.service.udpSender.sendDeviceInfo(nativeDevice);
                break;
            }
            case 4102: {
                Bundle bundle = (Bundle) msg.obj;
                Device nativeDevice = (Device) bundle.getParcelable("item");
                // The "toLock" boolean is what sendDevicePower receives as the power state.
                boolean powerOn = bundle.getBoolean("toLock");
                this.service.udpSender.sendDevicePower(nativeDevice, powerOn);
                break;
            }
            case 4104: {
                Device nativeDevice = (Device) msg.obj;
                // Repeats IncomingHandler's alias check, so a null Device or one without an alias
                // sends nothing.
                if ((nativeDevice != null) && (nativeDevice.getAlias() != null)) {
                    this.service.udpSender.sendDeviceAlarm(nativeDevice);
                }
                break;
            }
            case 4177: {
                Device nativeDevice = (Device) msg.obj;
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceSensor(nativeDevice);
                }
                // Posted whether or not a Device was given. After 1500 ms IncomingHandler
                // broadcasts 4198 with a null payload to every client.
                this.service.incomingHandler.sendEmptyMessageDelayed(4198, 1500L);
                break;
            }
            case 4178: {
                Device nativeDevice = (Device) msg.obj;
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceFault(nativeDevice);
                }
                // Same pattern with a longer wait: 4199 reaches the clients 6000 ms after the
                // fault query.
                this.service.incomingHandler.sendEmptyMessageDelayed(4199, 6000L);
                break;
            }
            case 4179: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");

                // The Bundle carries the MAC rather than a Device, so the Device is looked up here
                // and passed to UdpSender together with the whole Bundle. 4180 to 4184, 4193 and
                // 4194 follow the same steps.
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceSettings(nativeDevice, bundle);
                }
                break;
            }
            case 4180: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceModeSettings(nativeDevice, bundle);
                }
                break;
            }
            case 4181: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceLightSettings(nativeDevice, bundle);
                }
                break;
            }
            case 4182: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceLockSettings(nativeDevice, bundle);
                }
                break;
            }
            case 4183: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceSpeedSettings(nativeDevice, bundle);
                }
                break;
            }
            case 4184: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceTemperatureSettings(nativeDevice, bundle);
                }
                break;
            }
            case 4192: {
                Device nativeDevice = (Device) msg.obj;
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceDetail(nativeDevice);
                }
                break;
            }
            case 4193: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceTimerSettings(nativeDevice, bundle);
                }
                break;
            }
            case 4194: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceFanSettings(nativeDevice, bundle);
                }
                break;
            }
            case 4195: {
                Device nativeDevice = (Device) msg.obj;
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceEnergy(nativeDevice);
                }
                break;
            }
            case 4200: {
                Device nativeDevice = (Device) msg.obj;
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceReset(nativeDevice);
                }
                break;
            }
            case 4201: {
                Device nativeDevice = (Device) msg.obj;
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceState(nativeDevice);
                }
                break;
            }
            case 4208: {
                Device nativeDevice = (Device) msg.obj;
                if (nativeDevice != null) {
                    this.service.udpSender.sendDeviceSummary(nativeDevice);
                }
                break;
            }
            case 8193: {
                // start the local receiver only when none is running
                if ((this.service.scanThread != null) && (this.service.scanThread.isAlive())) {
                    break;
                }
                // The receiver uses the same UDP socket that udpSender sends on, and is given
                // incomingHandler and localHandler. A thread that has died is replaced, since only
                // a live one makes the case stop early.
                this.service.scanThread = new LocalReceiverThread(service.udpSender.getSocket(), service.incomingHandler, service.localHandler);
                this.service.scanThread.start();
                break;
            }
            case 8195: {
                boolean refresh = (Boolean) msg.obj;
                // The flag comes from IncomingHandler's 8195, or is true when it comes from the
                // delayed 8209.
                this.service.udpSender.refreshDevices(this.service.serverHandler, refresh);
                break;
            }
            case 8197: {
                Device nativeDevice = (Device) msg.obj;
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        // A powered-on device is asked for its info over UDP each time. The TCP
                        // messages go out only when getNewlyFound() is 1 and the shared AppConfig
                        // shows the user logged in with a non-null version.
                        this.service.udpSender.sendDeviceInfo(nativeDevice);
                    }
                    if (nativeDevice.getNewlyFound() == 1) {
                        AppConfig config = AppConfig.getInstance();
                        if (config.loggedIn) {
                            if (config.version != null) {
                                // Sent in this order (summary, command on, alarm) through the same
                                // TcpSender whose socket the server receiver thread reads.
                                this.service.tcpSender.sendDeviceSummary(nativeDevice);
                                this.service.tcpSender.sendDeviceCommandOn(nativeDevice);
                                this.service.tcpSender.sendDeviceAlarm(nativeDevice);
                            }
                        }
                    }
                }
                break;
            }
            case 8199: {
                String macAddress = (String) msg.obj;
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    // The flags are changed on the Device returned by findDevice. Clients are then
                    // told through a 12290 broadcast with a null payload, and after that
                    // sendDeviceRepeated goes out over UDP.
                    nativeDevice.setPowerOn(false);
                    nativeDevice.setFavorite(false);

                    this.service.incomingHandler.sendEmptyMessage(12290);
                    this.service.udpSender.sendDeviceRepeated(nativeDevice);
                }
                break;
            }
            default:
                break;
        }
        // Every code, known or not, is reported as handled, so the Handler's own handleMessage is
        // never called.
        return true;
    }
}
