/*
 * Handles control-screen messages that show a notice or start background work. Code 0 shows a long
 * toast built from a string resource. 34952 and 39321 both start a GetIntegralTask on a new
 * thread. 30583, the code ShareActionListener posts after a completed share, starts a ShareTask.
 * Both tasks receive activity.timerHandler.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.engine.GetIntegralTask;
import com.pelralia.threefivetwoaircleaner.engine.ShareTask;

class ControlMessageHandler extends Handler{

    final AirCleanerControlActivity activity;
    
    ControlMessageHandler(AirCleanerControlActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
        	String label = activity.getResources().getString(2131296449);
        	Toast.makeText(activity, label, Toast.LENGTH_LONG).show();
        	break;
        case 34952:
            GetIntegralTask git = new GetIntegralTask(activity, activity.timerHandler, 1);
            new Thread(git).start();
            break;
        case 39321:
            GetIntegralTask git2 = new GetIntegralTask(activity, activity.timerHandler, 1);
            new Thread(git2).start();
            break;            
        case 30583:
            ShareTask st = new ShareTask(activity, activity.timerHandler, 55);
            new Thread(st).start();
            break;
        // Unknown codes are dropped without calling super.
        default:
            break;
        }
    }
}
