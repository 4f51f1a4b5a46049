/*
 * Vertical wheel picker over a PickerAdapter's texts. The selected index sits in the middle
 * between two divider lines, with a few items above and below drawn smaller and fainter. Dragging
 * scrolls the wheel, a fling keeps it turning, and when it stops it snaps to the nearest item; a
 * change of the selected index by the user is reported to the OnPickListener. setValueIndex
 * selects from code without a callback.
 */
package com.pelralia.threefivetwoaircleaner.widget.picker.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

public class PickerView extends View {

    private PickerAdapter adapter;
    private OnPickListener pickListener;
    private int index;
    /** Scroll position in pixels; index * itemHeight when the wheel is at rest. */
    private float scrollY;
    /** Items drawn above and below the selected one. */
    private int halfVisible = 2;
    /**
     * scaledDensity makes the text follow the user's font scale; example: 18 at scaledDensity 2
     * gives 36px text and 79.2px rows.
     */
    private final float textSize;
    private final float itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastY;
    /**
     * scrolling: the scroller drives scrollY through computeScroll. settling: the running scroll
     * is the snap, whose end commits index and reports it.
     */
    private boolean scrolling;
    private boolean settling;

    /**
     * On a data change the index is clamped to the new count and the wheel jumps there with no
     * animation and no callback; with no items clampIndex yields 0.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            index = clampIndex(index);
            scrollY = index * itemHeight;
            invalidate();
        }
    };

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        textSize = 18 * density;
        itemHeight = textSize * 2.2f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(PickerAdapter adapter, int index) {
        // Unregistering the old adapter keeps its changes from moving this view.
        if (this.adapter != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(dataObserver);
        }
        // Clamps against the new adapter's count and selects without notifying the listener.
        setValueIndex(index);
    }

    public void setOnPickListener(OnPickListener listener) {
        pickListener = listener;
    }

    public int getValueIndex() {
        return index;
    }

    public void setValueIndex(int index) {
        // Stops any fling or snap, so a later computeScroll cannot override the index set here.
        scroller.forceFinished(true);
        scrolling = false;
        settling = false;
        this.index = clampIndex(index);
        scrollY = this.index * itemHeight;
        invalidate();
    }

    /** Sets how many items show above and below the selected one. */
    protected void setVisibleItems(int halfVisible) {
        this.halfVisible = Math.max(0, halfVisible);
        // requestLayout because onMeasure derives the height from halfVisible.
        requestLayout();
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private int clampIndex(int i) {
        return Math.max(0, Math.min(count() - 1, i));
    }

    private float maxScroll() {
        // The scroll at which the last item is centred; 0 with one item or none.
        return Math.max(0, count() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: halfVisible 2 gives 5 rows, 79.2 x 5 = 396px plus padding.
        int height = (int) (itemHeight * (2 * halfVisible + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Items at least halfVisible + 1 rows from the centre are skipped.
        float reach = (halfVisible + 1) * itemHeight;
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2, getWidth() - getPaddingRight(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2, getWidth() - getPaddingRight(), centerY + itemHeight / 2, linePaint);
        int count = count();
        for (int i = 0; i < count; i++) {
            // At rest scrollY is index * itemHeight, which puts the selected item's centre on
            // centerY.
            float y = centerY + i * itemHeight - scrollY;
            float distance = Math.abs(y - centerY);
            if (distance >= reach) {
                continue;
            }
            // scale falls from 1 at the centre to 0 at reach; example: one row off with
            // halfVisible 2 gives scale 2/3, text at about 92% size and alpha 170.
            float scale = 1f - distance / reach;
            textPaint.setTextSize(textSize * (0.75f + 0.25f * scale));
            // The dark colour is used only within half a row of the centre, i.e. between the
            // divider lines.
            textPaint.setColor(distance < itemHeight / 2 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            textPaint.setAlpha((int) (255 * Math.max(0.3f, scale)));
            // ascent is negative, so this centres the text vertically on y.
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(adapter.getItemText(i), centerX, baseline, textPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass on when disabled or with no items.
        if (!isEnabled() || count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling or snap so the finger catches the wheel, and clears the
                // flags so that scroll does not commit an index.
                scroller.forceFinished(true);
                scrolling = false;
                settling = false;
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises scrollY; it stays in [0, maxScroll], and index is
                // left alone until the snap ends.
                scrollY = Math.max(0, Math.min(maxScroll(), scrollY + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the maximum fling speed; negated below because an
                // upward finger (negative velocity) must raise scrollY.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // Bounded to [0, maxScroll]; settling stays false, so the end of the fling
                    // starts a snap instead of committing.
                    scroller.fling(0, (int) scrollY, 0, -velocity, 0, 0, 0, (int) maxScroll());
                    scrolling = true;
                    invalidate();
                } else {
                    settle();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Scrolls to the nearest item; the pick is reported when that scroll ends. */
    private void settle() {
        // Example: scrollY 170 with 79.2px rows is 2.15 rows, rounds to 2, and scrolls to 158.4 in
        // 200ms.
        int target = clampIndex(Math.round(scrollY / itemHeight));
        scroller.startScroll(0, (int) scrollY, 0, (int) (target * itemHeight - scrollY), 200);
        scrolling = true;
        settling = true;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScroll runs on every draw; the flag skips it when nothing is animating.
        if (!scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            postInvalidateOnAnimation();
            return;
        }
        scrolling = false;
        // A finished fling leads to a snap; only a finished snap commits the index.
        if (!settling) {
            settle();
            return;
        }
        settling = false;
        int oldIndex = index;
        index = clampIndex(Math.round(scrollY / itemHeight));
        // Resets scrollY to the exact row offset, since the scroller works in whole pixels.
        scrollY = index * itemHeight;
        invalidate();
        // The listener is called only when the index changed, after the redraw is requested.
        if (index != oldIndex && pickListener != null) {
            pickListener.onPick(this, oldIndex, index);
        }
    }

    public interface OnPickListener {
        /**
         * Receives the index before and after a user pick.
         */
        void onPick(PickerView picker, int oldIndex, int newIndex);
    }
}
