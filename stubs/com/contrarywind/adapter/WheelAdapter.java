/*
 * Stand-in for Android-PickerView's WheelAdapter (com.contrarywind.adapter), which no registry
 * here serves: the items a wheel shows.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
