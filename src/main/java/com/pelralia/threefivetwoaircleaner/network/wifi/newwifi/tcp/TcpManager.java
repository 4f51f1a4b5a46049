/*
 * Keeps one TLS socket per server address and runs its lifecycle. connectToServer creates and
 * registers the socket, connects it on a worker thread and hands it to a TcpReceiver; closeSocket
 * and disconnectFromServer tear it down. The shared state is the socket map, locked on itself,
 * where a key mapped to null means the host is known but has no live socket. initManager must run
 * first, since attempts fail while the SSL context is null. Network and remote-error events are
 * handled on the manager's own handler thread.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.tcp;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.codec.SslContextFactory;
import com.pelralia.threefivetwoaircleaner.core.event.listener.CommonEventListener;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.event.model.CommonEvent;
import com.pelralia.threefivetwoaircleaner.event.model.NetworkStateEvent;
import com.pelralia.threefivetwoaircleaner.event.model.RemoteNetworkEvent;
import com.pelralia.threefivetwoaircleaner.network.monitor.NetworkMonitor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class TcpManager implements CommonEventListener {

	private static final String TAG = "TcpManager";

	private static final String HANDLER_THREAD_NAME = TcpManager.class.getCanonicalName() +
			".HANDLER_THREAD_NAME";
	private static final int DEFAULT_CONNECT_SERVER_TIMEOUT = 20 * 1000;

	private static TcpManager instance = null;
	private static boolean initialized;

	/**
	 * Keys stay after closeSocket or a failed connect; only disconnectFromServer removes them.
	 */
	private final Map<InetSocketAddress, SSLSocket> sslSocketMap;
	private final Handler handler;
	private SSLContext sslContext;

	private TcpManager() {
		initialized = false;
		HandlerThread handlerThread = new HandlerThread(HANDLER_THREAD_NAME);
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		sslSocketMap = new HashMap<InetSocketAddress, SSLSocket>();
	}

	/**
	 * Nulls the entry before closing so that connectToServer can register a fresh socket for the
	 * same host. The DISCONNECTED event is posted, so listeners run later on the handler thread,
	 * outside this lock. If the host has no live socket, the method does nothing, so repeated
	 * calls send only one event.
	 */
	private void closeSocket(InetSocketAddress host) {
		if (host == null) {
			return;
		}
		synchronized (sslSocketMap) {
			SSLSocket sslSocket = sslSocketMap.get(host);
			if (sslSocket == null) {
				return;
			}
			sslSocketMap.put(host, null);
			try {
				sslSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			final RemoteNetworkEvent event = new RemoteNetworkEvent(
					RemoteNetworkEvent.RemoteNetworkCode.REMOTE_NETWORK_DISCONNECTED,
					host);
			handler.post(new Runnable() {
				@Override
				public void run() {
					CommonEventManager.getInstance().dispatchEvent(event);
				}
			});
		}
	}

	public static synchronized TcpManager getInstance() {
		if (instance == null) {
			instance = new TcpManager();
		}
		return instance;
	}

	private void onNetworkDisconnected() {
		synchronized (sslSocketMap) {
			// Copies the keys first because closeSocket writes to the map while this loop runs.
			InetSocketAddress[] hosts = sslSocketMap.keySet().toArray(
					new InetSocketAddress[0]);
			for (InetSocketAddress host : hosts) {
				closeSocket(host);
			}
		}
	}

	/**
	 * Returns true once the attempt has started, not once it has connected. The outcome arrives
	 * later as a CONNECTED event from TcpReceiver or as a CONNECT_FAILED event. Returns false with
	 * no host, before initManager, with no network, or when a socket for the host is already
	 * registered, even one that is still connecting.
	 */
	public boolean connectToServer(final InetSocketAddress host) {
		if (host == null) {
			return false;
		}
		if (sslContext == null) {
			return false;
		}
		SSLSocket sslSocket = null;
		synchronized (sslSocketMap) {
			if (!NetworkMonitor.getInstance().isNetworkConnected()) {
				return false;
			}
			if (sslSocketMap.get(host) != null) {
				return false;
			}
			try {
				sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket();
				sslSocket.setTcpNoDelay(true);
				// Registered before connecting, so a second call for the same host is refused
				// while this one is pending.
				sslSocketMap.put(host, sslSocket);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (sslSocket == null) {
			return false;
		}
		final SSLSocket socket = sslSocket;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Boolean connected = true;
				try {
					socket.connect(host, DEFAULT_CONNECT_SERVER_TIMEOUT);
					new Thread(new TcpReceiver(socket)).start();
				} catch (IOException e) {
					// Clearing the entry lets a later connectToServer retry this host.
					synchronized (sslSocketMap) {
						if (sslSocketMap.get(host) == socket) {
							sslSocketMap.put(host, null);
						}
					}
					connected = false;
					e.printStackTrace();
				}
				if (!connected) {
					CommonEventManager.getInstance().dispatchEvent(new RemoteNetworkEvent(
							RemoteNetworkEvent.RemoteNetworkCode.REMOTE_NETWORK_CONNECT_FAILED,
							host));
				}
			}
		}).start();
		return true;
	}

	public void disconnectFromServer(InetSocketAddress host) {
		if (host == null) {
			return;
		}
		synchronized (sslSocketMap) {
			closeSocket(host);
			sslSocketMap.remove(host);
		}
	}

	/**
	 * Only the first call after initManager has any effect. Sockets are closed later on the
	 * handler thread, but the context is cleared at once, so new connections are refused
	 * immediately.
	 */
	public void finish() {
		if (!initialized) {
			return;
		}
		initialized = false;
		CommonEventManager.getInstance().removeListener(this);
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (sslSocketMap) {
					Set<InetSocketAddress> hostSet = sslSocketMap.keySet();
					for (InetSocketAddress host : hostSet.toArray(new InetSocketAddress[0])) {
						disconnectFromServer(host);
					}
				}
			}
		});
		sslContext = null;
	}

	SSLSocket getSSLSocket(InetSocketAddress host) {
		if (host == null) {
			return null;
		}
		synchronized (sslSocketMap) {
			return sslSocketMap.get(host);
		}
	}

	public boolean initManager(Context context) {
		if (context == null) {
			return false;
		}
		if (initialized) {
			return false;
		}
		initialized = true;
		try {
			context.getResources().openRawResource(R.raw.root).close();
			context.getResources().openRawResource(R.raw.gs_intermediate_ca).close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		sslContext = SslContextFactory.createSslContext();
		CommonEventManager.getInstance().addListener(this);
		return true;
	}

	/**
	 * A socket that is registered but still connecting reports false, because isConnected turns
	 * true only after connect succeeds.
	 */
	public boolean isServerConnected(InetSocketAddress host) {
		if (host == null) {
			return false;
		}
		SSLSocket sslSocket = getSSLSocket(host);
		if (sslSocket == null) {
			return false;
		}
		return sslSocket.isConnected();
	}

	@Override
	public void onCommonEventOccurred(CommonEvent event) {
		// Any network-state event closes every socket, whatever state it reports.
		if (event instanceof NetworkStateEvent) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onNetworkDisconnected();
				}
			});
		} else if (event instanceof RemoteNetworkEvent) {
			RemoteNetworkEvent remoteEvent = (RemoteNetworkEvent) event;
			final InetSocketAddress host = remoteEvent.getHostAddress();
			SSLSocket sslSocket = getSSLSocket(host);
			if (sslSocket == null) {
				return;
			}
			switch (remoteEvent.getNetworkCode()) {
				case REMOTE_NETWORK_ERROR:
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeSocket(host);
						}
					});
					break;
				default:
			}
		}
	}
}
