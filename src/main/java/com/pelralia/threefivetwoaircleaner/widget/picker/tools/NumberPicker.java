/*
 * Number picker built on PickerView, where index i in the picker stands for the value minValue +
 * i. The inner adapter renders those values as text. Callers and the value listener work in
 * values, while PickerView works in indices. For example, with min 5 and max 10 there are six
 * items, and setValue(7) selects index 2.
 */
package com.pelralia.threefivetwoaircleaner.widget.picker.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.picker.core.PickerAdapter;
import com.pelralia.threefivetwoaircleaner.widget.picker.core.PickerView;

public class NumberPicker extends PickerView {


	private int maxValue;

	private int minValue;

	private OnValueChangeListener valueListener;

	private PickerAdapter adapter;


	public NumberPicker(Context context) {
		this(context, null);
	}


	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Styleable entries are read by position: 0 is the initial value, 1 the maximum and 2 the
		// minimum; each defaults to 0 when unset.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
		int value = array.getInteger(0, 0);
		minValue = array.getInteger(2, 0);
		maxValue = array.getInteger(1, 0);
		array.recycle();

		adapter = new NumberAdapter();
		setAdapter(adapter, value);
		setOnPickListener(new OnPickListener() {
			@Override
			public void onPick(PickerView picker, int oldIndex, int newIndex) {
				if (valueListener!= null) {
					// Indices are turned back into values before they reach the listener.
					valueListener.onValueChange(NumberPicker.this, minValue + oldIndex, minValue + newIndex);
				}
			}
		});
	}

	public void setRange(int value, int min, int max) {
		minValue = min;
		maxValue = max;
		// Observers learn the new count before the index is set, so setValue works against the new
		// range.
		adapter.notifyDataChanged();
		setValue(value);
	}
	

	public void setOnValueChangeListener(OnValueChangeListener listener) {
		valueListener = listener;
	}
	
	
	public int getValue() {
		return minValue + getValueIndex();
	}


	public void setValue(int value) {
		setValueIndex(value - minValue);
	}
	
	
	public int getMinValue() {
		return minValue;
	}


	public int getMaxValue() {
		return maxValue;
	}


	public interface OnValueChangeListener {

		public void onValueChange(NumberPicker picker, int oldVal, int newVal);

	}
	
	
	/**
	 * Inner class that reads the outer bounds on every call, so setRange changes its texts and
	 * count without needing a new adapter.
	 */
	class NumberAdapter extends PickerAdapter {

		public String getItemText(int index) {
			return Integer.toString(minValue + index);
		}


		public int getCount() {
			return maxValue - minValue + 1;
		}
		
	}


}
