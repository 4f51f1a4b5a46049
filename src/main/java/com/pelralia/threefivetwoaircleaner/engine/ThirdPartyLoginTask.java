package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;

/**
 * The same task as OtherLoginTask (signs in with a third-party account: 21845 signed in, 8738
 * refused), under the name the screen that starts it uses.
 */
public class ThirdPartyLoginTask extends OtherLoginTask {

	public ThirdPartyLoginTask(Context context, Handler handler, String userId, String loginType) {
		super(context, handler, userId, loginType);
	}
}
