/*
 * Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview.listener),
 * which no registry here serves: told which option was picked, and the view the picker was shown
 * for.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
