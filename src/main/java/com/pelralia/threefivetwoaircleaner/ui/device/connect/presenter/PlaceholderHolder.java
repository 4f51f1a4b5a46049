/*
 * Declares an empty Callback interface; release always throws a NullPointerException.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter;

public class PlaceholderHolder {

	public interface Callback {
	}

	public void release() {
		throw null;
	}
}
