/*
 * What OnSeekChangeListener.onSeeking receives: the seek bar, its new (rounded) progress and
 * whether the change came from the user's finger.
 */
package com.pelralia.threefivetwoaircleaner.widget.bubbleseek;

public class SeekParams {

    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
