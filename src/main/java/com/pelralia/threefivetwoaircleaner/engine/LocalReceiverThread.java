/*
 * Runs a UDP receive loop. Each datagram goes, with its own buffer, to a PacketDispatcher on a
 * single-thread executor, so packets are handled in arrival order off the receiving thread.
 * shutdown() sets the stop flag, stops the executor and closes the socket, which makes a blocked
 * receive throw so the loop can exit.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;

import com.pelralia.droid.util.ExecutorUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalReceiverThread extends Thread {
	
	Handler eventHandler;
	Handler deviceHandler;
	private volatile DatagramSocket socket;
	private ExecutorService executor;
	private volatile boolean stopped;
	
	public LocalReceiverThread(DatagramSocket socket, Handler eventHandler, Handler deviceHandler){
		this.eventHandler = eventHandler;
		this.deviceHandler = deviceHandler;
		this.socket = socket;
		this.executor = Executors.newSingleThreadExecutor();
	}
	
	public void shutdown() {
		stopped = true;
		
		ExecutorUtils.shutdown(executor);

        if (socket != null) {
        	socket.close();
        	socket = null;
        }
	}

	@SuppressLint("NewApi") @Override
	public void run() {
		// Reads the volatile field once, so shutdown() setting it to null cannot cause a null
		// dereference inside the loop.
		DatagramSocket s = socket;
		if(s !=null){
			deviceHandler.sendMessageDelayed(deviceHandler.obtainMessage(8195, true), 200);
			while(!stopped){
				// A new buffer is needed for each packet because the dispatcher reads it later on
				// another thread; a reused buffer would be overwritten by the next receive.
				byte[] buffer = new byte[256];
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try {
					s.receive(packet);
				} catch (IOException e) {
					Log.e("LocalReceiverThread", e.getMessage(),e);
					if (stopped || s.isClosed()) break;
					continue;
				}
				if(stopped) break;
				
				PacketDispatcher task = new PacketDispatcher(this, buffer, packet);
		        try{
					executor.submit(task);
		        }catch(Exception ex){
		        }
			}
		}
	}
}
