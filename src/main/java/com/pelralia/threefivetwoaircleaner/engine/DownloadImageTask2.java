package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;

/**
 * The same task as DownloadImageTask (fetches a picture into the picture folder, then sends
 * 30583), under the name the screen that starts it uses.
 */
public class DownloadImageTask2 extends DownloadImageTask {

	public DownloadImageTask2(Context context, Handler handler, String imageName) {
		super(context, handler, imageName);
	}
}
