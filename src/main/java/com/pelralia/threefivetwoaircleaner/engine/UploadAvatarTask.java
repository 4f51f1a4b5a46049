package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;

/**
 * The same task as UpdateHeadImageTask (uploads a picture from the picture folder), under the name
 * the screen that starts it uses.
 */
public class UploadAvatarTask extends UpdateHeadImageTask {

	public UploadAvatarTask(Context context, String fileName) {
		super(context, fileName);
	}
}
