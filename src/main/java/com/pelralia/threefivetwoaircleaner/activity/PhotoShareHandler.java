/*
 * Handler for PaiZhaoFenXiangActivity that ignores every message, because its switch has only a
 * default that returns.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;

class PhotoShareHandler extends Handler {
	
	final PaiZhaoFenXiangActivity activity;
	
	PhotoShareHandler(PaiZhaoFenXiangActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            return;
        }
    }

}
