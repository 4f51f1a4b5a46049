/*
 * Closes AddAirCleanerActivity's add-device dialog when its cancel layout is clicked; clicks from
 * any other view id fall through the switch and are ignored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelralia.threefivetwoaircleaner.R;

public class AddAirCleanerBackListener implements OnClickListener{

    final AddAirCleanerActivity activity;
    
    public AddAirCleanerBackListener(AddAirCleanerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_tutorial_cancel_layout:
            activity.dismissAddDeviceDialog();
            break;
        }
    }
}
