/*
 * A CountDownPickerListener whose onTimeChanged ignores every hour and minute it receives.
 */
package com.pelralia.threefivetwoaircleaner.widget;

class EmptyCountDownPickerListener implements CountDownPickerListener
{
    @Override
    public void onTimeChanged(CustomCountDownPicker view, int hour, int minute)
    {
        // Don't do anything.
    }
}
