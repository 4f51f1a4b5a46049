/*
 * Callback that receives a download's completion percentage as a rounded whole number.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.update;

public interface ProgressListener {
    void onProgress(int progress);
}
