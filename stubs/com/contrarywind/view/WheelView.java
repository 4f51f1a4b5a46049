/*
 * Stand-in for Android-PickerView's WheelView (com.contrarywind.view), which no registry here
 * serves: the platform NumberPicker showing an adapter's items (each followed by the label) as a
 * wheel. Its look stays the platform picker's: the setters for visible rows, alpha gradient,
 * line spacing, divider, text offset, outer text colour, typeface and label centring take their
 * values and leave it as it is.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends NumberPicker {

    public enum DividerType {
        FILL, WRAP
    }

    private WheelAdapter adapter;
    private String label;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter.getItemsCount();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = adapter.getItem(i) + (label == null ? "" : label);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onItemSelected(newVal);
            }
        });
    }

    public void setLabel(String label) {
        this.label = label;
        if (adapter != null) {
            int current = getValue();
            setAdapter(adapter);
            setValue(current);
        }
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /** The text size in sp. */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextColorCenter(int color) {
        setTextColor(color);
    }

    public void setTextColorOut(int color) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setIsOptions(boolean options) {
    }

    public void isCenterLabel(boolean centerLabel) {
    }

    public void setTextXOffset(int offset) {
    }

    public void setItemsVisibleCount(int count) {
    }

    public void setAlphaGradient(boolean gradient) {
    }

    public void setLineSpacingMultiplier(float multiplier) {
    }

    public void setDividerColor(int color) {
    }

    public void setDividerType(DividerType type) {
    }
}
