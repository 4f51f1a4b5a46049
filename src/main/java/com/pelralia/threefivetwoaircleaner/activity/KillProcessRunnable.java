/*
 * When run, ends the app's own process at once, taking every component in that process with it.
 */
package com.pelralia.threefivetwoaircleaner.activity;

class KillProcessRunnable implements Runnable {
	
	final LoginActivity activity;
	
	KillProcessRunnable(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
