/*
 * Applies results to UserInfoActivity's screen on this handler's thread. Codes 4369 and 8738 hide
 * progress, show a toast and start a GetUserInfoTask thread with uiHandler. Code 30583 shows the
 * icon from iconUrl with rounded corners, and 26214 puts a non-empty signature into its field.
 * Codes 0, 21845 and 13107 hide progress, and 13107 also finishes the activity.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.engine.GetUserInfoTask;
import com.pelralia.threefivetwoaircleaner.f.BitmapUtils;

class UserInfoMessageHandler extends Handler {

    final UserInfoActivity activity;
    
    UserInfoMessageHandler(UserInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
    	switch(msg.what){
    	case 4369:
    		activity.hideProgress();
    		String msgText = activity.getResources().getString(2131296888);
    		Toast.makeText(activity, msgText, Toast.LENGTH_SHORT).show();
    		//reload user info
    		GetUserInfoTask task = new GetUserInfoTask(activity, activity.uiHandler);
    		new Thread(task).start();
    		break;
    	case 8738:
    		activity.hideProgress();
    		String msgText2 = activity.getResources().getString(2131296887);
    		Toast.makeText(activity, msgText2, Toast.LENGTH_SHORT).show();
    		//reload user info
    		GetUserInfoTask task2 = new GetUserInfoTask(activity, activity.uiHandler);
    		new Thread(task2).start();
    		break;
    	case 0:
    		activity.hideProgress();
    		String msgText3 = activity.getResources().getString(2131296449);
    		Toast.makeText(activity, msgText3, Toast.LENGTH_LONG).show();
    		break;
    	case 30583:
    		Bitmap oldBitmap = BitmapUtils.loadBitmap(activity, activity.iconUrl);
	        // oldBitmap must be non-null here, since getWidth is called on it; the corner radius
	        // is half the width, for example 100 for a 200-pixel-wide icon.
	        Bitmap newBitmap = BitmapUtils.toRoundCorner(oldBitmap, oldBitmap.getWidth()/2);
	        activity.iconImageView.setImageBitmap(newBitmap);
    		break;
    	case 26214:
    		// Null or empty signatures leave the field's current text in place.
    		if(activity.signature != null && !"".equals(activity.signature)){
    			activity.signatureInput.setText(activity.signature + "");
    		}
    		break;
    	case 21845:
    	    activity.hideProgress();
    		break;
    	case 13107:
    	    activity.hideProgress();
    	    // Progress is hidden before finish so no progress dialog stays up as the activity
    	    // closes.
    	    activity.finish();
    	    break;
    	}
    }
	
}
