/*
 * Callbacks of IndicatorSeekBar: every value change while dragging, and the start and end of a
 * drag.
 */
package com.pelralia.threefivetwoaircleaner.widget.bubbleseek;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
