/*
 * Handles AddAirCleanerActivity's confirm dialog. Confirm binds the device at selectedPosition,
 * resets bindCount and closes the screen; cancel only dismisses the dialog.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelralia.threefivetwoaircleaner.R;

class AddAirCleanerButtonListener implements OnClickListener {

    final AddAirCleanerActivity activity;
    
    AddAirCleanerButtonListener(AddAirCleanerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.widget_dialog_option_confirm_layout:
            // The device is bound before bindCount resets to 0, the value below 3 that the 0x8888
            // handler checks.
            activity.bindSelectedDevice();
            activity.bindCount = 0;
            activity.dismissConfirmDialog();
            activity.finish();
            break;
        // Cancel leaves bindCount and selectedPosition as they are, and the next row tap sets
        // selectedPosition again.
        case R.id.cancel_rel:
            activity.dismissConfirmDialog();
            break;
        }
    }
}
