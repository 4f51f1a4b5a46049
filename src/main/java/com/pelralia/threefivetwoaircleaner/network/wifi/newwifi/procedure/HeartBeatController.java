/*
 * Schedules heart-beat packets to local devices over UDP and to remote hosts over TCP, and
 * declares a peer lost when replies stop. Each target first gets a count-down burst from a start
 * method. A reply reported through a confirm method cancels the pending time-out and switches the
 * target to an endless loop at the confirmed interval. All timers are Messages on one
 * HandlerThread, keyed by a per-target object kept in the address maps, so the stop methods can
 * cancel them. A missed UDP reply dispatches UDP_INACCESSIBLE, and a missed TCP reply disconnects
 * from the server.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.pelralia.threefivetwoaircleaner.core.event.listener.CommonEventListener;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.event.model.CommonEvent;
import com.pelralia.threefivetwoaircleaner.event.model.DeviceConnectionEvent;
import com.pelralia.threefivetwoaircleaner.event.model.LocalNetworkEvent;
import com.pelralia.threefivetwoaircleaner.event.model.RemoteNetworkEvent;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.CleanerWifiProtocol;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.tcp.TcpManager;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.tcp.TcpSender;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.udp.UdpSender;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Controller for managing the heart-beats send to hosts in wi-fi network.
 * */
public class HeartBeatController implements CommonEventListener {
    /** tag of this class for outputting to log */
    private static final String TAG = HeartBeatController.class.getSimpleName();

    /** the default count of the repeated heart-beats */
    public static final int DEFAULT_HEART_BEAT_REPEAT_COUNT = 5;

    /** the  default time interval of the repeated heart-beats */
    public static final int DEFAULT_HEART_BEAT_INTERVAL = 5;

    /** the unique {@link HeartBeatController} instance of the application */
    private static HeartBeatController instance;

    /** name of the handler thread consuming heart beat tasks */
    private static final String HEART_BEAT_NAME = HeartBeatController.class.getCanonicalName() + ".HEART_BEAT_NAME";

    /** handler in which the heart-beats are consumed */
    private final Handler heartBeatHandler;

    /** all the local-network devices' mac-address against which the heart-beats should be send */
    private final Map<Long, Long> heartBeatLocalMacAddresses = new HashMap<>();

    /** maps that devices's mac-address to its frequency of sending the continuous heart-beats */
    private final Map<Long, Integer> continuousUdpIntervals = new HashMap<>();

    /** all the remote-network devices' ip-address against which the heart-beats should be send */
    private final Map<InetSocketAddress, InetSocketAddress> heartBeatRemoteHostAddresses = new HashMap<>();

    /** maps that devices's ip-address to its frequency of sending the continuous heart-beats */
    private final Map<InetSocketAddress, Integer> continuousTcpIntervals = new HashMap<>();

    /**
     * returns the instance of {@link HeartBeatController}.
     * */
    public synchronized static HeartBeatController getInstance() {
        // Creation is lazy inside the synchronized method, so concurrent first calls still build
        // only one controller and one handler thread.
        if (instance == null) {
            instance = new HeartBeatController();
        }
        return instance;
    }

    private HeartBeatController() {
        // All timer messages run one at a time on this dedicated thread, so handleMessage cases
        // never overlap. The start, confirm and stop methods still run on the callers' threads.
        HandlerThread handlerThread = new HandlerThread(HEART_BEAT_NAME);
        handlerThread.start();

        heartBeatHandler = new HeartBeatHandler(handlerThread.getLooper());

        // Registration happens in the constructor, so the controller receives socket-loss events
        // from the first call to getInstance on.
        CommonEventManager.getInstance().addListener(this);
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        if (event instanceof LocalNetworkEvent) {
            LocalNetworkEvent localNetworkEvent = (LocalNetworkEvent)event;
            final int localPort = localNetworkEvent.getLocalPort();
            // Only the socket-loss codes act; all other codes of either event type are ignored.
            switch (localNetworkEvent.getNetworkCode()) {
                case LOCAL_SOCKET_DISCONNECTED: {
                    onLocalSocketDisconnected(localPort);
                    break;
                }
            }
        } else if (event instanceof RemoteNetworkEvent) {
            RemoteNetworkEvent remoteNetworkEvent = (RemoteNetworkEvent)event;
            final InetSocketAddress hostAddress = remoteNetworkEvent.getHostAddress();
            switch (remoteNetworkEvent.getNetworkCode()) {
                case REMOTE_NETWORK_DISCONNECTED: {
                    stopTcpHeartBeat(hostAddress);
                    break;
                }
            }
        }
    }

    /**
     * Only port 11530, the port UDP heart-beats are sent to, has any effect. In that case every
     * tracked device is stopped and reported as UDP_INACCESSIBLE.
     */
    private void onLocalSocketDisconnected(int localPort) {
        switch (localPort) {
            case CleanerWifiProtocol.UDP_PORT: {
                synchronized (heartBeatLocalMacAddresses) {
                    // The keys are copied first because stopUdpHeartBeat removes each entry from
                    // this map, which would break a live key-set iteration. The nested lock in
                    // stopUdpHeartBeat is the same monitor, and Java monitors are reentrant.
                    Long[] macAddresses = heartBeatLocalMacAddresses.keySet().toArray(new Long[0]);
                    for (long macAddress : macAddresses) {
                        stopUdpHeartBeat(macAddress);

                        final DeviceConnectionEvent event =
                                new DeviceConnectionEvent(macAddress,
                                        DeviceConnectionEvent.ConnectionCode.UDP_INACCESSIBLE);

                        // Events are posted to the heart-beat thread, so listeners run there after
                        // this lock is released, not on the thread reporting the disconnection.
                        heartBeatHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                CommonEventManager.getInstance().dispatchEvent(event);
                            }
                        });
                    }
                }
                break;
            }
        }
    }

    /**
     * sends each specified number of second a heart-beat message to the host with specified
     * repeat count.
     *
     * @param hostAddress the specified host address
     * @param intervalInSeconds the specified number of second an interval a heart-beat
     *                          message should be send
     * @param countDown the specified repeat count
     *
     * @see #confirmTcpInterval(InetSocketAddress, int)
     * */
    void startTcpHeartBeat(InetSocketAddress hostAddress,
            int intervalInSeconds, int countDown) {
        // Null hosts and non-positive interval or count values are ignored rather than scheduled.
        if (hostAddress == null || intervalInSeconds <= 0 || countDown <= 0) {
            return;
        }

        synchronized (heartBeatRemoteHostAddresses) {
            InetSocketAddress oldHostAddress = heartBeatRemoteHostAddresses.get(hostAddress);
            // The stored map value, not the caller's argument, is the Message obj token. Handler
            // matches obj by reference in hasMessages and removeMessages, so an equal but
            // different InetSocketAddress would miss the pending timers.
            if (oldHostAddress != null) {
                // if old remote host address is still sending TCP heart beats continuously,
                // new request of TCP heart beat to the same address is omitted
                if (heartBeatHandler.hasMessages(HeartBeatHandler.CONTINUOUS_TCP_HEART_BEAT,
                        oldHostAddress)) {
                    return;
                }
                // new request of TCP heart beat to the same address overrides old one
                heartBeatHandler.removeMessages(HeartBeatHandler.COUNT_DOWN_TCP_HEART_BEAT,
                        oldHostAddress);
                heartBeatHandler.removeMessages(HeartBeatHandler.TCP_HEART_HEAT_RESPONSE_TIMEOUT,
                        oldHostAddress);
                // Reusing the stored instance keeps every timer for this host under one token.
                hostAddress = oldHostAddress;
            } else {
                heartBeatRemoteHostAddresses.put(hostAddress, hostAddress);
            }

            // The first count-down tick runs at once, with arg1 as the interval and arg2 as the
            // count. With interval 5 and count 5, beats go out at 0, 5, 10, 15 and 20 seconds, and
            // a response time-out is set for 27.5 seconds.
            heartBeatHandler.sendMessage(Message.obtain(null,
                    HeartBeatHandler.COUNT_DOWN_TCP_HEART_BEAT, intervalInSeconds, countDown,
                    hostAddress));
        }
    }

    /**
     * switches the host to continuous heart-beats with the specified interval in seconds.
     *
     * @see #startTcpHeartBeat(InetSocketAddress, int, int)
     * */
    public void confirmTcpInterval(InetSocketAddress hostAddress,
            int intervalInSeconds) {
        if (hostAddress == null || intervalInSeconds <= 0) {
            return;
        }

        // Integer.MAX_VALUE marks that nothing needs rescheduling; otherwise msgId names the kind
        // of timer to cancel before the continuous loop restarts.
        int msgId = Integer.MAX_VALUE;
        synchronized (continuousTcpIntervals) {
            Integer oldInterval = continuousTcpIntervals.get(hostAddress);
            // A first confirmation ends the count-down burst, and a changed interval replaces the
            // running continuous loop. The same interval again leaves the loop running and only
            // clears the time-outs below.
            if (oldInterval == null) {
                continuousTcpIntervals.put(hostAddress, intervalInSeconds);
                msgId = HeartBeatHandler.COUNT_DOWN_TCP_HEART_BEAT;
            } else if (oldInterval != intervalInSeconds) {
                continuousTcpIntervals.put(hostAddress, intervalInSeconds);
                msgId = HeartBeatHandler.CONTINUOUS_TCP_HEART_BEAT;
            }
        }

        synchronized (heartBeatRemoteHostAddresses) {
            InetSocketAddress oldHostAddress = heartBeatRemoteHostAddresses.get(hostAddress);
            if (oldHostAddress == null) {
                heartBeatRemoteHostAddresses.put(hostAddress, hostAddress);
                oldHostAddress = hostAddress;
            } else {
                // Any confirmation counts as a reply, so every pending response time-out for this
                // host is cancelled, even when the interval is unchanged.
                heartBeatHandler.removeMessages(HeartBeatHandler.TCP_HEART_HEAT_RESPONSE_TIMEOUT,
                        oldHostAddress);
                if (msgId != Integer.MAX_VALUE) {
                    heartBeatHandler.removeMessages(msgId, oldHostAddress);
                }
            }

            // The loop's first tick comes one interval later; 30 seconds gives a 30000 ms delay.
            // Intervals above 2147483 seconds overflow the int product.
            if (msgId != Integer.MAX_VALUE) {
                heartBeatHandler.sendMessageDelayed(
                        Message.obtain(null, HeartBeatHandler.CONTINUOUS_TCP_HEART_BEAT, oldHostAddress),
                        intervalInSeconds * 1000);
            }
        }
    }

    /**
     * Runs when the remote network drops and when a TCP time-out fires; a host that was never
     * tracked is left alone.
     */
    private void stopTcpHeartBeat(InetSocketAddress hostAddress) {
        if (hostAddress == null) {
            return;
        }
        synchronized (heartBeatRemoteHostAddresses) {
            InetSocketAddress oldHostAddress = heartBeatRemoteHostAddresses.remove(hostAddress);
            if (oldHostAddress != null) {
                heartBeatHandler.removeMessages(HeartBeatHandler.COUNT_DOWN_TCP_HEART_BEAT, oldHostAddress);
                heartBeatHandler.removeMessages(HeartBeatHandler.TCP_HEART_HEAT_RESPONSE_TIMEOUT, oldHostAddress);
                // The continuous timer exists only after a confirmation, so it is cancelled only
                // when an interval was recorded.
                synchronized (continuousTcpIntervals) {
                    if (continuousTcpIntervals.remove(hostAddress) != null) {
                        heartBeatHandler.removeMessages(HeartBeatHandler.CONTINUOUS_TCP_HEART_BEAT, oldHostAddress);
                    }
                }
            }
        }
    }

    /**
     * sends each specified number of second a heart-beat message to the device of specified
     * mac-address with specified repeat count.
     *
     * @param macAddress the specified mac-address
     * @param intervalInSeconds the specified number of second an interval a heart-beat
     *                          message should be send
     * @param countDown the specified repeat count
     *
     * @see #confirmUdpInterval(long, int)
     * */
    void startUdpHeartBeat(long macAddress, int intervalInSeconds, int countDown) {
        // Follows the same flow as startTcpHeartBeat, keyed by MAC address instead of host
        // address.
        if (intervalInSeconds <= 0 || countDown <= 0) {
            return;
        }

        synchronized (heartBeatLocalMacAddresses) {
            // The stored Long is the token carried as Message obj. Handler compares obj by
            // reference, so timers must use this same boxed instance and not a freshly boxed
            // macAddress.
            Long storedMacAddress = heartBeatLocalMacAddresses.get(macAddress);
            if (storedMacAddress != null) {
                // if the same device is still getting UDP heart beats continuously,
                // new request of UDP heart beat to the same device is omitted
                if (heartBeatHandler.hasMessages(HeartBeatHandler.CONTINUOUS_UDP_HEART_BEAT, storedMacAddress)) {
                    return;
                }
                // new request of UDP heart beat to the same device overrides old one
                heartBeatHandler.removeMessages(HeartBeatHandler.COUNT_DOWN_UDP_HEART_BEAT, storedMacAddress);
                heartBeatHandler.removeMessages(HeartBeatHandler.UDP_HEART_HEAT_RESPONSE_TIMEOUT, storedMacAddress);
            } else {
                storedMacAddress = macAddress;
                // Boxed once here and then reused, so all later lookups and cancellations for this
                // device match the pending messages.
                heartBeatLocalMacAddresses.put(macAddress, storedMacAddress);
            }

            heartBeatHandler.sendMessage(Message.obtain(null,
                    HeartBeatHandler.COUNT_DOWN_UDP_HEART_BEAT, intervalInSeconds, countDown, storedMacAddress));
        }
    }

    /**
     * switches the device to continuous heart-beats with the specified interval in seconds.
     *
     * @see #startUdpHeartBeat(long, int, int)
     * */
    public void confirmUdpInterval(long macAddress, int intervalInSeconds) {
        if (intervalInSeconds <= 0) {
            return;
        }

        // Uses the same decision as confirmTcpInterval: a first confirmation cancels the
        // count-down, a new interval cancels the old loop, and a repeated interval only clears the
        // time-outs.
        int msgId = Integer.MAX_VALUE;
        synchronized (continuousUdpIntervals) {
            Integer oldInterval = continuousUdpIntervals.get(macAddress);
            if (oldInterval == null) {
                continuousUdpIntervals.put(macAddress, intervalInSeconds);
                msgId = HeartBeatHandler.COUNT_DOWN_UDP_HEART_BEAT;
            } else if (oldInterval != intervalInSeconds) {
                continuousUdpIntervals.put(macAddress, intervalInSeconds);
                msgId = HeartBeatHandler.CONTINUOUS_UDP_HEART_BEAT;
            }
        }

        synchronized (heartBeatLocalMacAddresses) {
            Long storedMacAddress = heartBeatLocalMacAddresses.get(macAddress);
            if (storedMacAddress == null) {
                storedMacAddress = macAddress;
                heartBeatLocalMacAddresses.put(macAddress, storedMacAddress);
            } else {
                // The reply clears all pending response time-outs before any rescheduling.
                heartBeatHandler.removeMessages(HeartBeatHandler.UDP_HEART_HEAT_RESPONSE_TIMEOUT, storedMacAddress);
                if (msgId != Integer.MAX_VALUE) {
                    heartBeatHandler.removeMessages(msgId, storedMacAddress);
                }
            }

            if (msgId != Integer.MAX_VALUE) {
                heartBeatHandler.sendMessageDelayed(
                        Message.obtain(null, HeartBeatHandler.CONTINUOUS_UDP_HEART_BEAT, storedMacAddress),
                        intervalInSeconds * 1000);
            }

        }
    }

    /**
     * Also called from the handler when a device is gone or times out; an untracked MAC address
     * changes nothing.
     */
    void stopUdpHeartBeat(long macAddress) {
        synchronized (heartBeatLocalMacAddresses) {
            Long storedMacAddress = heartBeatLocalMacAddresses.remove(macAddress);
            if (storedMacAddress != null) {
                heartBeatHandler.removeMessages(HeartBeatHandler.COUNT_DOWN_UDP_HEART_BEAT, storedMacAddress);
                heartBeatHandler.removeMessages(HeartBeatHandler.UDP_HEART_HEAT_RESPONSE_TIMEOUT, storedMacAddress);
                synchronized (continuousUdpIntervals) {
                    if (continuousUdpIntervals.remove(macAddress) != null) {
                        heartBeatHandler.removeMessages(HeartBeatHandler.CONTINUOUS_UDP_HEART_BEAT, storedMacAddress);
                    }
                }
            }
        }
    }

    /**
     * handles the heart-beats' timers.
     * */
    private class HeartBeatHandler extends Handler {
        /** @see #handleMessage(Message)  */
        public static final int COUNT_DOWN_UDP_HEART_BEAT = 0x01;
        /** @see #handleMessage(Message)  */
        public static final int CONTINUOUS_UDP_HEART_BEAT = 0x02;
        /** @see #handleMessage(Message)  */
        public static final int UDP_HEART_HEAT_RESPONSE_TIMEOUT = 0x03;
        /** @see #handleMessage(Message)  */
        public static final int COUNT_DOWN_TCP_HEART_BEAT = 0x04;
        /** @see #handleMessage(Message)  */
        public static final int CONTINUOUS_TCP_HEART_BEAT = 0x05;
        /** @see #handleMessage(Message)  */
        public static final int TCP_HEART_HEAT_RESPONSE_TIMEOUT = 0x06;

        /**
         * The looper passed in decides the thread; the controller passes its HandlerThread's
         * looper.
         */
        public HeartBeatHandler(Looper looper) {
            super(looper);
        }

        /**
         * {@link #COUNT_DOWN_UDP_HEART_BEAT}: fires a count-down timer of sending a UDP
         * heart-beat packet to the device against an interval in seconds set by Message#arg1.
         * It counts down from Message#arg2.
         *
         * {@link #CONTINUOUS_UDP_HEART_BEAT}: fires the initialized continuous timer
         * as directed by repeat intervals of the device.
         *
         * {@link #UDP_HEART_HEAT_RESPONSE_TIMEOUT}: stops the heart-beats to the device then
         * dispatches that the device is now UDP-inaccessible.
         * */
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the token from the address maps, and every follow-up message built here
            // reuses msg.obj so the same token can still cancel it.
            switch (msg.what) {
                case COUNT_DOWN_UDP_HEART_BEAT: {
                    long macAddress = (long)msg.obj;
                    // A device that is no longer in DeviceCollection has its heart-beats stopped
                    // instead of receiving a packet.
                    Device device = DeviceCollection.getInstance(). getDevice(macAddress);
                    if (device == null) {
                        stopUdpHeartBeat(macAddress);
                        break;
                    }

                    int interval = msg.arg1;
                    int countDown = msg.arg2;
                    // arg2 counts the beats still to send, including this one, so a value of 1
                    // marks the last beat.
                    countDown--;

                    // continues count-down
                    if (countDown > 0) {
                        heartBeatHandler.sendMessageDelayed(
                                Message.obtain(null, COUNT_DOWN_UDP_HEART_BEAT, interval, countDown, msg.obj),
                                interval * 1000);
                    } else { // fires respond time-out timer
                        // Earlier time-outs are cleared so that only one fires, 1.5 intervals
                        // after the last beat; a 5-second interval gives 7.5 seconds.
                        removeMessages(UDP_HEART_HEAT_RESPONSE_TIMEOUT, msg.obj);
                        Message lastHeartbeatMsg =
                                Message.obtain(null, UDP_HEART_HEAT_RESPONSE_TIMEOUT, msg.obj);
                        heartBeatHandler.sendMessageDelayed(lastHeartbeatMsg, interval * 1500);
                    }

                    // sends a heart beat to the device
                    byte[] heartBeatCmd = CleanerWifiCommandBuilder.buildHeartBeatCommand(device);
                    // The beat is sent after the next timer is scheduled, on every tick including
                    // the last.
                    UdpSender.getInstance().send(device.getIp(), CleanerWifiProtocol.UDP_PORT, heartBeatCmd);
                    break;
                }
                case CONTINUOUS_UDP_HEART_BEAT: {
                    long macAddress = (long)msg.obj;
                    Device device = DeviceCollection.getInstance(). getDevice(macAddress);
                    if (device == null) {
                        stopUdpHeartBeat(macAddress);
                        break;
                    }

                    // A missing interval means stopUdpHeartBeat has run, so the loop ends by not
                    // rescheduling.
                    Integer intervalInteger;
                    synchronized (continuousUdpIntervals) {
                        intervalInteger = continuousUdpIntervals.get(macAddress);
                    }
                    if (intervalInteger == null) {
                        break;
                    }

                    // continues sending UDP heart beats to the device with specified interval
                    heartBeatHandler.sendMessageDelayed(
                            Message.obtain(null, CONTINUOUS_UDP_HEART_BEAT, msg.obj),
                            intervalInteger * 1000);

                    // sends a heart beat to the device
                    byte[] heartBeatCmd = CleanerWifiCommandBuilder.buildHeartBeatCommand(device);
                    // Each tick adds a time-out at 1.5 intervals, and a confirmation cancels all
                    // of them. The device is declared lost only if no reply arrives within that
                    // window after a beat.
                    UdpSender.getInstance().send(device.getIp(), CleanerWifiProtocol.UDP_PORT, heartBeatCmd);

                    // starts a time-out timer
                    heartBeatHandler.sendMessageDelayed(
                            Message.obtain(null, UDP_HEART_HEAT_RESPONSE_TIMEOUT, msg.obj),
                            intervalInteger * 1500
                        );
                    break;
                }
                case UDP_HEART_HEAT_RESPONSE_TIMEOUT: {
                    final long macAddress = (long)msg.obj;

                    // Stopping first removes the remaining timers, so no further beats or
                    // time-outs fire for this device.
                    stopUdpHeartBeat(macAddress);

                    // dispatches that the device is now inaccessible
                    final DeviceConnectionEvent event =
                            new DeviceConnectionEvent(macAddress,
                                    DeviceConnectionEvent.ConnectionCode.UDP_INACCESSIBLE);
                    // The event is posted rather than dispatched inline, so listeners run after
                    // this message finishes.
                    heartBeatHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonEventManager.getInstance().dispatchEvent(event);
                        }
                    });
                    break;
                }
                // Mirrors the UDP count-down, but skips the device lookup and sends over TCP to
                // the host address.
                case COUNT_DOWN_TCP_HEART_BEAT: {
                    @SuppressWarnings("unchecked") InetSocketAddress hostAddress =
                            (InetSocketAddress)msg.obj;

                    int interval = msg.arg1;
                    int countDown = msg.arg2;
                    countDown--;

                    // continues count-down
                    if (countDown > 0) {
                        Message continuousHeartBeatMsg =
                                Message.obtain(null, COUNT_DOWN_TCP_HEART_BEAT, interval, countDown, msg.obj);
                        heartBeatHandler.sendMessageDelayed(continuousHeartBeatMsg, interval * 1000);
                    } else { // fires respond times-out timer
                        removeMessages(TCP_HEART_HEAT_RESPONSE_TIMEOUT, msg.obj);
                        Message lastHeartbeatMsg =
                                Message.obtain(null, TCP_HEART_HEAT_RESPONSE_TIMEOUT, msg.obj);
                        heartBeatHandler.sendMessageDelayed(lastHeartbeatMsg, interval * 1500);
                    }

                    // sends a heart beat to the host
                    byte[] heartBeatCmd = CleanerWifiCommandBuilder.buildHeartBeatCommand(null);
                    // TCP beats are built with no device, unlike the UDP beats.
                    TcpSender.getInstance().send(hostAddress, heartBeatCmd);
                    break;
                }
                case CONTINUOUS_TCP_HEART_BEAT: {
                    @SuppressWarnings("unchecked") InetSocketAddress hostAddress =
                                (InetSocketAddress)msg.obj;

                        // A missing interval means stopTcpHeartBeat has run, so the loop stops
                        // here.
                        Integer intervalInteger;
                        synchronized (continuousTcpIntervals) {
                            intervalInteger = continuousTcpIntervals.get(hostAddress);
                        }
                        if (intervalInteger == null) {
                            break;
                        }

                        // continues sending TCP heart beat to the specified remote host address
                        Message continuousTcpHeartBeatMsg =
                                Message.obtain(null, CONTINUOUS_TCP_HEART_BEAT, msg.obj);
                        heartBeatHandler.sendMessageDelayed(
                                continuousTcpHeartBeatMsg, intervalInteger * 1000);

                        // sends a heart beat to the specified remote host address
                        byte[] heartBeatCmd = CleanerWifiCommandBuilder.buildHeartBeatCommand(null);
                        TcpSender.getInstance().send(hostAddress, heartBeatCmd);

                        // starts a time-out timer
                        Message timeOutMsg =
                                Message.obtain(null, TCP_HEART_HEAT_RESPONSE_TIMEOUT, msg.obj);
                        heartBeatHandler.sendMessageDelayed(
                                timeOutMsg, intervalInteger * 1500);
                        break;
                    }
                    case TCP_HEART_HEAT_RESPONSE_TIMEOUT: {
                        @SuppressWarnings("unchecked") InetSocketAddress hostAddress =
                                (InetSocketAddress)msg.obj;

                        // Stopping cancels any timers left for the host before the connection is
                        // closed.
                        stopTcpHeartBeat(hostAddress);
                        // disconnects the TCP connection from the server
                        TcpManager.getInstance().disconnectFromServer(hostAddress);
                        break;
                    }
                // Unknown codes fall through to Handler's default handling.
                default:
                    super.handleMessage(msg);
                }
            }
        }
    }
