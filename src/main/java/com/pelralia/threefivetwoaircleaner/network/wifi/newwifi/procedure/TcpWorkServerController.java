/*
 * Drives the app's TCP link to the cloud in two stages. It connects to a fixed balance address and
 * asks it for a work server, then drops that link, connects to the work server and joins it with
 * the stored token. Each stage is started by an event from CommonEventManager (remote connect,
 * failure or disconnect, work server got or joined, device added or removed), not by direct calls.
 * Socket connects and disconnects run on a private HandlerThread, while subscription commands are
 * sent on the caller's thread. workServerAddress is the shared state: every send checks it, and it
 * is cleared on failure, disconnect or stop. startNetwork must be called to begin, and it sets
 * tcpWorking so that losing the work server restarts the whole sequence.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure;

import com.pelralia.threefivetwoaircleaner.util.RunSetting;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.core.event.listener.CommonEventListener;
import com.pelralia.threefivetwoaircleaner.event.model.CommonEvent;
import com.pelralia.threefivetwoaircleaner.event.model.DeviceConnectionEvent;
import com.pelralia.threefivetwoaircleaner.event.model.DeviceRemovedEvent;
import com.pelralia.threefivetwoaircleaner.event.model.NewDeviceAddedEvent;
import com.pelralia.threefivetwoaircleaner.event.model.RemoteNetworkEvent;
import com.pelralia.threefivetwoaircleaner.event.model.WorkServerEvent;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.network.monitor.NetworkMonitor;
import com.pelralia.threefivetwoaircleaner.codec.ObjectUtils;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.CleanerWifiProtocol;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.tcp.TcpManager;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.tcp.TcpSender;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;

import java.net.InetSocketAddress;

/**
 * Tcp working server.
 */
public class TcpWorkServerController implements CommonEventListener {

    private static final String TAG = "TcpController";

    /**
     * Built lazily by createSocketAddress. The event handlers compare against it, so they rely on
     * that task having run first.
     */
    private InetSocketAddress payloadBalanceAddress;
    /**
     * Null until a WORK_SERVER_GOT event sets it, and null again after a failed connect, a
     * disconnect or stopNetwork. Every send in this class is skipped while it is null.
     */
    private InetSocketAddress workServerAddress;

    private static TcpWorkServerController instance;
    private static final Object DEVICE_WORK_LOCK = new Object();
    /**
     * Set by startNetwork and cleared by stopNetwork. While it is true, losing the work server
     * triggers a fresh startNetwork.
     */
    private static Boolean tcpWorking = false;

    /**
     * Runs on its own thread, so posted connects and disconnects leave the caller's thread and run
     * in the order they were posted.
     */
    private final Handler handler;
    private final static String HANDLER_THREAD_NAME
            = TcpWorkServerController.class.getCanonicalName() + ".HANDLER_THREAD_NAME";

    private TcpWorkServerController() {
        Logger.log(TAG, "TcpWorkServerController: ");
        HandlerThread handlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        CommonEventManager.getInstance().addListener(this);
        // Posting this keeps the address setup ahead of any later startNetwork or stopNetwork task
        // on the same queue.
        handler.post(new Runnable() {
            @Override
            public void run() {
                createSocketAddress();
            }
        });
    }

    /**
     * Called by both the constructor and startNetwork. The null check makes every call after the
     * first a no-op.
     */
    private void createSocketAddress(){
        if (payloadBalanceAddress == null){
            payloadBalanceAddress = new InetSocketAddress(RunSetting.host("balance.server.example"), CleanerWifiProtocol.TCP_PORT);
        }
    }

    /**
     * Synchronized on the class, so concurrent first callers still create only one controller and
     * one handler thread.
     */
    public synchronized static TcpWorkServerController getInstance() {
        if (instance == null) {
            instance = new TcpWorkServerController();
        }

        return instance;
    }

    /**
     * join in work server.
     */
    private void onJoinWorkServer() {
        // Runs on WORK_SERVER_JOINED. It starts the TCP heartbeat to the current work server and
        // passes the default interval and count.
        HeartBeatController.getInstance()
                .startTcpHeartBeat(workServerAddress
                        , HeartBeatController.DEFAULT_HEART_BEAT_INTERVAL
                        , HeartBeatController.DEFAULT_HEART_BEAT_REPEAT_COUNT);

        // Shares DEVICE_WORK_LOCK with onDeviceRemoved, so this subscribe loop and a removal's
        // unsubscribes cannot interleave.
        synchronized (DEVICE_WORK_LOCK) {
            Device[] devices = DeviceCollection.getInstance().getDevicesArray();
            for (Device device : devices) {
                initDeviceOnTcp(device);
            }

            // Sent after every stored device has been re-subscribed.
            SenderController.sendTcpData(CleanerWifiCommandBuilder.buildAbnormalLogin());
        }
    }

    /**
     * remote network connect failed.
     */
    private void onRemoteNetworkConnectFailed(InetSocketAddress remoteAddress) {
        if (remoteAddress == null) {
            return;
        }

        // A failure on the balance address is ignored. Only a failure on the current work server
        // clears it, which lets the next startNetwork go back through the balance server.
        if (!payloadBalanceAddress.equals(remoteAddress)) {
            if (workServerAddress != null && workServerAddress.equals(remoteAddress)) {
                workServerAddress = null;
            }
        }
    }

    /**
     * remote network connected.
     */
    private void onRemoteNetworkConnected(InetSocketAddress remoteAddress) {
        if (remoteAddress == null) {
            return;
        }

        // Connected to the balance server, so request a work-server address from it.
        if (payloadBalanceAddress.equals(remoteAddress)) { // if connected to work server balance
            TcpSender.getInstance().send(
                    payloadBalanceAddress, CleanerWifiCommandBuilder.buildGetWorkServerCommand());
        } else {
            // Connected to the chosen work server, so join it with the token from SpStore.
            // Connections to any other address are ignored.
            if (workServerAddress != null && workServerAddress.equals(remoteAddress)) {
                TcpSender.getInstance().send(
                        workServerAddress
                        , CleanerWifiCommandBuilder.buildJoinWorkServerCommand(SpStore.get().getToken()));
            }
        }
    }

    /**
     * remote network disconnected.
     */
    private void onRemoteNetworkDisconnected(InetSocketAddress remoteAddress) {
        if (remoteAddress == null) {
            return;
        }

        // Only loss of the work server matters here. A balance disconnect, such as the one
        // setWorkServerAddress causes, falls through silently.
        if (workServerAddress != null && workServerAddress.equals(remoteAddress)) {
            // Cleared first, so the restart below sees null and connects to the balance server
            // again.
            workServerAddress = null;

            // notify all tcp inaccessible.
            Device[] devices = DeviceCollection.getInstance().getDevicesArray();
            // Every stored device is reported TCP_INACCESSIBLE, whatever its own state.
            for (Device device : devices) {
                CommonEventManager.getInstance().dispatchEvent(
                        new DeviceConnectionEvent(
                                device.getMacAddress()
                                , DeviceConnectionEvent.ConnectionCode.TCP_INACCESSIBLE));
            }

            // notify the work server disconnected.
            CommonEventManager.getInstance().dispatchEvent(
                    new WorkServerEvent(
                            WorkServerEvent.WorkServerCode.WORK_SERVER_DISCONNECTED
                            , remoteAddress));

            // stopNetwork sets tcpWorking to false before it disconnects, so a disconnect caused
            // by stopNetwork does not restart the network here.
            if (tcpWorking) {
                startNetwork();
            }
        }
    }

    /**
     * set work server.
     */
    private void setWorkServerAddress(InetSocketAddress address) {
        if (address == null) {
            return;
        }

        // Ignoring an unchanged address means a repeated WORK_SERVER_GOT does not tear down and
        // reopen the same connection.
        if (ObjectUtils.equal(workServerAddress, address)) {
            return;
        }

        // Set before posting, so senders and getTcpWorkSocketAddress see the new server at once,
        // although the socket is opened later on the handler thread.
        workServerAddress = address;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Drops the balance link first. If connectToServer returns false, the address is
                // cleared so a later startNetwork can retry through the balance server.
                TcpManager.getInstance()
                        .disconnectFromServer(payloadBalanceAddress);
                if (!TcpManager.getInstance()
                        .connectToServer(workServerAddress)) {
                    workServerAddress = null;
                }
            }
        });

    }

    /**
     * get work server address.
     * @return work server address
     */
    public InetSocketAddress getTcpWorkSocketAddress() {
        // May be null while no work server is set.
        return workServerAddress;
    }

    /**
     * initialize device on tcp.
     * @return is action initialized.
     */
    public boolean initDeviceOnTcp(Device device) {
        // Returns false and sends nothing when there is no work server or no device. Stored
        // devices are subscribed again by onJoinWorkServer after the next join.
        if (workServerAddress != null && device != null) {
            // Five commands go out in this order: subscribe online status, subscribe events, query
            // current online state, subscribe reset and subscribe delete. Each subscription is
            // sent with enable true.
            TcpSender.getInstance()
                    .send(workServerAddress
                            , CleanerWifiCommandBuilder.buildSubscribeDeviceOnlineCommand(
                            device, true));
            TcpSender.getInstance()
                    .send(workServerAddress
                            , CleanerWifiCommandBuilder.buildSubscribeDeviceEventCommand(
                            device, true));
            TcpSender.getInstance()
                    .send(workServerAddress
                            , CleanerWifiCommandBuilder.buildQueryDeviceOnlineCommand(
                            device));

            TcpSender.getInstance()
                    .send(workServerAddress
                            , CleanerWifiCommandBuilder.subscribeDeviceReset(device
                                    , true));
            TcpSender.getInstance()
                    .send(workServerAddress
                            , CleanerWifiCommandBuilder.subscribeDeviceDelete(device
                                    , true));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Routes events by their runtime type. Unknown types and codes are ignored.
     */
    @Override
    public void onCommonEventOccurred(CommonEvent eventData) {
        if (eventData instanceof RemoteNetworkEvent) {
            RemoteNetworkEvent eData = (RemoteNetworkEvent) eventData;
            InetSocketAddress remoteAddress = eData.getHostAddress();
            switch (eData.getNetworkCode()) {
                case REMOTE_NETWORK_CONNECTED:
                    onRemoteNetworkConnected(remoteAddress);
                    break;
                case REMOTE_NETWORK_CONNECT_FAILED:
                    onRemoteNetworkConnectFailed(remoteAddress);
                    break;
                case REMOTE_NETWORK_DISCONNECTED:
                    onRemoteNetworkDisconnected(remoteAddress);
                    break;
                default:
                    break;
            }
        } else if (eventData instanceof WorkServerEvent) {
            WorkServerEvent eData = (WorkServerEvent) eventData;
            InetSocketAddress serverAddress = eData.getWorkServerAddress();
            switch (eData.getWorkServerCode()) {
                case WORK_SERVER_GOT:
                    setWorkServerAddress(serverAddress);
                    break;
                case WORK_SERVER_JOINED:
                    onJoinWorkServer();
                    break;
                default:
                    break;
            }
        } else if (eventData instanceof NewDeviceAddedEvent) {
            NewDeviceAddedEvent eData = (NewDeviceAddedEvent) eventData;
            // Devices found on the local network are not subscribed over TCP. Every other add type
            // is.
            if (eData.getAddType() != NewDeviceAddedEvent.AddType.LOCAL_FOUND) {
                initDeviceOnTcp(eData.getAddedDevice());
            }
        } else if (eventData instanceof DeviceRemovedEvent) {
            onDeviceRemoved(((DeviceRemovedEvent) eventData).getRemovedDevice());
        }
    }

    /**
     * when device removed.
     * @param device removed device
     */
    public boolean onDeviceRemoved(Device device) {
        // Sends only the online and event subscriptions from initDeviceOnTcp again, this time with
        // enable false, under the same lock as onJoinWorkServer.
        synchronized (DEVICE_WORK_LOCK) {
            if (workServerAddress != null && device != null) {
                TcpSender.getInstance()
                        .send(workServerAddress
                                , CleanerWifiCommandBuilder.buildSubscribeDeviceOnlineCommand(
                                device, false));
                TcpSender.getInstance()
                        .send(workServerAddress
                                , CleanerWifiCommandBuilder.buildSubscribeDeviceEventCommand(
                                device, false));
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * start tcp network.
     */
    public void startNetwork() {
        // Posting the work keeps it in order with the constructor's setup and with stopNetwork
        // calls.
        handler.post(new Runnable() {
            @Override
            public void run() {
                createSocketAddress();
                synchronized (tcpWorking){
                    tcpWorking = true;
                    Logger.log(TAG, "Tcp is trying to start working.");
                    // Connects to the balance server only when no work server is set and the
                    // device has a network. Otherwise it only logs, and "true" in the log means
                    // the network check was what failed.
                    if (workServerAddress == null
                            && NetworkMonitor.getInstance().isNetworkConnected()) {
                        TcpManager.getInstance().connectToServer(payloadBalanceAddress);
                    } else {
                        Log.i(TAG, "try to connect failed "
                                + (workServerAddress == null));
                    }
                }
            }
        });
    }

    /**
     * stop tcp network.
     */
    public void stopNetwork() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (tcpWorking){
                    tcpWorking = false;
                    Logger.log(TAG, "Tcp is going to finish work.");
                    // Disconnects the balance address unconditionally. It disconnects the work
                    // server only if one is set, then clears it so the next start goes through the
                    // balance server again.
                    TcpManager.getInstance().disconnectFromServer(payloadBalanceAddress);
                    if (workServerAddress != null) {
                        TcpManager.getInstance().disconnectFromServer(workServerAddress);
                        workServerAddress = null;
                    }
                }
            }
        });
    }

    /**
     * subscribe device reset from device.
     * @param bssid from device
     * @param enable subscribe event
     */
    public boolean subscribeDeviceResetEvent(String bssid, boolean enable) {
        // Sends a wifi-config subscription keyed by bssid. It returns false without sending when
        // there is no work server or bssid is null.
        if (workServerAddress != null && bssid != null) {
            TcpSender.getInstance().send(
                    workServerAddress
                    , CleanerWifiCommandBuilder.buildSubscribeWifiConfigCommand(bssid, enable));
            return true;
        }

        return false;
    }

    /**
     * subscribe SSID change.
     * @param bssid change from
     * @param subscribe enable subscribe event.
     */
    public boolean subscribeSSIDEvent(String bssid, boolean subscribe) {
        // Uses the same guard as subscribeDeviceResetEvent. The builder gets a fixed
        // twelve-character literal, then subscribe, then bssid.
        if (workServerAddress != null && bssid != null) {
            TcpSender.getInstance().send(workServerAddress
                    , CleanerWifiCommandBuilder.subscribeSSID(
                    "FFFFFFFFFFFF", subscribe, bssid));
            return true;
        }

        return false;
    }
}
