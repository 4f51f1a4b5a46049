/*
 * Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview.listener), which no
 * registry here serves: receives the picker's custom layout once it is inflated.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
