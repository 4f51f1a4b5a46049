/*
 * Owns the UDP sockets used on the local Wi‑Fi network, one per local port, and caches this
 * device's own address and the broadcast address for the sender and receiver in this package.
 * initManager must run first: it sets the static initialized flag, creates a reference-counted
 * multicast lock and registers for events. startListenLocalPort then creates, maps and binds a
 * socket, starts a UdpReceiver thread on it and takes one lock count. Network state events close
 * every socket and, on a Wi‑Fi connection, re-read both addresses; socket error events unbind that
 * one port. Connect and disconnect notices are posted to a private handler thread, and finish
 * undoes initManager.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.udp;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.core.event.listener.CommonEventListener;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.event.model.CommonEvent;
import com.pelralia.threefivetwoaircleaner.event.model.LocalNetworkEvent;
import com.pelralia.threefivetwoaircleaner.event.model.NetworkStateEvent;
import com.pelralia.threefivetwoaircleaner.network.monitor.NetworkMonitor;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class UdpManager implements CommonEventListener {
    private static final String HANDLER_THREAD_NAME = UdpManager.class.getCanonicalName() + ".HANDLER_THREAD_NAME";
    /**
     * Looper of a dedicated thread, used only to post LocalNetworkEvent dispatches, so listeners
     * run later on that thread rather than inside the datagramSocketMap lock.
     */
    private final Handler handler;

    private static final String WIFI_LOCK_TAG = UdpManager.class.getCanonicalName() + ".WIFI_MULTICAST";
    /**
     * Reference counted while initialized: acquired once per socket mapped in
     * startListenLocalPort, and released once per unbind or failed bind.
     */
    private WifiManager.MulticastLock mWifiLock;

    private static UdpManager instance;
    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot construct
     * two.
     */
    public static synchronized UdpManager getInstance(){
        if(instance == null){
            instance = new UdpManager();
        }
        return instance;
    }

    /**
     * Maps local port to its socket. A key may map to null, because unbindLocalPort keeps the key
     * and only stopListenLocalPort removes it, so callers test the value rather than key presence.
     * Compound updates synchronize on the map itself.
     */
    private final Map<Integer, DatagramSocket> datagramSocketMap;

    /**
     * Static, so it is shared across the process; both refresh methods return null while it is
     * false.
     */
    private static boolean initialized;
    private InetAddress selfAddress;
    private InetAddress broadcastAddress;

    private UdpManager() {
        final HandlerThread handlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        datagramSocketMap = new HashMap<>();
    }

    /**
     * Only re-reads the cached addresses; no socket is reopened here.
     */
    private void onLocalNetworkConnected() {
        refreshBroadcastAddress();
        refreshSelfAddress();
    }

    /**
     * Closes every live socket but keeps the keys mapped to null; startListenLocalPort accepts a
     * null entry, so the same ports can be listened on again.
     */
    private void onLocalNetworkDisconnected() {
        synchronized (datagramSocketMap) {
            // 避免CurrentModificationException
            Integer[] ports = datagramSocketMap.keySet().toArray(new Integer[0]);
            for (final int port : ports) {
                unbindLocalPort(port);
            }
        }
    }

    /**
     * Returns the recomputed broadcast address, or null when Wi‑Fi is down, the manager is not
     * initialized, there is no app context or the conversion throws; those early returns leave the
     * previously cached value untouched.
     */
    private InetAddress refreshBroadcastAddress() {
        if(!NetworkMonitor.getInstance().isWifiConnected())
            return null;

        if(!initialized)
            return null;

        final Context context = Air352App.getContext();
        if (context == null) return null;

        final int broadcastAddressInt = NetworkUtils.getBroadcastAddress(context);
        // -1 is taken as no broadcast address and clears the cache, so getBroadcastAddress repeats
        // the lookup on its next call.
        if (broadcastAddressInt != -1) {
            try {
                broadcastAddress = NetworkUtils.intToInetAddress(broadcastAddressInt);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            broadcastAddress = null;
        }
        return broadcastAddress;
    }

    private InetAddress refreshSelfAddress() {
        if(!NetworkMonitor.getInstance().isWifiConnected()){
            return null;
        }

        if(!initialized)
            return null;

        final Context context = Air352App.getContext();
        if(context == null)
            return null;

        final int selfAddressInt = NetworkUtils.getLocalIpAddress(context);
        // When the reported integer equals 0x0100007f, selfAddress becomes null; getSelfAddress
        // then does a fresh lookup on each call, and UdpReceiver's equals check against null lets
        // every packet through.
        if (selfAddressInt != 0x0100007f) {
            try {
                selfAddress = NetworkUtils.intToInetAddress(selfAddressInt);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            selfAddress = null;
        }
        return selfAddress;
    }

    /**
     * Closes and unmaps the socket for port and releases one lock count to match its acquire.
     * Closing makes the blocking receive in that socket's UdpReceiver throw, which ends its
     * thread. A port that already maps to null returns early, so repeated calls release the lock
     * once per socket.
     */
    private void unbindLocalPort(int port) {
        synchronized (datagramSocketMap) {
            final DatagramSocket datagramSocket = datagramSocketMap.get(port);
            if (datagramSocket == null) {
                return;
            }

            // Storing null keeps the key for later iteration, and makes a second call for this
            // port return at the null check above.
            datagramSocketMap.put(port, null);
            if (!datagramSocket.isClosed()) {
                datagramSocket.close();
            }

            datagramSocket.disconnect();
            mWifiLock.release();

            final LocalNetworkEvent localNetworkEvent = new LocalNetworkEvent(LocalNetworkEvent.LocalNetworkCode.LOCAL_SOCKET_DISCONNECTED, port);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonEventManager.getInstance().dispatchEvent(localNetworkEvent);
                }
            });
        }
    }

    /************************************************************************
     *
     *			Public Methods
     *
     ***********************************************************************/

    public void finish() {
        // A second call, or one before initManager, does nothing.
        if (!initialized) {
            return;
        }

        // Cleared first, so the refresh methods return null from here on.
        initialized = false;

        CommonEventManager.getInstance().removeListener(this);

        synchronized (datagramSocketMap) {
            // 避免CurrentModificationException
            Integer[] ports = datagramSocketMap.keySet().toArray(new Integer[0]);
            for (final int port : ports) {
                // stopListenLocalPort both closes and removes each entry, so the map ends empty.
                stopListenLocalPort(port);
            }
        }

        selfAddress = null;
        broadcastAddress = null;
        // With counting off, one release frees the lock whatever the outstanding acquires; the
        // field is then nulled, so startListenLocalPort refuses until initManager runs again.
        mWifiLock.setReferenceCounted(false);
        mWifiLock.release();
        mWifiLock = null;
    }

    // package UDP sender use only.
    InetAddress getBroadcastAddress() {
        // Read once into a local so the null check and the return see the same value; when nothing
        // is cached a fresh lookup is tried.
        final InetAddress result = broadcastAddress;
        return result != null ? result : refreshBroadcastAddress();
    }

    // package UDP sender use only.
    DatagramSocket getDatagramSocket(int port) {
        // Returns null for out-of-range ports, unknown ports and unbound ports alike.
        return port >= 0 && port <= 65535 ? datagramSocketMap.get(port) : null;
    }

    // package UDP receiver use only.
    InetAddress getSelfAddress() {
        final InetAddress result = selfAddress;
        return result != null ? result : refreshSelfAddress();
    }

    /**
     * Returns false for a null context, when already initialized, or when the Wi‑Fi service is
     * missing; in that last case the flag is reset so a later call can try again.
     */
    public boolean initManager(Context context) {
        if (context == null) {
            return false;
        }

        if (initialized) {
            return false;
        }
        // Must be set before the refresh calls below, which return null while it is false.
        initialized = true;

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            initialized = false;
            return false;
        }
        mWifiLock = wifiManager.createMulticastLock(WIFI_LOCK_TAG);
        mWifiLock.setReferenceCounted(true);

        refreshBroadcastAddress();
        refreshSelfAddress();

        CommonEventManager.getInstance().addListener(this);

        return true;
    }

    /**
     * True only while a live socket is mapped; a port that was unbound but not stopped reports
     * false.
     */
    public boolean isPortBound(int port) {
        return (port >= 0 && port <= 65535) && datagramSocketMap.get(port) != null;
    }

    @Override
    public void onCommonEventOccurred(CommonEvent commonEvent) {
        // Every network state change first closes all sockets, even one reporting WIFI_CONNECTED;
        // on Wi‑Fi the addresses are then re-read, and nothing here restarts listening.
        if (commonEvent instanceof NetworkStateEvent) {
            onLocalNetworkDisconnected();
            if (((NetworkStateEvent) commonEvent).getNetworkState() == NetworkMonitor.NetworkState.WIFI_CONNECTED) {
                onLocalNetworkConnected();
            }
        } else if(commonEvent instanceof LocalNetworkEvent) {
            final LocalNetworkEvent localNetworkEvent = (LocalNetworkEvent) commonEvent;
            final int port = localNetworkEvent.getLocalPort();
            // Events for ports without a live socket are ignored, including the
            // LOCAL_SOCKET_DISCONNECTED events this class posts itself.
            if (getDatagramSocket(port) == null) return;
            switch (localNetworkEvent.getNetworkCode()) {
                case LOCAL_SOCKET_ERROR:
                    unbindLocalPort(port);
                    break;
            }
        }
    }

    /**
     * Returns true once the socket is bound and its receiver started; refuses out-of-range ports,
     * an uninitialized manager (null lock), no Wi‑Fi, or a port that already has a live socket.
     */
    public boolean startListenLocalPort(final int port) {
        if (port < 0 || port > 0xffff) {
            return false;
        }

        // just in case mWifiLock == null
        if (mWifiLock == null) {
            return false;
        }

        DatagramSocket datagramSocket = null;

        // Mapping the socket inside the lock reserves the port, so two concurrent calls for one
        // port cannot both pass the check below; binding happens after the lock is released.
        synchronized (datagramSocketMap) {
            if (!NetworkMonitor.getInstance().isWifiConnected()) {
                return false;
            }
            if (datagramSocketMap.get(port) != null) {
                return false;
            }
            try {
                // Created unbound so address reuse can be set before bind.
                datagramSocket = new DatagramSocket(null);
                datagramSocket.setReuseAddress(true);
                // Broadcast is enabled so UdpSender.broadcast can send through this same socket.
                datagramSocket.setBroadcast(true);

                datagramSocketMap.put(port, datagramSocket);
                mWifiLock.acquire();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        if (datagramSocket == null) {
            return false;
        }

        try {
            // Bound on the wildcard address; the receiver needs its own thread because receive
            // blocks until a packet arrives or the socket closes.
            datagramSocket.bind(new InetSocketAddress(port));
            new Thread(new UdpReceiver(datagramSocket)).start();
        } catch (SocketException e) {
            // Undoes the port reservation and the lock count taken above, unless an unbind already did.
            synchronized (datagramSocketMap) {
                if (datagramSocketMap.get(port) == datagramSocket) {
                    datagramSocketMap.put(port, null);
                    mWifiLock.release();
                }
            }
            datagramSocket.close();
            e.printStackTrace();
            return false;
        }

        final LocalNetworkEvent networkEvent = new LocalNetworkEvent(LocalNetworkEvent.LocalNetworkCode.LOCAL_SOCKET_CONNECTED, port);
        // The connected event is dispatched on the handler thread 100 ms after this returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonEventManager.getInstance().dispatchEvent(networkEvent);
            }
        }, 100);
        return true;
    }

    /**
     * Unlike unbindLocalPort alone, also removes the key, so the port leaves the map entirely.
     */
    public void stopListenLocalPort(int port) {
        if (port < 0 || port > 0xffff) {
            return;
        }
        synchronized (datagramSocketMap) {
            unbindLocalPort(port);
            datagramSocketMap.remove(port);
        }
    }
}
