/*
 * Abstract text source for a picker: subclasses supply the item count and the item texts.
 */
package com.pelralia.threefivetwoaircleaner.widget.picker.core;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class PickerAdapter {

	private final DataSetObservable observable = new DataSetObservable();


	public abstract String getItemText(int pos);

	public abstract int getCount();


	public void registerObserver(DataSetObserver ob) {
		observable.registerObserver(ob);
	}


	public void unregisterObserver(DataSetObserver ob) {
		observable.unregisterObserver(ob);
	}


	/**
	 * Tells every registered DataSetObserver to re-read the count and texts.
	 */
	public void notifyDataChanged() {
		observable.notifyChanged();
	}
	
}
