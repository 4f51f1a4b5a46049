/*
 * Rebuilds CustomDatePicker.SavedState objects from a Parcel and allocates typed arrays of them,
 * so the date picker's saved state can be restored.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.os.Parcel;
import android.os.Parcelable;

class DatePickerSavedStateCreator implements Parcelable.Creator<CustomDatePicker.SavedState> {
    @Override
    public CustomDatePicker.SavedState createFromParcel(Parcel in)
    {
        return new CustomDatePicker.SavedState(in);
    }

    @Override
    public CustomDatePicker.SavedState[] newArray(int size)
    {
        return new CustomDatePicker.SavedState[size];
    }
}
