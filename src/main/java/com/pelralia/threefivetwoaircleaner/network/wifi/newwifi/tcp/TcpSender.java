/*
 * Writes raw command bytes to server sockets owned by TcpManager, with all writes run in turn on
 * one background handler thread. send only validates and queues a SendTask. SendHandler later
 * calls performTask, which looks up the socket again, then writes and flushes the bytes.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.tcp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.codec.HexUtils;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.udp.UdpSender;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLSocket;

public class TcpSender {

	private static final String TAG = "TcpSender";

	private static TcpSender instance = null;

	private static final String SEND_THREAD_NAME = UdpSender.class.getCanonicalName() +
			".SEND_THREAD_NAME";

	private Handler sendHandler;

	private TcpSender() {
		HandlerThread handlerThread = new HandlerThread(SEND_THREAD_NAME);
		handlerThread.start();
		sendHandler = new SendHandler(handlerThread.getLooper());
	}

	public static synchronized TcpSender getInstance() {
		if (instance == null) {
			instance = new TcpSender();
		}
		return instance;
	}

	/**
	 * The socket is fetched at write time, so a task queued before its host was disconnected finds
	 * no socket and is dropped. SendHandler discards the false result.
	 */
	private synchronized boolean performTask(SendTask task) {
		SSLSocket sslSocket = TcpManager.getInstance().getSSLSocket(task.host);
		if (sslSocket == null) {
			return false;
		}
		try {
			OutputStream out = sslSocket.getOutputStream();
			out.write(task.data);
			out.flush();
			Log.i(TAG, "Server: " + task.host + " data: " + HexUtils.toHex(task.data, true));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * True means the data was queued, not delivered. Rejects a null host, null or empty data, and
	 * hosts without a connected socket.
	 */
	public boolean send(InetSocketAddress host, byte[] data) {
		if (host == null || data == null || data.length == 0) {
			return false;
		}
		if (!TcpManager.getInstance().isServerConnected(host)) {
			return false;
		}
		sendHandler.sendMessage(Message.obtain(null, SendHandler.SEND_TCP_DATA,
				new SendTask(host, data)));
		return true;
	}

	private class SendHandler extends Handler {

		public static final int SEND_TCP_DATA = 1;

		public SendHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SEND_TCP_DATA:
					performTask((SendTask) msg.obj);
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	}

	/**
	 * The array is stored as given, so changes the caller makes to it before the task runs are
	 * what gets written.
	 */
	private class SendTask {
		InetSocketAddress host;
		byte[] data;

		public SendTask(InetSocketAddress host, byte[] data) {
			this.host = host;
			this.data = data;
		}
	}
}
