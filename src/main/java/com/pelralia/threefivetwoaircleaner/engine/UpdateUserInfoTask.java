package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;

/**
 * The same task as EditUserInfoTask (saves the user's profile), under the name the screen that
 * starts it uses.
 */
public class UpdateUserInfoTask extends EditUserInfoTask {

	public UpdateUserInfoTask(Context context, Handler handler, String accountName, String realName,
			String nickname, int gender, String signature, int mode) {
		super(context, handler, accountName, realName, nickname, gender, signature, mode);
	}
}
