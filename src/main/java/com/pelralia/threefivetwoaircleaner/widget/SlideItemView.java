/*
 * A list row that slides left to uncover a delete area (the group with id holder) on its right. The owning list
 * decides when a gesture is a slide (it sets sliding) and feeds the touch events to handleTouch;
 * on release the row settles open when more than half the area shows, closed otherwise.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;

public class SlideItemView extends LinearLayout {

    /**
     * Set by the list once a gesture on this row is a sideways slide; cleared when it settles
     * closed.
     */
    public boolean sliding;

    private final FrameLayout contentView;
    private final FrameLayout holder;
    private final Scroller scroller;
    private OnSlideListener slideListener;
    private int position;
    private float lastX = -1;

    public SlideItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        contentView = new FrameLayout(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        holder = new FrameLayout(context);
        holder.setId(R.id.holder);
        holder.setBackgroundColor(Color.RED);
        TextView label = new TextView(context);
        label.setText(R.string.delete);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        holder.addView(label, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(holder, new LayoutParams((int) (80 * getResources().getDisplayMetrics().density),
                LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view) {
        contentView.addView(view);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    /**
     * Closes the row if it is open, without telling the listener.
     */
    public void reset() {
        sliding = false;
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    public void handleTouch(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!sliding) {
                break;
            }
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            // The first move seen starts the drag when the down went to the list only.
            if (lastX >= 0) {
                int scrollX = getScrollX() + (int) (lastX - x);
                scrollTo(Math.max(0, Math.min(scrollX, holder.getWidth())), 0);
            }
            lastX = x;
            notifyState(1);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            lastX = -1;
            boolean open = getScrollX() > holder.getWidth() / 2;
            smoothScrollTo(open ? holder.getWidth() : 0);
            if (!open) {
                sliding = false;
            }
            notifyState(open ? 2 : 0);
            break;
        default:
            break;
        }
    }

    private void notifyState(int state) {
        if (slideListener != null) {
            slideListener.onSlideStateChanged(this, state);
        }
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
