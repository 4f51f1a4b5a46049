/*
 * Horizontal seek bar between min and max. With ticksCount of 2 or more the value snaps to that
 * many evenly spaced ticks (min 1, max 5, 5 ticks gives 1, 2, 3, 4, 5), which are drawn as dots.
 * While the thumb is dragged a bubble above it shows the current value. XML may set isb_min,
 * isb_max, isb_progress and isb_ticks_count (defaults 0, 100, 0, no ticks). A disabled bar ignores
 * touches.
 */
package com.pelralia.threefivetwoaircleaner.widget.bubbleseek;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;

/**
 * Keeps progress as a float that is run through snap on every change, so it stays in [min, max]
 * and, with ticks, on a tick; callers and the bubble see that float rounded.
 */
public class IndicatorSeekBar extends View {

    private float min = 0f;
    private float max = 100f;
    private float progress;
    private int ticksCount;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; onDraw shows the value bubble only
     * while it is set.
     */
    private boolean seeking;
    private OnSeekChangeListener listener;

    private final float density;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubble = new RectF();

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixels per dp; every size below (track, thumb, bubble, text, measured height) is a dp
        // value times this.
        density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
            min = a.getFloat(R.styleable.IndicatorSeekBar_isb_min, min);
            max = a.getFloat(R.styleable.IndicatorSeekBar_isb_max, max);
            ticksCount = a.getInt(R.styleable.IndicatorSeekBar_isb_ticks_count, 0);
            // Read after min, so a missing isb_progress starts at min; it is snapped at the end of
            // the constructor, once range and ticks are known.
            progress = a.getFloat(R.styleable.IndicatorSeekBar_isb_progress, min);
            a.recycle();
        }
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        trackPaint.setStrokeWidth(2 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#00B2DE"));
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Also runs without XML, clamping the default 0 into the default range.
        progress = snap(progress);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Each setter re-snaps at once, so a passing range can lose the value: min 0, max 100,
     * progress 50, then setMin(200) gives progress 200 because max <= min, and a later setMax(300)
     * keeps 200.
     */
    public void setMax(float max) {
        this.max = max;
        progress = snap(progress);
        invalidate();
    }

    public void setMin(float min) {
        this.min = min;
        progress = snap(progress);
        invalidate();
    }

    public void setTicksCount(int ticksCount) {
        this.ticksCount = ticksCount;
        progress = snap(progress);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = snap(progress);
        invalidate();
    }

    /**
     * Math.round rounds halves up: min 0, max 10 and 5 ticks give a step of 2.5, so progress 7.5
     * is reported as 8.
     */
    public int getProgress() {
        return Math.round(progress);
    }

    /** Clamps into [min, max] and, with ticks, moves to the nearest tick. */
    private float snap(float value) {
        // An empty or inverted range pins every value to min, which also keeps the tick step below
        // from being zero or negative.
        if (max <= min) {
            return min;
        }
        value = Math.max(min, Math.min(max, value));
        if (ticksCount > 1) {
            float step = (max - min) / (ticksCount - 1);
            // Example: min 0, max 10 and 5 ticks give step 2.5; value 6 is 2.4 steps, rounds to 2
            // and becomes 5.
            value = min + Math.round((value - min) / step) * step;
        }
        return value;
    }

    private float thumbRadius() {
        return 8 * density;
    }

    /**
     * The track is inset by the thumb radius on both sides, so the thumb circle at either end
     * stays inside the padding.
     */
    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48dp leaves room for the bubble above the track; the width is taken from the parent's
        // spec.
        int height = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        // The track sits 10dp above the bottom padding; with the 48dp height the bubble top lands
        // 2dp below the top padding (38dp - 8dp - 28dp).
        float y = getHeight() - getPaddingBottom() - thumbRadius() - 2 * density;
        // Example: min 0, max 100, progress 25 and a track from 10 to 210 put the thumb at x 60.
        float ratio = max > min ? (progress - min) / (max - min) : 0f;
        float thumbX = left + (right - left) * ratio;
        canvas.drawLine(left, y, right, y, trackPaint);
        canvas.drawLine(left, y, thumbX, y, progressPaint);
        if (ticksCount > 1) {
            for (int i = 0; i < ticksCount; i++) {
                float x = left + (right - left) * i / (ticksCount - 1);
                // Ticks at or left of the thumb take the progress colour.
                canvas.drawCircle(x, y, 3 * density, x <= thumbX ? progressPaint : trackPaint);
            }
        }
        canvas.drawCircle(thumbX, y, thumbRadius(), progressPaint);
        if (seeking) {
            float top = y - thumbRadius() - 28 * density;
            bubble.set(thumbX - 18 * density, top, thumbX + 18 * density, top + 22 * density);
            canvas.drawRoundRect(bubble, 4 * density, 4 * density, progressPaint);
            // ascent is negative, so this centres the text vertically in the bubble.
            float baseline = bubble.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(getProgress()), thumbX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false and leaves the touch to its parent.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the drag over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                seeking = true;
                if (listener != null) {
                    // Called before the first seekTo, so a drag's first onSeeking comes after
                    // onStartTrackingTouch.
                    listener.onStartTrackingTouch(this);
                }
                seekTo(event.getX());
                // Returning true on ACTION_DOWN makes the view receive the following MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP does not seek; the value stays as set by the last DOWN or MOVE. invalidate
                // removes the bubble.
                seeking = false;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void seekTo(float x) {
        float left = trackLeft();
        float right = trackRight();
        // An x outside the track gives a ratio below 0 or above 1, which snap clamps to min or
        // max.
        float ratio = right > left ? (x - left) / (right - left) : 0f;
        float value = snap(min + ratio * (max - min));
        // Compared before rounding, so without ticks two calls can report the same rounded
        // progress.
        boolean changed = value != progress;
        progress = value;
        invalidate();
        if (changed && listener != null) {
            listener.onSeeking(new SeekParams(this, getProgress(), true));
        }
    }
}
