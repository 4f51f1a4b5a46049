/*
 * Told when the check box of a list row is ticked or cleared.
 */
package com.pelralia.threefivetwoaircleaner.callback;

public interface StatusCallback {

    void onStatusChanged(boolean checked, int position);
}
