/*
 * Reads frames from one connected TLS socket on its own thread and passes each frame, with the
 * server address, to ResponseDispatcher. It announces CONNECTED before reading. On any read error
 * it asks TcpManager to disconnect the host, which closes the socket and drops its entry, and then
 * the thread ends.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.tcp;

import com.pelralia.threefivetwoaircleaner.codec.LengthFieldFrameDecoder;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.event.model.RemoteNetworkEvent;
import com.pelralia.threefivetwoaircleaner.network.wifi.parser.ResponseDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteOrder;

import javax.net.ssl.SSLSocket;

public class TcpReceiver implements Runnable {

	private static final String TAG = "TcpReceiver";

	private static final int BUFFER_SIZE = 256;

	private SSLSocket sslSocket;

	public TcpReceiver(SSLSocket sslSocket) {
		this.sslSocket = sslSocket;
	}

	@Override
	public void run() {
		if (sslSocket == null) {
			return;
		}
		InputStream in = null;
		try {
			in = sslSocket.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (in == null) {
			return;
		}

		CommonEventManager.getInstance().dispatchEvent(new RemoteNetworkEvent(
				RemoteNetworkEvent.RemoteNetworkCode.REMOTE_NETWORK_CONNECTED,
				(InetSocketAddress) sslSocket.getRemoteSocketAddress()));

		InetSocketAddress host = (InetSocketAddress) sslSocket.getRemoteSocketAddress();
		// The offset 8 and width 1 match the length byte that ProtocolHeaderBuilder writes at byte
		// 8; reading is big-endian with a buffer size of 256.
		LengthFieldFrameDecoder decoder = new LengthFieldFrameDecoder(ByteOrder.BIG_ENDIAN,
				BUFFER_SIZE, 8, 1, 0);
		while (true) {
			try {
				decoder.readFrame(in);
			} catch (Exception e) {
				e.printStackTrace();
				TcpManager.getInstance().disconnectFromServer(
						(InetSocketAddress) sslSocket.getRemoteSocketAddress());
				return;
			}
			byte[] data = decoder.getFrameBytes();
			// Null frames are skipped and reading continues.
			if (data != null) {
				ResponseDispatcher.getInstance().dispatch(true, host, data);
			}
		}
	}
}
