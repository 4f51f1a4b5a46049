package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;

/**
 * The same task as SynchDownDataTask (after signing in, loads the account's data from the server
 * and sends 13107 when done), under the name the screen that starts it uses.
 */
public class PlatformLoginTask extends SynchDownDataTask {

	public PlatformLoginTask(Context context, Handler handler) {
		super(context, handler);
	}
}
