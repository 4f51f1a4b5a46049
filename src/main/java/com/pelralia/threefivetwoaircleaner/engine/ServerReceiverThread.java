/*
 * Runs a loop that reads one frame at a time from the SSL socket through
 * ReceivedDataParser.parseStream and turns each result into messages for two Handlers, uiHandler
 * and serviceHandler. The loop runs until requestStop sets the volatile flag. requestStop also
 * closes the socket on a separate thread through SocketCloseTask, which lets a read that is
 * blocked on the stream end. Results are read by the keys the parser writes: cmdType, device and
 * mark.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.os.Handler;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.domain.AppConfig;
import com.pelralia.threefivetwoaircleaner.domain.Device;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.net.ssl.SSLSocket;

//服务端接收数据处理线程
public class ServerReceiverThread extends Thread {
	
	/**
	 * Package-private so that SocketCloseTask can close it and set it to null.
	 */
	SSLSocket socket;
	private Handler uiHandler;
	private Handler serviceHandler;
	/**
	 * Volatile so that a stop requested from another thread is seen by the loop at its next check.
	 */
	private volatile boolean stopRequested;
	
	public ServerReceiverThread(SSLSocket socket, Handler uiHandler, Handler serviceHandler){
		this.socket = socket;
		this.uiHandler = uiHandler;
		this.serviceHandler = serviceHandler;
	}
	
	/**
	 * Sets the flag first, then closes the socket off the calling thread; the loop checks the flag
	 * only between frames.
	 */
	public void requestStop(){
		stopRequested = true;
		if(socket != null){
			new Thread(new SocketCloseTask(this)).start();
		}
	}
	
	@Override
	public void run() {
		// Without a socket or its input stream, the thread ends at once.
		if(socket == null){
			return;
		}
		InputStream input = null;
		try {
			input = socket.getInputStream();
		} catch (IOException e) {
			Log.e("ServerReceiverThread", e.getMessage(),e);
		}
		if(input == null){
			return;
		}
		// A null result, from a decode error or a short payload, is skipped and the next frame is
		// read. AppConfig is fetched on each pass so that heartbeat values written by the parser
		// are seen.
		while (!stopRequested) {
			AppConfig config = AppConfig.getInstance();
			Map result = ReceivedDataParser.parseStream(input);
			if(result!=null){
				byte cmdType = (Byte)result.get("cmdType");
				String mark = (String) result.get("mark");
				Device device = (Device)result.get("device");
				switch(cmdType){
					case (byte) 0x83:
						// Message 4101 carries the device as obj and is sent only for an online
						// device that is not yet powered on.
						if(device!=null && device.isOnline() && !device.isPowerOn()){
							serviceHandler.sendMessage(serviceHandler.obtainMessage(4101, device));
						}
						// The pending 12290 is removed before it is sent again, so at most one
						// copy is queued.
						uiHandler.removeMessages(12290);
						uiHandler.sendEmptyMessage(12290);
						break;
					case (byte) 0x84:
						if(device!=null && device.isOnline()){
							serviceHandler.sendMessage(serviceHandler.obtainMessage(4101, device));
						}
						uiHandler.removeMessages(12290);
						uiHandler.sendEmptyMessage(12290);
						break;
					case (byte) 0x85:
						// Remark and description are parsed as floats, and 12289 is sent when the
						// remark is smaller, as with 1.0 against 2.0.
						if(device!=null && (device.getRemark() != null) && (device.getDescription() != null)){
							float remark = Float.parseFloat(device.getRemark());
							float description = Float.parseFloat(device.getDescription());
							if(remark < description){
								uiHandler.sendEmptyMessage(12289);
							}
						}
						break;
					// Status and linkage replies share one table: each mark set by the parser maps
					// to its own uiHandler code, and a frame with no mark sends only 12290.
					case 0x04:
						uiHandler.removeMessages(12290);
						uiHandler.sendEmptyMessage(12290);
						if(mark!=null&&mark.equals("sendSetLvXinCode")){
								uiHandler.sendEmptyMessage(12320);
						}
						if(mark!=null&&mark.equals("sendAfterSetToAddLvXinCode")){
								uiHandler.sendEmptyMessage(12321);
						}
						if(mark!=null&&mark.equals("markSingle")){
							uiHandler.sendEmptyMessage(12296);
						}
						if(mark!=null&&mark.equals("markAll")){
							uiHandler.sendEmptyMessage(12304);
						}
						if(mark!=null&&mark.equals("markSingleMode")){
							uiHandler.sendEmptyMessage(12305);
						}	
						if(mark!=null&&mark.equals("markSingleWind")){
							uiHandler.sendEmptyMessage(12306);
						}
						if(mark != null && mark.equals("linkageMarkOpenSuccess")){
							uiHandler.sendEmptyMessage(12307);
						}
						if(mark != null && mark.equals("linkageMarkClosedSuccess")){
							uiHandler.sendEmptyMessage(12309);
						}
						if(mark != null && mark.equals("queryBoxMessageSuccess")){
							uiHandler.sendEmptyMessage(12322);
						}
						break;
					case 0x02://工作状态数据
							uiHandler.removeMessages(12290);
							uiHandler.sendEmptyMessage(12290);
							if(mark!=null&&mark.equals("sendSetLvXinCode")){
									uiHandler.sendEmptyMessage(12320);
							}
							if(mark!=null&&mark.equals("sendAfterSetToAddLvXinCode")){
									uiHandler.sendEmptyMessage(12321);
							}
							if(mark!=null&&mark.equals("markSingle")){
								uiHandler.sendEmptyMessage(12296);
							}
							if(mark!=null&&mark.equals("markAll")){
								uiHandler.sendEmptyMessage(12304);
							}
							if(mark!=null&&mark.equals("markSingleMode")){
								uiHandler.sendEmptyMessage(12305);
							}	
							if(mark!=null&&mark.equals("markSingleWind")){
								uiHandler.sendEmptyMessage(12306);
							}
							if(mark != null && mark.equals("linkageMarkOpenSuccess")){
								uiHandler.sendEmptyMessage(12307);
							}
							if(mark != null && mark.equals("linkageMarkClosedSuccess")){
								uiHandler.sendEmptyMessage(12309);
							}
							if(mark != null && mark.equals("queryBoxMessageSuccess")){
								uiHandler.sendEmptyMessage(12322);
							}
						break;
					case 0x61:
						// heartbeatInterval is taken as seconds: 4099 is rescheduled after
						// interval*1000 ms and 8200 after 1.5 times that, so 30 gives 30000 and
						// 45000 ms. Each is removed first so that only one pending copy remains.
						if(config.heartbeatInterval>0){
							int delay = config.heartbeatInterval * 1000;
							serviceHandler.removeMessages(4099);
							serviceHandler.sendEmptyMessageDelayed(4099, delay);
							serviceHandler.removeMessages(8200);
							serviceHandler.sendEmptyMessageDelayed(8200, (int)(delay*1.5f));
						}
						break;
					case 0x62:
						uiHandler.removeMessages(12290);
						uiHandler.sendEmptyMessage(12290);
						break;
				}
			}
		}
	}
}
