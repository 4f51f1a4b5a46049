/*
 * Stand-in for Android-PickerView's OnItemSelectedListener (com.contrarywind.listener), which no
 * registry here serves: told the index a wheel settles on.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
