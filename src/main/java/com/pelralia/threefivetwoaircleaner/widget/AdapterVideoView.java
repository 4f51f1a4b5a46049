/*
 * VideoView whose measured size takes the space its parent offers and reports it with width and
 * height exchanged.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class AdapterVideoView extends VideoView {
    public AdapterVideoView(Context context) {
        super(context);
    }

    // Width and height are swapped so the video fills the view in rotated form.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0
        // for UNSPECIFIED. super.onMeasure is never called, so VideoView's own aspect-ratio sizing
        // does not apply.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(height, width);
    }

    public AdapterVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
