/*
 * Makes the quiet-mode switch control whether the threshold text is clickable. When on, a tap
 * toggles the settings panel; when off, the text loses its click handler. The adapter argument is
 * not kept.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter;

import android.widget.CompoundButton;

class ThresholdSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final QuietModeAdapter.ViewHolder holder;


    ThresholdSwitchListener(QuietModeAdapter quietModeAdapter, QuietModeAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (isChecked) {
            // Installs a new click handler on each change to checked.
            holder.thresholdSetting.setOnClickListener(new ThresholdSettingClickListener(this));
        } else {
            // Leaves thresholdSettingLayout with whatever visibility it last had.
            holder.thresholdSetting.setOnClickListener(null);
        }
    }
}
