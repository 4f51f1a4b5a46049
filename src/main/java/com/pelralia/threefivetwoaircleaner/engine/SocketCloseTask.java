/*
 * Closes the receiver thread's socket, ignoring any IOException, then clears that thread's socket
 * reference.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import java.io.IOException;

class SocketCloseTask implements Runnable {
	
	final ServerReceiverThread owner;
	
	SocketCloseTask(ServerReceiverThread owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			owner.socket.close();
		} catch(IOException ex){
		}
		owner.socket = null;
	}
	
}
