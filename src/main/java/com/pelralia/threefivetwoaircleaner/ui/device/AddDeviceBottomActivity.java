/*
 * Sends an incoming launch either straight to a device's control screen or to the device-type
 * chooser, depending on a boolean extra. launch() packs the extras, and routeIntent() reads them
 * back both on creation and on any later intent delivered to this same instance.
 */
package com.pelralia.threefivetwoaircleaner.ui.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.g30.G30Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.m25.M25Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.x50.X50Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.x83.X83Activity;

public class AddDeviceBottomActivity  extends BaseActivity {

    /**
     * The mac extra is written only when clearAll is true, and routeIntent reads it only in that
     * branch, so callers passing false can give any mac.
     */
    public static void launch(Context context, boolean clearAll, long mac) {
        Intent intent = new Intent(context, AddDeviceBottomActivity.class);
        intent.putExtra("clearAll", clearAll);
        if(clearAll) {
            intent.putExtra("mac", mac);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a non-null intent is routed.
        if(intent != null) {
            routeIntent(intent);
        }
    }

    private void routeIntent(Intent intent) {
        boolean clearAll = intent.getBooleanExtra("clearAll", false);
        if(clearAll) {
            // With no mac extra present, 4L becomes the lookup key.
            long macNumber = intent.getLongExtra("mac", 4L);
            Device device = DeviceCollection.getInstance().getDevice(macNumber);
            if(device != null) {
                byte type = device.getDeviceType();
                // The device's type byte picks the screen: 1, 2, 3 and 4 each open one activity.
                // Any other value opens nothing but still reaches finish().
                switch (type) {
                    case 1:
                        M25Activity.launch(this, macNumber);
                        break;
                    case 2:
                        X83Activity.start(this, macNumber);
                        break;
                    case 3:
                        X50Activity.launch(this, macNumber);
                        break;
                    case 4:
                        G30Activity.start(this, macNumber);
                        break;
                }
            }
            // This activity finishes whether or not a device was found or a screen was started, so
            // in this branch it never stays on the back stack.
            finish();
        }
        else {
            // This activity is not finished here, so it stays beneath the chooser.
            Intent intent2 = new Intent(this, AddDeviceChooseActivity.class);
            startActivity(intent2);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

}
