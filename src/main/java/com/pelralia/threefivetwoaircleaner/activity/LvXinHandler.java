/*
 * Handler for the add screen whose handleMessage matches no codes, so every message is ignored and
 * super is never called.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;

class LvXinHandler extends Handler{
    
    final AddLvXinActivity activity;
    
    LvXinHandler(AddLvXinActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;
        }
    }

}
