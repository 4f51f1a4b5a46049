/*
 * Owns the UDP socket on port 8801 that collects device replies. openSocket binds it,
 * startReceiving launches a UdpReceiveThread that reads this object's socket, packet, running flag
 * and listener, and stopReceiving followed by closeSocket ends it. Calls must follow that order,
 * since the thread uses the socket and packet set here.
 */
package com.velmevan.easy.joine.lib;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpConfigReceiver{
	private InetAddress address;
	private int sendPort=8800;
	private int listenPort=8801;
	DatagramPacket packet;
	DatagramSocket socket;
	private byte[] buffer=new byte[512];
	volatile boolean running=true;
	String tag = UdpConfigReceiver.class.getSimpleName();
	byte magic[] = {(byte)0xA0, (byte)0xB0};

	/**
	 * 成功回调
	 */
	ResultCallback listener;

	public UdpConfigReceiver(String broadcastIp, ResultCallback listener) {
		super();
		try {
			this.address = InetAddress.getByName(broadcastIp);
			this.listener = listener;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打开Socket，绑定到指定的端口
	 */
	public void openSocket() {
		try {
			socket = new DatagramSocket(null);
			socket.setBroadcast(true);
			// Address reuse is enabled before bind, where it takes effect, letting the receiver
			// built on each onStart bind port 8801 again.
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(listenPort));
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭Socket
	 */
	public void closeSocket() {
		if (null != socket) {
			socket.close();
			socket = null;
		}
	}

	/**
	 * 开启接收线程
	 */
	public void startReceiving() {
		running=true;
		// One packet over the 512-byte buffer is reused for every receive.
		packet = new DatagramPacket(buffer,buffer.length);
		Thread receiveThread=new UdpReceiveThread(this);
		receiveThread.start();
	}

	/**
	 * 停止接收线程
	 */
	public void stopReceiving() {
		running=false;
	}

}
