/*
 * Extends ExpandableListView so each row that is a SwipeItemLayout can be dragged sideways and
 * flung, while vertical moves still scroll the list. onInterceptTouchEvent and onTouchEvent share
 * one set of state (activeItem, active pointer, last touch, VelocityTracker, swiping,
 * childHandledTouch) and apply the same rules, since a gesture can reach the list through either
 * path. A down on another row while one is open closes that row and swallows the whole gesture
 * through closingOpenItem. resetTouchState ends each gesture but keeps activeItem, so the next
 * down can tell whether it lands on the same row.
 */
package com.pelralia.threefivetwoaircleaner.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ExpandableListView;

/**
 * A custom extend of ExpandableListView with support for SwipeItemLayout. Intercepts touch event if has opened SwipeItemLayout and closes it.
 */
public class SwipeExpandableListView extends ExpandableListView {

    /**
     * Obtained lazily by either touch method, fed by both, and recycled by resetTouchState.
     */
    private VelocityTracker velocityTracker;
    /**
     * Last row touched. It survives resetTouchState so a later down can be compared with it, and
     * is cleared only when a down closes it or lands on no row.
     */
    private SwipeItemLayout activeItem;

    /**
     * Id of the pointer whose movement drives the swipe; -1 while no gesture is active.
     */
    private int activePointerId;
    private int touchSlop;
    private int maxFlingVelocity;

    /**
     * Reference point for drag deltas. While the row is in TAP mode it stays at the down point, so
     * deltas accumulate until the swipe-or-scroll decision.
     */
    private float lastTouchX;
    private float lastTouchY;

    //是否拦截了事件，如果是则之后在onTouch方法中直接返回true，结束该事件
    private boolean closingOpenItem;
    /**
     * Set when the list takes the gesture. From then on, moves go to the list and the active row
     * is closed.
     */
    private boolean childHandledTouch;

    //是否是侧滑模式
    private boolean swiping;

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports true while swiping, while the active row is open, or while a down is closing a
        // row, even if the list cannot scroll in that direction.
        if (!swiping && ((activeItem == null || !activeItem.isOpen()) && !closingOpenItem) && !super.canScrollVertically(direction)) {
            return false;
        } else {
            return true;
        }
    }

    public SwipeExpandableListView(Context context) {
        this(context, null);
    }

    /**
     * Slop and maximum fling velocity come from the platform's scaled configuration; the flags
     * start cleared so the first down starts fresh.
     */
    public SwipeExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //get slop from viewConfiguration
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        childHandledTouch = false;
        swiping = false;
        closingOpenItem = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int actionIndex = ev.getActionIndex();
        final int action = ev.getActionMasked();
        // While a row is being closed, every event of the gesture is intercepted; UP or CANCEL
        // also clears the state.
        if (closingOpenItem && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return true;
        } else if (closingOpenItem) {
            resetTouchState();
            return true;
        }
        //prepare velocity tracker
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                closingOpenItem = false;
                activePointerId = ev.getPointerId(0);
                float currentX = ev.getX(0);
                float currentY = ev.getY(0);
                lastTouchX = currentX;
                lastTouchY = currentY;
                int currentXP = (int) currentX;
                int currentYP = (int) currentY;
                boolean differentItem = false;
                // Finds the top row under the down point. Anything that is not a SwipeItemLayout
                // counts as a different item.
                View v = SwipeItemLayout.findTopChildUnder(this, currentXP, currentYP);
                SwipeItemLayout currentItem = null;
                if (v != null && v instanceof SwipeItemLayout) {
                    currentItem = (SwipeItemLayout) v;
                } else {
                    differentItem = true;
                }
                // A down elsewhere while the active row is open closes it and claims the whole
                // gesture, so the tap does nothing else. Otherwise the row under the finger
                // becomes active in TAP mode.
                if (differentItem || activeItem == null || activeItem != currentItem) {
                    //In a different item. Make sure any open item is closed.
                    if (activeItem != null && activeItem.isOpen()) {
                        activeItem.close();
                        activeItem = null;
                        closingOpenItem = true;
                        //consume this touch event, just close the opend item.
                        return true;
                    }
                    if (currentItem != null) {
                        activeItem = currentItem;
                        activeItem.setTouchMode(SwipeItemLayout.TouchMode.TAP);
                    } else {
                        activeItem = null;
                    }
                } else {
                    // Down on the same row: if it is still flinging, the finger catches it in DRAG
                    // mode and swiping starts at once. Otherwise it returns to TAP, and only an
                    // open row keeps the parent from intercepting.
                    if (activeItem.getTouchMode() == SwipeItemLayout.TouchMode.FLING) {
                        activeItem.setTouchMode(SwipeItemLayout.TouchMode.DRAG);
                        swiping = true;
                        differentItem = true;
                    } else {
                        activeItem.setTouchMode(SwipeItemLayout.TouchMode.TAP);
                        differentItem = activeItem.isOpen();
                    }
                    //request parent never intercept this event
                    if (differentItem) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                // Unless swiping, the list's own intercept logic decides, and its answer is
                // remembered in childHandledTouch.
                if (!swiping) {
                    childHandledTouch = super.onInterceptTouchEvent(ev);
                }
                return swiping || childHandledTouch;
            case MotionEvent.ACTION_MOVE:
                // Once the list owns the gesture, the row is closed and moves go to the list.
                if (childHandledTouch) {
                    if (activeItem != null) {
                        activeItem.close();
                    }
                    return super.onInterceptTouchEvent(ev);
                }
                int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }
                float x = ev.getX(activePointerIndex);
                float y = ev.getY(activePointerIndex);
                // x is rounded to the nearest pixel, but y is cast to int before 0.5 is added, so
                // it is truncated: x 10.6 gives 11, while y 10.6 gives 10.
                int x2 = (int) (x + 0.5F);
                int y2 = (int) ((int) y + 0.5F);
                int dx = (int) (x2 - lastTouchX);
                int dy = (int) (y2 - lastTouchY);
                int adx = Math.abs(dx);
                int ady = Math.abs(dy);
                if (activeItem != null) {
                    if (activeItem.getTouchMode() == SwipeItemLayout.TouchMode.TAP) {
                        // A swipe starts only when horizontal travel exceeds the slop and also
                        // exceeds vertical travel; otherwise the list's intercept logic gets the
                        // move.
                        if (adx <= touchSlop || adx <= ady) {
                            childHandledTouch = super.onInterceptTouchEvent(ev);
                        } else {
                            //start swiping process and request parent never intercept following motion events.
                            swiping = true;
                            // Entering DRAG mode; the delta is then reduced by the slop so the row
                            // moves only by the travel past it. With slop 8, dx 12 becomes 4 and
                            // -12 becomes -4.
                            activeItem.setTouchMode(SwipeItemLayout.TouchMode.DRAG);
                            getParent().requestDisallowInterceptTouchEvent(true);
                            //adjust init dx based on touch slop, so that motion will not be so awkward
                            dx = dx > 0 ? dx - touchSlop : dx + touchSlop;
                        }
                    }
                    // In DRAG mode the reference point advances on every move, so dragBy receives
                    // per-move deltas.
                    if (activeItem.getTouchMode() == SwipeItemLayout.TouchMode.DRAG) {
                        lastTouchX = x2;
                        lastTouchY = y2;
                        activeItem.dragBy(dx);
                    }
                } else {
                    //check if child touch the view. try to close itself if true.
                    childHandledTouch = super.onInterceptTouchEvent(ev);
                }
                //let activeitem consume this motion event
                if (childHandledTouch && activeItem != null) {
                    activeItem.close();
                }
                return (swiping || childHandledTouch) ? true : false;
            case MotionEvent.ACTION_UP:
                boolean handled = false;
                // A swipe ending in DRAG mode flings the row with the horizontal velocity in
                // pixels per second, capped at the maximum, and the UP is intercepted. Otherwise
                // the list decides.
                if (swiping && activeItem != null) {
                    if (activeItem.getTouchMode() == SwipeItemLayout.TouchMode.DRAG) {
                        VelocityTracker velocityTracker = this.velocityTracker;
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int vx = (int) velocityTracker.getXVelocity(activePointerId);
                        activeItem.fling(vx);
                        handled = true;
                    }
                } else {
                    handled = super.onInterceptTouchEvent(ev) ? true : false;
                }
                // Clears the flags and recycles the tracker; activeItem is kept.
                resetTouchState();
                return handled;
            case MotionEvent.ACTION_CANCEL:
                // Cancel lets the row settle through cancelTouch and lets the list see the cancel,
                // then clears the state.
                if (activeItem != null) {
                    activeItem.cancelTouch();
                }
                super.onInterceptTouchEvent(ev);
                resetTouchState();
                return false;

            case MotionEvent.ACTION_POINTER_UP:
                // If the driving pointer lifts, the other of the first two indices takes over at
                // its current position, so the next delta does not jump.
                if (ev.getPointerId(actionIndex) == activePointerId) {
                    int index = actionIndex != 0 ? 0 : 1;
                    activePointerId = ev.getPointerId(index);
                    lastTouchX = ev.getX(index);
                    lastTouchY = ev.getY(index);
                }
                return super.onInterceptTouchEvent(ev);
        }
        // pointer down and all other actions are not intercepted
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int actionIndex = ev.getActionIndex();
        int actionMasked = ev.getActionMasked();

        if (closingOpenItem && actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL) {
            return true;
        } else if (closingOpenItem) {
            resetTouchState();
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                return super.onTouchEvent(ev);

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A new finger becomes the driving pointer at once, and its position becomes the
                // delta reference.
                activePointerId = ev.getPointerId(actionIndex);
                lastTouchX = ev.getX(actionIndex);
                lastTouchY = ev.getY(actionIndex);
                return super.onTouchEvent(ev);
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (ev.getPointerId(actionIndex) == activePointerId) {
                    final int newIndex = (actionIndex == 0 ? 1 : 0);
                    activePointerId = ev.getPointerId(newIndex);
                    lastTouchX = ev.getX(newIndex);
                    lastTouchY = ev.getY(newIndex);
                }
                return super.onTouchEvent(ev);
            }
            case MotionEvent.ACTION_MOVE: {
                if (childHandledTouch) {
                    if (activeItem != null) {
                        activeItem.close();
                    }
                    return super.onTouchEvent(ev);
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);

                final int x2 = (int) (x + 0.5f);
                final int y2 = (int) ((int) y + 0.5f);

                int dx = (int) (x2 - lastTouchX);
                int dy = (int) (y2 - lastTouchY);

                final int adx = Math.abs(dx);
                final int ady = Math.abs(dy);

                if (activeItem != null) {
                    if (activeItem.getTouchMode() == SwipeItemLayout.TouchMode.TAP) {
                        // Handling when touch slop is breached, we need to initialize the motion.
                        if (adx > touchSlop && adx > ady) {
                            swiping = true;
                            activeItem.setTouchMode(SwipeItemLayout.TouchMode.DRAG);
                            getParent().requestDisallowInterceptTouchEvent(true);
                            dx = dx > 0 ? dx - touchSlop : dx + touchSlop;
                        } else if (ady > touchSlop) {
                            // Vertical Scrolling: let the list scroll
                            childHandledTouch = true;
                            super.onTouchEvent(ev);
                        }
                    }

                    if (activeItem.getTouchMode() == SwipeItemLayout.TouchMode.DRAG) {
                        lastTouchX = x2;
                        lastTouchY = y2;
                        activeItem.dragBy(dx);
                    }

                } else {
                    // No active item: let the list handle the motion.
                    childHandledTouch = super.onTouchEvent(ev);
                }
                // Whenever the list owns the gesture, the active row is closed.
                if (childHandledTouch && activeItem != null) {
                    activeItem.close();
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Same end-of-swipe fling as in the intercept path; any other gesture lets the
                // list finish its own UP handling.
                if (swiping && (activeItem != null)) {
                    if (activeItem.getTouchMode() == SwipeItemLayout.TouchMode.DRAG) {
                        VelocityTracker velocityTracker = this.velocityTracker;
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        final int velocityX = (int) velocityTracker.getXVelocity(activePointerId);
                        activeItem.fling(velocityX);
                    }
                } else {
                    super.onTouchEvent(ev);
                }
                resetTouchState();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                if (activeItem != null) {
                    activeItem.cancelTouch();
                }
                super.onTouchEvent(ev);
                resetTouchState();
                break;
        }
        return true;
    }

    /**
     * Runs at the end of every gesture and when a closing gesture finishes. It does not clear
     * activeItem.
     */
    void resetTouchState() {
        childHandledTouch = false;
        swiping = false;
        closingOpenItem = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Closes the remembered row if it is open, for callers outside the touch flow.
     */
    public void closeActiveItem() {
        if (activeItem != null && activeItem.isOpen()) {
            activeItem.close();
        }
    }

}
