/*
 * Runs on the main thread for one property change of a bound device. It refreshes only the views
 * tied to that property id, then always reruns updateParams so the status line and linkage icon
 * follow the change.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.adapter;

import android.view.View;

class PropertyUpdateTask implements Runnable {
    final DevicePropertyCallback callback;
    final int propertyId;

    PropertyUpdateTask(DevicePropertyCallback callback, int propertyId) {
        this.callback = callback;
        this.propertyId = propertyId;
    }

    @Override
    public void run() {
        // propertyId is a data binding property id
        switch (propertyId) {

            // Ids 4 and 37 redo the name and share-source line.
            case 4:
            case 37: {
                callback.adapter.bindName(callback.context, callback.device, callback.holder);
                break;
            }

            case 30: {
                callback.holder.shareIcon.setVisibility(callback.device.isShared() ? View.VISIBLE : View.GONE);
                break;
            }

            case 43:{
                callback.holder.shareButton.setVisibility(callback.device.isShare() ? View.VISIBLE : View.GONE);
                break;
            }

            // Ids 15 and 60 set the row's enabled state from online or local connection alone,
            // without the net-sync check getChildView applies.
            case 15:
            case 60: {
                callback.holder.mainLayout.setEnabled(callback.device.isOnline() || callback.device.isLocalConnect());
                break;
            }

            case 34: {
                break;
            }
            default:
                break;
        }
        // Reached for every id, including ones without a case.
        callback.adapter.updateParams(callback.group, callback.device, callback.holder);
    }



}
