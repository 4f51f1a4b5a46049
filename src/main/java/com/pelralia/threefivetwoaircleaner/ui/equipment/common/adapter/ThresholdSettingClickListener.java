/*
 * Toggles a quiet-mode row's threshold settings panel between shown and gone on each click. It
 * reaches the holder through the ThresholdSwitchListener that installed it.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter;

import android.view.View;

class ThresholdSettingClickListener implements View.OnClickListener {

    final ThresholdSwitchListener switchListener;

    ThresholdSettingClickListener(ThresholdSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onClick(View view) {
        // Only VISIBLE counts as shown; GONE or INVISIBLE both switch to VISIBLE.
        if (switchListener.holder.thresholdSettingLayout.getVisibility() == View.VISIBLE) {
            switchListener.holder.thresholdSettingLayout.setVisibility(View.GONE);
        } else {
            switchListener.holder.thresholdSettingLayout.setVisibility(View.VISIBLE);
        }

    }
}
