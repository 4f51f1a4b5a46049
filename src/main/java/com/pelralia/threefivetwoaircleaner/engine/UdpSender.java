/*
 * Singleton that sends device commands over one static UDP socket bound to local port 11530, the
 * same port every packet is addressed to. Broadcast sends look up the broadcast address before
 * each packet, and unicast sends resolve the device's IP address string. Each public method builds
 * one command with DeviceCommandBuilder and returns nothing. A missing socket, empty command or
 * blank address drops the packet, and send errors are only logged. refreshDevices resets every
 * device's flags before broadcasting queries.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.pelralia.droid.util.ByteUtils;
import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.f.NetUtil;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 向设备发送UDP指令
 * 对外界提供服务接口，无需关心命令的生成，只需使用服务方法即可
 */
public class UdpSender {
	
	private static UdpSender instance;
	/**
	 * Opened once from getInstance; if binding fails it stays null and both send helpers skip
	 * every packet.
	 */
	private static DatagramSocket socket = null;
	private InetAddress broadcastAddress;

	private UdpSender() { }
	
	/**
	 * The socket is opened only inside the first-creation branch, so later calls never retry a
	 * failed bind.
	 */
	public static UdpSender getInstance(){
		if(instance == null){
			instance = new UdpSender();
			if(socket == null){
				openSocket();
			}
		}
		return instance;
	}
	
	private void sendBroadcast(byte[] bytes){
		if(socket != null && !ByteUtils.isEmpty(bytes)){
			try {
				// Broadcast mode is set before each broadcast and cleared in sendUnicast, because
				// both share the one socket; if setting it fails, the send is still tried.
				socket.setBroadcast(true);
			} catch (SocketException e) {
				Log.e("UdpSender", e.getMessage(), e);
			}
			if (socket != null) {
				DatagramPacket p = new DatagramPacket(bytes, bytes.length);
				//每次发送前重新获取广播地址
				try {
					broadcastAddress = RunSetting.address(NetUtil.getBroadcastAddress());
					p.setAddress(broadcastAddress);
				} catch (Exception e) {
					Log.e("UdpSender", e.getMessage(), e);
					return;
				}
				p.setPort(11530);
				try {
					socket.send(p);
				} catch (IOException e) {
					Log.e("UdpSender", e.getMessage(), e);
				}
			}
		}
	}
	
	private void sendUnicast(byte[] bytes, String host){
		if(socket != null && !ByteUtils.isEmpty(bytes) && !StringUtils.isBlank(host)){
			try {
				// A failure to clear broadcast mode is ignored and the packet still goes out.
				socket.setBroadcast(false);
			} catch (SocketException e) {
			}
			if (socket != null) {
				DatagramPacket p = new DatagramPacket(bytes, bytes.length);
				try {
					// getByName accepts a literal address or a host name; a name means a DNS
					// lookup on the calling thread.
					InetAddress target = RunSetting.address(InetAddress.getByName(host));
					p.setAddress(target);
				} catch (UnknownHostException e) {
					Log.e("UdpSender", e.getMessage(), e);
					return;
				}
				p.setPort(11530);
				try {
					socket.send(p);
				} catch (IOException e) {
					Log.e("UdpSender", e.getMessage(), e);
				}
			}
		}
	}
	
	private static void openSocket(){
		try {
			// If port 11530 is already bound, the exception is printed and socket stays null.
			socket = new DatagramSocket(11530);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unless connect is true, the handler gets 8196 first, even when there are no devices. A null
	 * or empty list then returns with nothing changed. Otherwise every device is marked powered
	 * off, offline and not favorite before any query goes out.
	 */
	public void refreshDevices(Handler handler, boolean connect){
		if(!connect){
			handler.sendEmptyMessage(8196);
		}
		DeviceManager manager = DeviceManager.getInstance();
		List<Device> deviceList = manager.getDevices();
		if(deviceList == null || deviceList.size() == 0){
			return;
		}
		for (Device d : deviceList) {
			d.setPowerOn(false);
			d.setOnline(false);
			d.setFavorite(false);
		}
		// Two back-to-back passes over the whole list with no pause, so for devices A and B the
		// broadcasts go A, B, A, B.
		for(int i=0; i<2; i++){
			for (Device device : deviceList) {
				byte[] command = DeviceCommandBuilder.buildQuery(device);
				sendBroadcast(command);
			}
		}
	}
	
	public void sendDeviceInfo(Device device) {
		if (device != null) {
			byte[] command = DeviceCommandBuilder.buildInfoRequest(device);
			sendUnicast(command, device.getIpAddress());
		}
	}
	
	public void sendDeviceSettings(Device device, Bundle bundle){
		if(device != null){
			byte[] command = DeviceCommandBuilder.buildModeSetCommand(device, bundle);
			sendUnicast(command, device.getIpAddress());
		}
	}
	
	//发送设备开关指令
	public void sendDevicePower(Device device, boolean on){
		if(device != null){
			// Skips building the command when getIpAddress() returns null, which the other unicast methods
			// leave to sendUnicast.
			if(device.getIpAddress() != null){
				byte[] command = DeviceCommandBuilder.buildStatusRequest(on, device);
				sendUnicast(command, device.getIpAddress());
			}
		}
	}
	
	//发送广播查询
	public void sendAllDevicesQuery(){
		// Two broadcasts in a row, the query before the pairing command, neither aimed at a known
		// device.
		byte[] command = DeviceCommandBuilder.buildBroadcastQuery();
		sendBroadcast(command);
		byte[] command2 = DeviceCommandBuilder.buildBroadcastPairing();
		sendBroadcast(command2);
	}
	
	public void sendDeviceAlarm(Device device) {
		if (device != null) {
			// Uses the same builder as TcpSender.sendDeviceSensor, so match the two classes by
			// builder, not by method name.
			byte[] command = DeviceCommandBuilder.buildNameCommand(device);
			sendUnicast(command, device.getIpAddress());
		}
	}
	
	public void sendDeviceModeSettings(Device device, Bundle bundle){
		if(device != null){
			byte[] command = DeviceCommandBuilder.buildWindSpeedCommand(device, bundle);
			sendUnicast(command, device.getIpAddress());
		}
	}
	
	/**
	 * May return null when the bind in openSocket failed.
	 */
	public DatagramSocket getSocket() {
		return socket;
	}
	
	public void sendDeviceFilter(Device device) {
		if (device != null) {
			// Builds the time sync command, while TcpSender.sendDeviceFilter sends the simple
			// command with the version.
			byte[] command = DeviceCommandBuilder.buildTimeSyncCommand(device);
			sendUnicast(command, device.getIpAddress());
		}
	}
	
	public void sendDeviceFanSettings(Device device, Bundle bundle){
		if(device != null){
			byte[] command = DeviceCommandBuilder.buildFilterLifeCommand(device, bundle);
			sendUnicast(command, device.getIpAddress());
		}
	}

	/**
	 * Blocks the caller for about 2 × 200 = 400 ms. The device is not null-checked. An interrupt
	 * stops the remaining repeats and keeps the thread's interrupt status.
	 */
	public void sendDeviceRepeated(Device device) {
		for (int i = 0; i < 2; i++) {
			byte[] command = DeviceCommandBuilder.buildQuery(device);
			sendBroadcast(command);
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
	
	public void sendDeviceTimerSettings(Device device, Bundle bundle){
		if(device != null){
			byte[] command = DeviceCommandBuilder.buildSendCodeCommand(device, bundle);
			sendUnicast(command, device.getIpAddress());
		}
	}
	
	public void sendDeviceSensor(Device device) {
		if (device != null) {
			byte[] command = DeviceCommandBuilder.buildResetFilterCommand(device);
			sendUnicast(command, device.getIpAddress());
		}
	}

	public void sendDeviceLightSettings(Device device, Bundle bundle){
		if(device != null){
			byte[] command = DeviceCommandBuilder.buildTimerCommand(device, bundle);
			sendUnicast(command, device.getIpAddress());
		}
	}
	
	public void sendDeviceDetail(Device device) {
		if (device != null) {
			byte[] command = DeviceCommandBuilder.buildDefaultCommand(device);
			sendUnicast(command, device.getIpAddress());
		}
	}

	public void sendDeviceLockSettings(Device device, Bundle bundle){
		if(device != null){
			byte[] command = DeviceCommandBuilder.buildChildLockCommand(device, bundle);
			sendUnicast(command, device.getIpAddress());
		}
	}
	
	public void sendDeviceSummary(Device device) {
		if (device != null) {
			byte[] command = DeviceCommandBuilder.buildQueryStatusCommand(device);
			sendUnicast(command, device.getIpAddress());
		}
	}
	
	public void sendDeviceSpeedSettings(Device device, Bundle bundle){
		if(device != null){
			byte[] command = DeviceCommandBuilder.buildLightControlCommand(device, bundle);
			sendUnicast(command, device.getIpAddress());
		}
	}

	public void sendDeviceState(Device device) {
		if (device != null) {
			byte[] command = DeviceCommandBuilder.buildQueryCommand2(device);
			sendUnicast(command, device.getIpAddress());
		}
	}
	
	public void sendDeviceTemperatureSettings(Device device, Bundle bundle){
		if(device != null){
			byte[] command = DeviceCommandBuilder.buildSwitchStateCommand(device, bundle);
			sendUnicast(command, device.getIpAddress());
		}
	}

	public void sendDeviceReset(Device device) {
		if (device != null) {
			byte[] command = DeviceCommandBuilder.buildQueryCommand3(device);
			sendUnicast(command, device.getIpAddress());
		}
	}

	public void sendDeviceFault(Device device) {
		if (device != null) {
			byte[] command = DeviceCommandBuilder.buildSyncCommand2(device);
			sendUnicast(command, device.getIpAddress());
		}
	}
	
	public void sendDeviceEnergy(Device device) {
		if (device != null) {
			byte[] command = DeviceCommandBuilder.buildSyncCommand(device);
			sendUnicast(command, device.getIpAddress());
		}
	}

}
