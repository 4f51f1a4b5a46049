/*
 * Told which row of a list was picked.
 */
package com.pelralia.threefivetwoaircleaner.callback;

public interface ProgressCallback {

    void onItemSelected(int position);
}
