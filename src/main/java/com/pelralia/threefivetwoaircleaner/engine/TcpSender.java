/*
 * Singleton that talks to the cloud server over TLS sockets from SslContextFactory, with every
 * command built by DeviceCommandBuilder. connectTcp must run first: it sends a pair command on a
 * short-lived socket, lets ReceivedDataParser read the reply, and then checks that AppConfig holds
 * a server host and port. reconnectTcp uses that address for the long-lived socket kept in
 * tcpSocket, sends the cloud key command and, when logged in, pushes registration, the device list
 * and device states. Every other send method writes one command to that socket through sendBytes,
 * which drops it when there is no live connection.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.pelralia.droid.util.ByteUtils;
import com.pelralia.threefivetwoaircleaner.domain.AppConfig;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 
 * 向服务器发送TCP指令
 * 对外界提供服务接口，无需关心命令的生成，只需使用服务方法即可
 */
@SuppressLint("NewApi")
public class TcpSender {
	
	private static TcpSender instance;
	/**
	 * Static, so the instance and getSocket share it; reconnectTcp replaces it and closeTcp sets
	 * it to null.
	 */
	private static SSLSocket tcpSocket;
	/**
	 * The shared AppConfig object, whose fields are read on each call, so login and address
	 * changes take effect on the next send.
	 */
	private AppConfig settings;
	/**
	 * Both streams are taken from tcpSocket in reconnectTcp and are not cleared by closeTcp;
	 * sendBytes checks the socket before touching outputStream.
	 */
	private OutputStream outputStream;
	private InputStream inputStream;

	/**
	 * The server MAC is overwritten on first getInstance(), so any earlier value in AppConfig is
	 * replaced. It is sent in the pair, cloud key and register commands.
	 */
	private TcpSender() {
		settings = AppConfig.getInstance();
		settings.serverMac = "FFFFFFFFFFFF";
	}
	
	public static TcpSender getInstance(){
		if(instance == null){
			instance = new TcpSender();
		}
		return instance;
	}
	
	/**
	 * Writes only when tcpSocket exists, is open and connected, and the command is non-empty;
	 * otherwise the bytes are dropped with no log. A write failure is logged and not rethrown, so
	 * callers cannot tell whether a command went out.
	 */
	private void sendBytes(byte[] bytes){
		if(tcpSocket != null && !tcpSocket.isClosed() && tcpSocket.isConnected()){
			if(outputStream != null && !ByteUtils.isEmpty(bytes)){
				try {
					outputStream.write(bytes);
					outputStream.flush();
					Log.d("TcpSender", "controlACIfLinkTcp" + ByteUtils.toHexString(bytes));
				} catch (IOException e) {
					Log.e("TcpSender", e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * Opens its own local socket, never tcpSocket, and closes it in finally, so this step leaves
	 * no connection for the send methods. Connect and reads both time out after 6 seconds (6 *
	 * 1000 ms). Any failure is only logged and the handler gets no message, so the absence of 4098
	 * is the only sign of failure.
	 */
	public void connectTcp(Handler handler){
		SSLSocket socket = null;
		try {
			SslContextFactory sslFactory = new SslContextFactory();
			SSLContext sslContext = sslFactory.buildSslContext();
			SSLSocketFactory sf = sslContext.getSocketFactory();
    		socket = (SSLSocket) sf.createSocket();
			socket.setTcpNoDelay(true);
			socket.connect(new InetSocketAddress(RunSetting.host("server.example"), 11591), 6 * 1000);
			socket.setSoTimeout(6 * 1000);
			InputStream inputStream = socket.getInputStream();
			OutputStream outputStream = socket.getOutputStream();
			byte[] bytes = DeviceCommandBuilder.buildPairCommand(settings.serverMac);
			outputStream.write(bytes);
			outputStream.flush();
			// Blocks until the parser returns; a timeout that escapes the parser skips the check
			// below.
			ReceivedDataParser.parseStream(inputStream);
			// serverHost and serverPort are used by reconnectTcp. The handler is told only when both
			// are set, and a port of 0 counts as not set.
			if(settings.serverHost != null && settings.serverPort != 0){
				handler.sendEmptyMessage(4098);
			}
		} catch(Exception e) {
			Log.e("TcpSender", "exceptionMeaaage:" + e.getMessage(), e);
		}finally{
			if(socket != null){
				try {
					socket.close();
				} catch (IOException e) {
					
				}
			}
		}
	}
	
	/**
	 * Every send method here is a no-op unless settings.loggedIn is true.
	 */
	public void sendDeviceStatus(Device device){
		if(device != null){
			if(settings.loggedIn){
				byte[] command = DeviceCommandBuilder.buildCommand125(device);
				sendBytes(command);
			}
		}
	}
	
	public void sendDeviceSettings(Device device, Bundle bundle){
		if(settings.loggedIn){
			byte[] bytes = DeviceCommandBuilder.buildLinkCommand(device, bundle);
			sendBytes(bytes);
		}
	}
	
	/**
	 * Expects a non-null list from getTypeOneDevices, unlike sendDeviceList, which checks for
	 * null; an empty list sends nothing.
	 */
	public void sendAllDevicesStatus(){
		if(settings.loggedIn){
			DeviceManager manager = DeviceManager.getInstance();
			List<Device> deviceList = manager.getTypeOneDevices();
			for (Device device : deviceList) {
				byte[] bytes = DeviceCommandBuilder.buildPowerCommand(device, true);
				sendBytes(bytes);
			}
		}
	}

	/**
	 * Closes any previous socket first, so the streams below always belong to the new one. The cloud
	 * key reply is read with the same timeout as connectTcp; later reads have none.
	 */
	public void reconnectTcp(Handler handler) {
		closeTcp();
		try {
			SslContextFactory sslFactory = new SslContextFactory();
			SSLContext sslContext = sslFactory.buildSslContext();
			SSLSocketFactory sf = sslContext.getSocketFactory();
    		tcpSocket = (SSLSocket) sf.createSocket();
			tcpSocket.setTcpNoDelay(true);
			// If connect throws, tcpSocket stays set but unconnected, so sendBytes keeps skipping
			// it until the next closeTcp or reconnect.
			tcpSocket.connect(new InetSocketAddress(RunSetting.host(settings.serverHost), settings.serverPort), 6 * 1000);
			tcpSocket.setSoTimeout(6 * 1000);
			inputStream = tcpSocket.getInputStream();
			outputStream = tcpSocket.getOutputStream();
			byte[] bytes = DeviceCommandBuilder.buildCloudKeyCommand(settings.serverMac);
			outputStream.write(bytes);
			outputStream.flush();
			// Parsed while the 6-second timeout still applies, so a timeout escaping the parser
			// ends the reconnect before any login work.
			ReceivedDataParser.parseStream(inputStream);
			tcpSocket.setSoTimeout(0);
			// When logged in, pending 8193 messages are removed and then 8194, 8198 and 8196 are
			// queued. The four pushes follow in this order: registration query, every device,
			// power for type-one devices, then flags for type-two devices.
			if(settings.loggedIn){
				handler.removeMessages(8193);
				handler.sendEmptyMessage(8194);
				handler.sendEmptyMessage(8198);
				handler.sendEmptyMessage(8196);
				sendBroadcastQuery();
				sendDeviceList();
				sendAllDevicesStatus();
				sendAllDevicesInfo();
			}
		} catch (Exception e) {
			Log.e("TcpSender", e.getMessage(), e);
		}
	}
	
	public void sendDeviceCommandOn(Device device) {
		if (device != null) {
			if (settings.loggedIn) {
				byte[] command = DeviceCommandBuilder.buildPowerCommand(device, true);
				sendBytes(command);
			}
		}
	}
	
	public void sendDeviceModeSettings(Device device, Bundle bundle){
		if(settings.loggedIn){
			byte[] bytes = DeviceCommandBuilder.buildModeSetCommand(device, bundle);
			sendBytes(bytes);
		}
	}

	/**
	 * The same rule applies to getTypeTwoDevices: the list is not checked for null, and an empty
	 * one sends nothing.
	 */
	public void sendAllDevicesInfo() {
		if(settings.loggedIn){
			DeviceManager manager = DeviceManager.getInstance();
			List<Device> deviceList = manager.getTypeTwoDevices();
			for (Device device : deviceList) {
				byte[] bytes = DeviceCommandBuilder.buildFlagCommand2(device, true);
				sendBytes(bytes);
			}
		}
	}
	
	/**
	 * Sends for one device the same flag command that sendAllDevicesInfo sends for each type-two
	 * device.
	 */
	public void sendDeviceAlarm(Device device){
		if (device != null) {
			if (settings.loggedIn) {
				byte[] command = DeviceCommandBuilder.buildFlagCommand2(device, true);
				sendBytes(command);
			}
		}
	}
	
	public void sendDeviceFanSettings(Device device, Bundle bundle){
		if(settings.loggedIn){
			byte[] bytes = DeviceCommandBuilder.buildWindSpeedCommand(device, bundle);
			sendBytes(bytes);
		}
	}

	/**
	 * Covers all devices from getDevices rather than one type, and skips a null list.
	 */
	public void sendDeviceList() {
		if(settings.loggedIn){
			DeviceManager manager = DeviceManager.getInstance();
			List<Device> deviceList = manager.getDevices();
			if(deviceList != null){
				for (Device device : deviceList) {
					byte[] bytes = DeviceCommandBuilder.buildFlagCommand3(device, true);
					sendBytes(bytes);
				}
			}
		}
	}
	
	public void sendDeviceFilter(Device device) {
		if (device != null) {
			if (settings.loggedIn) {
				// The only per-device command here that also carries AppConfig.version.
				byte[] command = DeviceCommandBuilder.buildSimpleCommand(device, settings.version);
				sendBytes(command);
			}
		}
	}
	
	public void sendDeviceTimerSettings(Device device, Bundle bundle){
		if(settings.loggedIn){
			byte[] bytes = DeviceCommandBuilder.buildFilterLifeCommand(device, bundle);
			sendBytes(bytes);
		}
	}
	
	public void sendBroadcastQuery() {
		if(settings.loggedIn){
			// Carries the server MAC set in the constructor plus the app version; reconnectTcp
			// sends this first after logging in.
			byte[] command = DeviceCommandBuilder.buildRegisterCommand(settings.serverMac, settings.version);
			sendBytes(command);
		}
	}
	
	public void sendDeviceSensor(Device device) {
		if (device != null) {
			if (settings.loggedIn) {
				byte[] command = DeviceCommandBuilder.buildNameCommand(device);
				sendBytes(command);
			}
		}
	}
	
	public void sendDeviceLightSettings(Device device, Bundle bundle){
		if(settings.loggedIn){
			byte[] bytes = DeviceCommandBuilder.buildSendCodeCommand(device, bundle);
			sendBytes(bytes);
		}
	}
	
	/**
	 * The streams are left as they are; sendBytes checks tcpSocket first, so nothing is written to
	 * them while it is null. A close failure is ignored.
	 */
	public void closeTcp() {
		if(tcpSocket != null){
			try {
				tcpSocket.close();
			} catch (IOException e) {
				
			}
			tcpSocket = null;
		}
	}

	public void sendDeviceDetail(Device device) {
		if (device != null) {
			if (settings.loggedIn) {
				byte[] command = DeviceCommandBuilder.buildInfoRequest(device);
				sendBytes(command);
			}
		}
	}

	public void sendDeviceLockSettings(Device device, Bundle bundle){
		if(settings.loggedIn){
			byte[] bytes = DeviceCommandBuilder.buildTimerCommand(device, bundle);
			sendBytes(bytes);
		}
	}
	
	/**
	 * Null before the first reconnectTcp and after closeTcp; may be unconnected if the last
	 * reconnect failed.
	 */
	public SSLSocket getSocket() {
		return tcpSocket;
	}

	/**
	 * Same command that sendDeviceList sends for each device.
	 */
	public void sendDeviceSummary(Device device) {
		if (device != null) {
			if (settings.loggedIn) {
				byte[] command = DeviceCommandBuilder.buildFlagCommand3(device, true);
				sendBytes(command);
			}
		}
	}
	
	public void sendDeviceSpeedSettings(Device device, Bundle bundle){
		if(settings.loggedIn){
			byte[] bytes = DeviceCommandBuilder.buildChildLockCommand(device, bundle);
			sendBytes(bytes);
		}
	}

	/**
	 * Unlike the null-checked single-device methods, this one and the four query and reset methods
	 * after it hand device to the builder even when it is null.
	 */
	public void sendDeviceState(Device device) {
		if (settings.loggedIn) {
			byte[] command = DeviceCommandBuilder.buildResetFilterCommand(device);
			sendBytes(command);
		}
	}
	
	public void sendDeviceTemperatureSettings(Device device, Bundle bundle){
		if(settings.loggedIn){
			byte[] bytes = DeviceCommandBuilder.buildLightControlCommand(device, bundle);
			sendBytes(bytes);
		}
	}

	public void sendDeviceReset(Device device) {
		if (settings.loggedIn) {
			byte[] command = DeviceCommandBuilder.buildDefaultCommand(device);
			sendBytes(command);
		}
	}
	
	public void sendDeviceHumiditySettings(Device device, Bundle bundle){
		if(settings.loggedIn){
			byte[] bytes = DeviceCommandBuilder.buildSwitchStateCommand(device, bundle);
			sendBytes(bytes);
		}
	}

	public void sendDeviceFault(Device device) {
		if (settings.loggedIn) {
			byte[] command = DeviceCommandBuilder.buildQueryStatusCommand(device);
			sendBytes(command);
		}
	}

	public void sendDeviceRecord(Device device) {
		if (settings.loggedIn) {
			byte[] command = DeviceCommandBuilder.buildQueryCommand2(device);
			sendBytes(command);
		}
	}

	public void sendDeviceLocation(Device device) {
		if (settings.loggedIn) {
			byte[] command = DeviceCommandBuilder.buildQueryCommand3(device);
			sendBytes(command);
		}
	}

	public void sendDeviceName(Device device) {
		if (device != null) {
			if (settings.loggedIn) {
				byte[] command = DeviceCommandBuilder.buildSyncCommand2(device);
				sendBytes(command);
			}
		}
	}
	
	public void sendDeviceEnergy(Device device) {
		if (device != null) {
			if (settings.loggedIn) {
				byte[] command = DeviceCommandBuilder.buildSyncCommand(device);
				sendBytes(command);
			}
		}
	}

}
