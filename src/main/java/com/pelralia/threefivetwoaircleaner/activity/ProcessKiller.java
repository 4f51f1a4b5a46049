/*
 * Runnable that kills the app's own process, using its pid, when run.
 */
package com.pelralia.threefivetwoaircleaner.activity;

class ProcessKiller implements Runnable {
	
	final MainActivity activity;
	
	ProcessKiller(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
    	android.os.Process.killProcess(android.os.Process.myPid());
	}

}
