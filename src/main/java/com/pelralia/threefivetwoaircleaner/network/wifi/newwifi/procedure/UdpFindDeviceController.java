/*
 * Runs local UDP discovery of devices. Once port 11530 is listening, it broadcasts a device-found
 * command for each stored device a few times at fixed intervals, stopping when the device answers
 * or is removed. Each pending search is a delayed message on a private HandlerThread, keyed by a
 * boxed MAC kept in findDeviceMacAddresses, and cancelling a search removes both the map entry and
 * its queued message. Events drive the flow: the port opening starts a search for every device,
 * the port closing cancels all of them, UDP_ACCESSIBLE swaps a search for a heartbeat, and
 * UDP_INACCESSIBLE restarts the search. startNetwork and stopNetwork bind and release the port.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.pelralia.threefivetwoaircleaner.core.event.listener.CommonEventListener;
import com.pelralia.threefivetwoaircleaner.event.model.CommonEvent;
import com.pelralia.threefivetwoaircleaner.event.model.DeviceConnectionEvent;
import com.pelralia.threefivetwoaircleaner.event.model.DeviceRemovedEvent;
import com.pelralia.threefivetwoaircleaner.event.model.LocalNetworkEvent;
import com.pelralia.threefivetwoaircleaner.event.model.NewDeviceAddedEvent;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.CleanerWifiProtocol;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.udp.UdpManager;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.udp.UdpSender;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;

import java.util.HashMap;
import java.util.Map;

public class UdpFindDeviceController implements CommonEventListener {

    private static final String FIND_DEVICE_NAME
            = "UdpFindDeviceController.FIND_DEVICE_NAME";

    private final static String TAG = "UdpFindDeviceController";

    public final static long ALL_DEVICE_MAC_ADDRESS = 281474976710655L;

    /**
     * By default a search broadcasts three times, five seconds apart.
     */
    public final static int DEFAULT_FIND_DEVICE_REPEAT_COUNT = 3;
    public final static int DEFAULT_FIND_DEVICE_INTERVAL = 5;    // seconds

    private static UdpFindDeviceController instance;
    private static final Object DEVICE_WORK_LOCK = new Object();

    private final Handler findDeviceHandler;
    /**
     * Maps each MAC to the exact Long object used as msg.obj. Handler.removeMessages matches obj
     * by reference, so this same boxed instance must be reused to cancel a pending broadcast.
     */
    private final Map<Long, Long> findDeviceMacAddresses = new HashMap<>();
    /**
     * Type from the most recent startFindDevice call. The handler uses it only for a MAC that
     * DeviceCollection does not know.
     */
    private int tempType;

    /**
     * Starts the discovery thread and registers for events. Nothing is broadcast until port 11530
     * reports connected or startFindDevice is called.
     */
    private UdpFindDeviceController() {
        HandlerThread handlerThread = new HandlerThread(FIND_DEVICE_NAME);
        handlerThread.start();
        findDeviceHandler = new FindDeviceHandler(handlerThread.getLooper());
        CommonEventManager.getInstance().addListener(this);
    }

    /**
     * Synchronized on the class, so only one controller and one discovery thread are ever created.
     */
    public synchronized static UdpFindDeviceController getInstance() {
        if (instance == null) {
            instance = new UdpFindDeviceController();
        }

        return instance;
    }

    /**
     * device udp accessible.
     *
     * @param macAddress device mac address.
     */
    private void onDeviceUdpAccessible(long macAddress) {
        // The device has answered, so its search is cancelled and HeartBeatController takes over,
        // with the default interval and count.
        stopFindDevice(macAddress);
        HeartBeatController.getInstance().startUdpHeartBeat(
                macAddress
                , HeartBeatController.DEFAULT_HEART_BEAT_INTERVAL
                , HeartBeatController.DEFAULT_HEART_BEAT_REPEAT_COUNT);
    }

    /**
     * device udp inaccessible.
     *
     * @param macAddress device mac address.
     */
    private void onDeviceUdpInaccessible(long macAddress) {
        // Restarts the search only while the port is bound, with no delay. Type 0 matters only if
        // the MAC is missing from DeviceCollection.
        if (UdpManager.getInstance().isPortBound(CleanerWifiProtocol.UDP_PORT)) {
            startFindDevice(macAddress
                    , 0
                    , 0
                    , DEFAULT_FIND_DEVICE_INTERVAL
                    , DEFAULT_FIND_DEVICE_REPEAT_COUNT);
        }
    }

    /**
     * local socket connected.
     */
    private void onLocalSocketConnected(int localPort) {
        switch (localPort) {
            case CleanerWifiProtocol.UDP_PORT:
                synchronized (DEVICE_WORK_LOCK) {
                    Device[] devices = DeviceCollection.getInstance().getDevicesArray();
                    // Staggers the first broadcast by 50 ms per device. For example, the third
                    // device (i = 2) starts after 100 ms, so a long list is not sent in one burst.
                    for (int i = 0; i < devices.length; i++) {
                        startFindDevice(devices[i].getMacAddress()
                                , 0
                                , i * 50
                                , DEFAULT_FIND_DEVICE_INTERVAL
                                , DEFAULT_FIND_DEVICE_REPEAT_COUNT);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * local socket disconnected.
     */
    private void onLocalSocketDisconnected(int localPort) {
        switch (localPort) {
            case CleanerWifiProtocol.UDP_PORT:
                synchronized (findDeviceMacAddresses) {
                    // Copies the keys first because stopFindDevice removes entries while the loop
                    // runs. Java locks are reentrant, so stopFindDevice can take the same lock
                    // again.
                    Long[] macAddresses = findDeviceMacAddresses.keySet()
                            .toArray(new Long[0]);
                    for (Long macAddress : macAddresses) {
                        stopFindDevice(macAddress);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes events by their runtime type. Unknown types and codes are ignored.
     */
    @Override
    public void onCommonEventOccurred(CommonEvent eventData) {
        if (eventData instanceof LocalNetworkEvent) {
            LocalNetworkEvent eData = (LocalNetworkEvent) eventData;
            int localPort = eData.getLocalPort();
            switch (eData.getNetworkCode()) {
                case LOCAL_SOCKET_CONNECTED:
                    onLocalSocketConnected(localPort);
                    break;
                case LOCAL_SOCKET_DISCONNECTED:
                    onLocalSocketDisconnected(localPort);
                    break;
                default:
                    break;
            }
        } else if (eventData instanceof DeviceConnectionEvent) {
            DeviceConnectionEvent eData = (DeviceConnectionEvent) eventData;
            long macAddress = eData.getMacAddress();
            switch (eData.getConnectionCode()) {
                case UDP_ACCESSIBLE:
                    onDeviceUdpAccessible(macAddress);
                    break;
                case UDP_INACCESSIBLE:
                    onDeviceUdpInaccessible(macAddress);
                    break;
                default:
                    break;
            }
        } else if (eventData instanceof NewDeviceAddedEvent) {
            NewDeviceAddedEvent eData = (NewDeviceAddedEvent) eventData;
            switch (eData.getAddType()) {
                // Devices found locally need no search. Other added devices are searched for using
                // their own stored type.
                case LOCAL_FOUND:
                    break;
                default:
                    Device device = eData.getAddedDevice();
                    startFindDevice(device.getMacAddress()
                            , device.getDeviceType(), 0
                            , DEFAULT_FIND_DEVICE_INTERVAL
                            , DEFAULT_FIND_DEVICE_REPEAT_COUNT);
                    break;
            }
        } else if (eventData instanceof DeviceRemovedEvent) {
            // A removed device loses both its pending search and its UDP heartbeat.
            synchronized (DEVICE_WORK_LOCK) {
                Device device = ((DeviceRemovedEvent) eventData).getRemovedDevice();
                stopFindDevice(device.getMacAddress());
                HeartBeatController.getInstance().stopUdpHeartBeat(device.getMacAddress());
            }
        }
    }

    /**
     * start to find the device.
     *
     * @param macAddress  device address.
     * @param type        device type used when the device is not known yet
     * @param startAfter  delay in milliseconds before the first broadcast
     * @param interval    broadcast interval in seconds
     * @param repeatCount broadcast counts
     */
    public void startFindDevice(long macAddress
            , int type, long startAfter, int interval, int repeatCount) {
        // A non-positive interval or repeat count schedules nothing.
        if (interval > 0 && repeatCount > 0) {
            tempType = type;
            Long deviceMacAddress;
            synchronized (findDeviceMacAddresses) {
                deviceMacAddress = findDeviceMacAddresses.get(macAddress);
                // An existing search is rescheduled, not duplicated. Its queued message is removed
                // through the stored Long, and the same instance goes into the new message, so at
                // most one countdown per MAC is pending.
                if (deviceMacAddress != null) {
                    findDeviceHandler.removeMessages(FindDeviceHandler.COUNT_DOWN_FIND_DEVICE
                            , deviceMacAddress);
                } else {
                    deviceMacAddress = macAddress;
                    findDeviceMacAddresses.put(macAddress, deviceMacAddress);
                }
                // arg1 carries the interval in seconds and arg2 the remaining broadcasts, while
                // startAfter is in milliseconds. For example, interval 5, repeat 3 and startAfter
                // 0 give broadcasts at about 0, 5 and 10 seconds.
                findDeviceHandler.sendMessageDelayed(Message.obtain(null
                                , FindDeviceHandler.COUNT_DOWN_FIND_DEVICE
                                , interval, repeatCount, deviceMacAddress)
                        , startAfter);
            }
        }
    }

    /**
     * start udp finder network.
     */
    public void startNetwork() {
        // Binds the port only if it is not bound yet, so repeated calls do not rebind it.
        if (!UdpManager.getInstance().isPortBound(CleanerWifiProtocol.UDP_PORT)) {
            UdpManager.getInstance().startListenLocalPort(CleanerWifiProtocol.UDP_PORT);
        }
    }

    /**
     * stop finding the device.
     *
     * @param macAddress device mac address.
     */
    public void stopFindDevice(long macAddress) {
        synchronized (findDeviceMacAddresses) {
            // An unknown MAC leaves the map and the queue untouched.
            Long deviceMacAddress = findDeviceMacAddresses.remove(macAddress);
            if (deviceMacAddress != null) {
                findDeviceHandler.removeMessages(FindDeviceHandler.COUNT_DOWN_FIND_DEVICE
                        , deviceMacAddress);
            }
        }
    }

    /**
     * stop udp finder network.
     */
    public void stopNetwork() {
        // Releases the port that startNetwork bound.
        UdpManager.getInstance().stopListenLocalPort(CleanerWifiProtocol.UDP_PORT);
    }

    private class FindDeviceHandler extends Handler {

        public static final int COUNT_DOWN_FIND_DEVICE = 0x01;

        public FindDeviceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNT_DOWN_FIND_DEVICE:
                    // msg.obj is the Long stored in findDeviceMacAddresses. It is passed on
                    // unchanged in the follow-up message so stopFindDevice can still cancel it.
                    long macAddress = (Long) (msg.obj);
                    int interval = msg.arg1;
                    int repeatCount = msg.arg2;
                    Device device = DeviceCollection.getInstance().getDevice(macAddress);
                    // For an unknown MAC, the raw MAC and tempType are broadcast. For a known
                    // device, its stored MAC and type are used.
                    if (device == null) {
                        UdpSender.getInstance().broadcast(
                                CleanerWifiProtocol.UDP_PORT
                                , CleanerWifiCommandBuilder.buildDeviceFoundCommand(
                                        device
                                        , macAddress
                                        , (byte) tempType));
                    } else {
                        UdpSender.getInstance().broadcast(
                                CleanerWifiProtocol.UDP_PORT
                                , CleanerWifiCommandBuilder.buildDeviceFoundCommand(
                                        device
                                        , device.getMacAddress()
                                        , device.getDeviceType()));
                    }

                    // Counts down the broadcasts. With repeatCount 3 the message fires three
                    // times, and after the third, repeatCount reaches 0 and nothing is re-queued,
                    // though the map entry stays until stopFindDevice removes it.
                    repeatCount--;
                    synchronized (findDeviceMacAddresses) {
                        if (repeatCount > 0
                                && findDeviceMacAddresses.get(macAddress) == msg.obj
                                && !findDeviceHandler.hasMessages(COUNT_DOWN_FIND_DEVICE, msg.obj)) {
                            // The interval is in seconds, so it is multiplied by 1000 for the
                            // millisecond delay.
                            findDeviceHandler.sendMessageDelayed(
                                    Message.obtain(null
                                            , COUNT_DOWN_FIND_DEVICE
                                            , interval, repeatCount, msg.obj)
                                    , interval * 1000);
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    }

}
