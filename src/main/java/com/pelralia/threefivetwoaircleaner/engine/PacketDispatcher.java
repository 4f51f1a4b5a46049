/*
 * Handles one received UDP datagram on the receiver's executor. It drops packets that come from
 * this host's own IP or do not start with 0xa1, parses the rest with ReceivedDataParser, and turns
 * the parsed command type and mark into Handler messages. Discovery and status replies schedule
 * work on the owner's device handler, while control replies notify its event handler.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.f.NetUtil;

import java.net.DatagramPacket;
import java.util.Arrays;
import java.util.Map;

class PacketDispatcher implements Runnable{
	
	final LocalReceiverThread owner;
	byte[] data;
	DatagramPacket packet;
	
	PacketDispatcher(LocalReceiverThread owner, byte[] data, DatagramPacket packet){
		this.owner = owner;
		this.data = data;
		this.packet = packet;
	}

	@Override
	public void run() {
		String localIp = NetUtil.getLocalIpAddress();
		String fromIp = packet.getAddress().getHostAddress();
		// only packets from other hosts whose first byte is 0xa1
		if (!localIp.equals(fromIp) && data[0] == (byte)0xa1) {
			//parse the received data
			byte[] buffer = Arrays.copyOfRange(data, packet.getOffset(), packet.getLength());
			if (buffer.length < 16) {
				return;
			}
			Map<String, Object> map = ReceivedDataParser.parseBytes(buffer);
			if (map == null) {
				return;
			}
			
			Byte cmd = (Byte)map.get("cmdType");
			String mark = (String)map.get("mark");
			Device device = (Device)map.get("device");
			switch (cmd) {
			case (byte)0x23://发送发现设备的广播，并收到回复
				// isFavorite works as a seen-once flag: only the first discovery reply for a
				// device object sends these messages, and later replies do nothing.
				if (device != null && !StringUtils.isBlank(device.getMacAddress()) && !device.isFavorite()) {
					device.setFavorite(true);
					// Clearing pending 8199 and 4100 messages for this MAC before sending 4100 now
					// leaves one query pending per device.
					owner.deviceHandler.removeMessages(8199, device.getMacAddress());
					owner.deviceHandler.removeMessages(4100, device.getMacAddress());
					owner.deviceHandler.sendMessage(owner.deviceHandler.obtainMessage(4100, device.getMacAddress()));
					owner.deviceHandler.sendMessage(owner.deviceHandler.obtainMessage(8197, device));
					if (mark != null && mark.equals("findNewDevice")){
						//有新设备
						owner.eventHandler.sendEmptyMessage(12336);
					}
				}
				break;
			case (byte)0x61:		//获取设备最新状态
				if(device!=null){
					// The interval is in seconds. With interval 10, message 4100 fires after 10000
					// ms and 8199 after 15000 ms, so 8199 runs only if no newer reply reschedules
					// it first.
					int interval = device.getQueryInterval();
					if(interval>0){
						int place = 1000;
						owner.deviceHandler.removeMessages(4100, device.getMacAddress());
						owner.deviceHandler.sendMessageDelayed(owner.deviceHandler.obtainMessage(4100, device.getMacAddress()), interval * place);
						owner.deviceHandler.removeMessages(8199, device.getMacAddress());
						owner.deviceHandler.sendMessageDelayed(owner.deviceHandler.obtainMessage(8199, device.getMacAddress()), (int)(interval * place * 1.5f));
					}
				}
				break;
			case 2:
			case 4:
			case 6:
			case (byte)0x62:
				// Removing before sending collapses several quick replies into a single pending
				// 12290.
				owner.eventHandler.removeMessages(12290);
				owner.eventHandler.sendEmptyMessage(12290);
				// The marks are checked with no else, but a mark holds a single string, so at most
				// one of these messages fires.
				if(mark != null && mark.equals("sendSetLvXinCode")){
					//设置滤芯码
					owner.eventHandler.sendEmptyMessage(12320);
				}
				if(mark != null && mark.equals("sendAfterSetToAddLvXinCode")){
					//发出设置滤芯码后，最后一下控制完成
					owner.eventHandler.sendEmptyMessage(12321);
				}
				if(mark != null && mark.equals("markSingle")){
					owner.eventHandler.sendEmptyMessage(12296);
				}
				if(mark != null && mark.equals("markAll")){
					owner.eventHandler.sendEmptyMessage(12304);
				}
				if(mark != null && mark.equals("markSingleMode")){
					//单独模式
					owner.eventHandler.sendEmptyMessage(12305);
				}
				if(mark != null && mark.equals("markSingleWind")){
					//单独风速
					owner.eventHandler.sendEmptyMessage(12306);
				}
				if(mark != null && mark.equals("queryBoxMessageSuccess")){
					//查询新消息成功
					owner.eventHandler.sendEmptyMessage(12322);
				}
				break;
			default:
				break;
			}
		}
	}
}
