/*
 * Rebuilds CustomCountDownPicker.SavedState objects from a Parcel and allocates typed arrays of
 * them, as the Parcelable framework needs when the countdown picker's saved state is restored.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 倒计时控件的状态存储器
 *
 */
class CountDownPickerSavedStateCreator implements Parcelable.Creator<CustomCountDownPicker.SavedState>
{
    @Override
    public CustomCountDownPicker.SavedState createFromParcel(Parcel in)
    {
        return new CustomCountDownPicker.SavedState(in);
    }

    @Override
    public CustomCountDownPicker.SavedState[] newArray(int size)
    {
        return new CustomCountDownPicker.SavedState[size];
    }
}
