/*
 * Lays out exactly three children, tagged header, body and footer through their layout params, in
 * a vertical stack whose header can be dragged up out of view. Vertical drags change scrollOffset
 * between -headerHeight and 0. Each change goes through scrollContent, which clamps the offset and
 * calls relayout to shift the header, re-measure the body at a height interpolated from the
 * header's position, and move the footer under it. On release, FlexibleScroller animates the
 * header to fully shown or fully hidden and feeds each frame's delta back into scrollContent.
 * drawContents, with getShotWidth and getShotHeight, renders the whole stack at full height onto a
 * caller's canvas.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import com.pelralia.threefivetwoaircleaner.R;

public class FlexibleLayout extends ViewGroup {

    /**
     * True while this view is placing its own children inside relayout or onLayout; requestLayout
     * checks it.
     */
    private boolean laidOut;
    /**
     * Id of the pointer whose movement drives scrolling, or INVALID_POINTER (-1) when no gesture
     * is tracked.
     */
    private int activePointerId = INVALID_POINTER;
    /**
     * Header top when fully shown, equal to the top padding; settle targets it to expand.
     */
    private int maxScroll;
    /**
     * Header top when scrolled fully out, maxScroll minus headerHeight; settle targets it to
     * collapse.
     */
    private int minScroll;
    /**
     * Vertical shift of the header from the top padding, kept by scrollContent between minScroll -
     * maxScroll (that is -headerHeight) and 0, where 0 shows the whole header.
     */
    private int scrollOffset;
    /**
     * Header and footer heights include their vertical margins and are recomputed in every
     * onLayout.
     */
    private int headerHeight;
    private int footerHeight;
    /**
     * Body height when the header is fully hidden: the inner height minus the footer.
     */
    private int bodyHeight;
    /**
     * headerBottom is where the body starts with the header fully shown, bottomBound is the body
     * height at that point (the space below the header, which pushes the footer past the bottom
     * edge), and topBound is where the body starts with the header fully hidden.
     */
    private int headerBottom;
    private int bottomBound;
    private int topBound;

    private View header;
    private View body;
    private View footer;

    /**
     * Thresholds from ViewConfiguration: touchSlop is the vertical travel needed to start
     * scrolling, and the fling velocities bound what settle and the release velocity treat as a
     * fling.
     */
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Reference position for moves; it advances only while scrolling or when the active pointer
     * changes.
     */
    private int lastTouchY;
    private int lastTouchX;
    private VelocityTracker velocityTracker;
    private FlexibleScroller scroller;
    /**
     * One of the TOUCH_STATE constants: HOLD after a down, SCROLL once a drag passes the slop,
     * SETTLE while FlexibleScroller animates, IDLE otherwise.
     */
    private int touchState;

    public FlexibleLayout(Context context) {
        this(context, null);
    }

    /**
     * Repositions children for the current scrollOffset during drags and animation; the header and
     * footer keep their measured size and are only offset, while the body is measured and laid out
     * anew.
     */
    private void relayout() {
        laidOut = true;
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop() + scrollOffset;
        header.offsetTopAndBottom(top - header.getTop());
        top += headerHeight;
        // Body height is interpolated between its expanded and collapsed values by the header's position.
        int hiddenBodyHeight = (int) (bottomBound + (bodyHeight - bottomBound) * 1.0f / (topBound - headerBottom) * (top- headerBottom));
        FlexibleLayoutParams bodyLayoutParams = (FlexibleLayoutParams) body.getLayoutParams();
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - bodyLayoutParams.leftMargin - bodyLayoutParams.rightMargin - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(hiddenBodyHeight - bodyLayoutParams.topMargin - bodyLayoutParams.bottomMargin, MeasureSpec.EXACTLY);
        body.measure(widthSpec, heightSpec);
        body.layout(left, top, right, hiddenBodyHeight + top);
        // The footer follows the body's new bottom edge.
        footer.offsetTopAndBottom((top + hiddenBodyHeight) - footer.getTop());
        laidOut = false;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Children must carry FlexibleLayoutParams, because layout code casts to it and reads the
        // slot.
        return p instanceof FlexibleLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Default params keep slot -1, which matches no slot, so findChildViews leaves such a
        // child unassigned.
        return new FlexibleLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Params of another type are copied into FlexibleLayoutParams, again with slot -1.
        return p instanceof FlexibleLayoutParams ? p : new FlexibleLayoutParams(p);
    }

    /**
     * Height of the snapshot drawn by drawContents: padding plus header, body at its full
     * bodyHeight, and footer.
     */
    public int getShotHeight() {
        return getPaddingTop() + headerHeight + bodyHeight + footerHeight + getPaddingBottom();
    }

    public int getShotWidth() {
        return getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Once a drag is under way, every move is intercepted at once without the bookkeeping
        // below.
        if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_SCROLL)
            return true;

        switch (action & ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                lastTouchX = x;
                lastTouchY = y;
                activePointerId = ev.getPointerId(0);
                ensureVelocityTracker();
                velocityTracker.addMovement(ev);
                // A touch during a settle animation stops it and takes over the gesture
                // immediately, so the header can be caught mid-motion.
                if (touchState == TOUCH_STATE_SETTLE) {
                    scroller.stop();
                    touchState = TOUCH_STATE_SCROLL;
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                } else
                    touchState = TOUCH_STATE_HOLD;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if (activePointerId == INVALID_POINTER)
                    break;
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1)
                    break;
                final int x = (int) ev.getX(pointerIndex);
                final int y = (int) ev.getY(pointerIndex);
                int dx = x - lastTouchX;
                int dy = y - lastTouchY;
                // Only a mostly vertical drag past the slop is taken; horizontal or short moves
                // stay with the children.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    touchState = TOUCH_STATE_SCROLL;
                    // The reference is reset here so onTouchEvent measures later moves from the
                    // point of interception.
                    lastTouchX = x;
                    lastTouchY = y;
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                if (touchState == TOUCH_STATE_SCROLL)
                    scroller.settle(header.getTop(), 0);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                final int x = (int) ev.getX(index);
                final int y = (int) ev.getY(index);
                lastTouchX = x;
                lastTouchY = y;
                activePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // handlePointerUp may switch the active pointer, so the reference position is
                // reread from whichever pointer is now active.
                handlePointerUp(ev);
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                lastTouchX = (int) ev.getX(pointerIndex);
                lastTouchY = (int) ev.getY(pointerIndex);
                break;
            }
        }
        // Returning true diverts the rest of the gesture to onTouchEvent.
        return touchState == TOUCH_STATE_SCROLL;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no children there is nothing to place; a wrong set of children throws from
        // findChildViews.
        if (!findChildViews())
            return;
        laidOut = true;
        FlexibleLayoutParams headerLayoutParams = (FlexibleLayoutParams) header.getLayoutParams();
        // The bounds are derived from the current sizes on each pass, while scrollOffset keeps its
        // value across layouts.
        headerHeight = header.getMeasuredHeight() + headerLayoutParams.topMargin + headerLayoutParams.bottomMargin;
        maxScroll = getPaddingTop();
        minScroll = maxScroll - headerHeight;
        FlexibleLayoutParams footerLayoutParams = (FlexibleLayoutParams) footer.getLayoutParams();
        footerHeight = footer.getMeasuredHeight() + footerLayoutParams.topMargin + footerLayoutParams.bottomMargin;
        headerBottom = getPaddingTop() + headerHeight;
        bottomBound = getHeight() - headerBottom - getPaddingBottom();
        topBound = getPaddingTop();
        bodyHeight = getHeight() - getPaddingTop() - getPaddingBottom() - footerHeight;
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop() + scrollOffset;
        // The header is placed from scrollOffset, so a layout pass preserves the current scroll
        // position.
        header.layout(left, top, right, top + headerHeight);
        top += headerHeight;
        // With height 1000, no padding, a 200 header and a 100 footer: headerBottom 200,
        // bottomBound 800, bodyHeight 900; at offset 0 the body is 800 tall and the footer sits
        // below the edge, at -100 it is 800 + (100 / -200) * (-100) = 850, and at -200 it is 900
        // with the footer ending at 1000.
        int hiddenBodyHeight = (int) (bottomBound + (bodyHeight - bottomBound) * 1.0f / (topBound - headerBottom) * (top- headerBottom));
        FlexibleLayoutParams bodyLayoutParams = (FlexibleLayoutParams) body.getLayoutParams();
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - bodyLayoutParams.leftMargin - bodyLayoutParams.rightMargin - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(hiddenBodyHeight - bodyLayoutParams.topMargin - bodyLayoutParams.bottomMargin, MeasureSpec.EXACTLY);
        body.measure(widthSpec, heightSpec);
        body.layout(left, top, right, top + hiddenBodyHeight);
        footer.layout(left, top + hiddenBodyHeight, right, top + hiddenBodyHeight + footerHeight);
        laidOut = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        // Exact sizes are taken as given; header and footer are then measured against the result,
        // width exact and height at most the available space.
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY)
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        else
            super.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        // Children are measured only when exactly three are present.
        if (getChildCount() != 3)
            return;
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - hPadding, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - vPadding, MeasureSpec.AT_MOST);
        // The body (the child in the body slot) is measured during layout.
        for (int i = 0; i < getChildCount(); i++) {
            if (((FlexibleLayoutParams) getChildAt(i).getLayoutParams()).slot == FlexibleLayoutParams.SLOT_BODY)
                continue;
            measureChildWithMargins(getChildAt(i), widthSpec, 0, heightSpec, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event, including the down, feeds the velocity tracker read on release.
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        switch (ev.getAction() & ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Returning false for a down with no children declines the whole gesture.
                if (getChildCount() == 0)
                    return false;
                if (touchState == TOUCH_STATE_SETTLE) {
                    scroller.stop();
                    touchState = TOUCH_STATE_SCROLL;
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                } else if (touchState != TOUCH_STATE_SCROLL) {
                    touchState = TOUCH_STATE_HOLD;
                }
                lastTouchX = (int) ev.getX();
                lastTouchY = (int) ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1)
                    break;
                final int x = (int) ev.getX(pointerIndex);
                final int y = (int) ev.getY(pointerIndex);
                int dy = y - lastTouchY;
                int absDy = Math.abs(dy);
                int dx = x - lastTouchX;
                // Covers drags that started on this view directly rather than through
                // interception.
                if (touchState != TOUCH_STATE_SCROLL && absDy > touchSlop && absDy > Math.abs(dx)) {
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                    touchState = TOUCH_STATE_SCROLL;
                    // The slop is subtracted so the content moves from where the drag crossed the
                    // threshold instead of jumping: a 30-pixel first step with a 24-pixel slop
                    // scrolls 6.
                    if (dy > 0)
                        dy -= touchSlop;
                    else
                        dy += touchSlop;
                }
                if (touchState == TOUCH_STATE_SCROLL) {
                    lastTouchX = x;
                    lastTouchY = y;
                    // Positive dy moves the header down, toward fully shown.
                    scrollContent(dy);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
            case MotionEvent.ACTION_UP: {
                if (touchState == TOUCH_STATE_SCROLL) {
                    // Velocity in pixels per second, capped at maxFlingVelocity; positive means
                    // the finger was moving down.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int vy = (int) velocityTracker.getYVelocity(activePointerId);
                    scroller.settle(header.getTop(), vy);
                }
                activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled drag settles with no velocity, snapping to the nearer end.
                if (touchState == TOUCH_STATE_SCROLL)
                    scroller.settle(header.getTop(), 0);
                activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                break;
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void requestLayout() {
        // Ignored while laidOut is set, so children measured or laid out inside relayout or
        // onLayout do not queue another layout pass of this view.
        if (!laidOut)
            super.requestLayout();
    }

    private static final int TOUCH_STATE_IDLE = 0;
    private static final int TOUCH_STATE_HOLD = 1;
    private static final int TOUCH_STATE_SCROLL = 2;
    private static final int TOUCH_STATE_SETTLE = 3;
    private static final int INVALID_POINTER = -1;
    /**
     * Masks the action code, dropping the pointer index bits.
     */
    private static final int ACTION_MASK = 0xFF;

    public FlexibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlexibleLayout);
        // The initial scrollOffset comes from the first styled attribute, default 0; it is not
        // clamped until the first scrollContent call.
        scrollOffset = (int) array.getDimension(0, 0);
        array.recycle();
        touchState = TOUCH_STATE_IDLE;
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        scroller = new FlexibleScroller(context);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FlexibleLayoutParams(getContext(), attrs);
    }

    /**
     * Assigns header, body and footer from each child's slot; returns false with no children and
     * throws unless exactly three children fill all three slots.
     */
    private boolean findChildViews() {
        int count = getChildCount();
        if (count <= 0)
            return false;
        else if (count != 3)
            throw new IllegalArgumentException("只允许子视图必须为三个");
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            FlexibleLayoutParams lp = (FlexibleLayoutParams) child.getLayoutParams();
            switch (lp.slot) {
                case FlexibleLayoutParams.SLOT_HEADER:
                    header = child;
                    break;
                case FlexibleLayoutParams.SLOT_BODY:
                    body = child;
                    break;
                case FlexibleLayoutParams.SLOT_FOOTER:
                    footer = child;
                    break;
            }
        }
        if (header == null || body == null || footer == null)
            throw new IllegalArgumentException("子视图必须有三个，位置为上中下");
        return true;
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void handlePointerUp(MotionEvent ev) {
        // Index of the pointer that went up, taken from the action bits.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // With the active pointer gone, tracking moves to index 1 if the lifted one was 0 and
            // to index 0 otherwise; the reference is reset to it so the next move does not jump,
            // and the velocity history is dropped.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = (int) ev.getX(newPointerIndex);
            lastTouchY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null)
                velocityTracker.clear();
        }
    }

    /**
     * Adds dy to scrollOffset, clamps it to [-headerHeight, 0] and relayouts; returns true
     * whenever the offset ends at a bound, which FlexibleScroller uses to stop early. With a 200
     * header, offset -190 and dy -30 give -220, clamped to -200 with true.
     */
    private boolean scrollContent(int dy) {
        scrollOffset += dy;
        boolean ended = false;
        if (scrollOffset <= minScroll - maxScroll) {
            scrollOffset = minScroll - maxScroll;
            ended = true;
        } else if(scrollOffset >= 0){
            scrollOffset = 0;
            ended = true;
        }
        relayout();
        return ended;
    }

    // Draws all children with the body at full height, then restores the body's current layout.
    public void drawContents(Canvas canvas) {
        if(getChildCount() != 3)
            return;
        // The background is drawn with its own bounds before any translation.
        Drawable bg = getBackground();
        if (bg != null)
            bg.draw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        canvas.translate(left, top);
        header.draw(canvas);
        // The body's current bounds are saved so the visible layout can be restored after the
        // full-height draw.
        int _top = body.getTop();
        int _left = body.getLeft();
        int _right = body.getRight();
        int _bottom = body.getBottom();
        int dy = headerHeight;
        canvas.translate(0f, dy);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(bodyHeight, MeasureSpec.EXACTLY);
        body.measure(widthSpec, heightSpec);
        body.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + body.getMeasuredWidth(), getPaddingTop() + body.getMeasuredHeight());
        body.draw(canvas);
        top = top + headerHeight + body.getHeight();
        canvas.translate(0, body.getHeight());
        footer.draw(canvas);
        // Each child is drawn at the canvas origin after translating by the running offset, and
        // this closing translate undoes the total of paddingLeft and paddingTop + headerHeight +
        // body height, returning the canvas to its original origin.
        canvas.translate(-left, -top);
        widthSpec = MeasureSpec.makeMeasureSpec(_right - _left, MeasureSpec.EXACTLY);
        heightSpec = MeasureSpec.makeMeasureSpec(_bottom - _top, MeasureSpec.EXACTLY);
        body.measure(widthSpec, heightSpec);
        body.layout(_left, _top, _right, _bottom);
    }

    /**
     * Animates the header between its bounds by stepping a Scroller on animation frames;
     * lastScrollY holds the last position applied, so each frame passes only the difference to
     * scrollContent.
     */
    class FlexibleScroller implements Runnable {
        private Scroller scroller;
        private boolean cancelled;
        private int lastScrollY;

        FlexibleScroller(Context context) {
            new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    float remaining = 1.0f - input;
                    return remaining * remaining * remaining * remaining * remaining + 1.0f;
                }
            };
            scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        }

        /**
         * A downward fling past minFlingVelocity expands to maxScroll, an upward one collapses to
         * minScroll, and otherwise the header goes to whichever end is nearer than the midpoint.
         * With paddingTop 0 and a 200 header the midpoint is -100, so a slow release at -80
         * expands to 0 and one at -120 collapses to -200.
         */
        void settle(int initialY, int velocity) {
            if (velocity > minFlingVelocity && initialY < maxScroll)
                animateTo(initialY, maxScroll, 300);
            else if (velocity < -minFlingVelocity && initialY != minScroll)
                animateTo(initialY, minScroll, 300);
            else
                animateTo(initialY, initialY > (maxScroll + minScroll) / 2 ? maxScroll : minScroll, 300);
        }

        @Override
        public void run() {
            // A stopped animation may still have a frame posted; cancelled makes that frame do
            // nothing.
            if (cancelled)
                return;
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int dy = y - lastScrollY;
            boolean ended = scrollContent(dy);
            lastScrollY = y;
            // Frames keep being posted until the Scroller finishes or scrollContent reports that a
            // bound was reached.
            if (more && !ended)
                ViewCompat.postOnAnimation(FlexibleLayout.this, this);
            else {
                // Reaching a bound ends the animation early and returns the touch state to idle.
                if (ended) {
                    touchState = TOUCH_STATE_IDLE;
                    FlexibleLayout.this.removeCallbacks(this);
                    if (!scroller.isFinished())
                        scroller.abortAnimation();
                }
                if (!more) {
                    touchState = TOUCH_STATE_IDLE;
                    FlexibleLayout.this.removeCallbacks(this);
                }
            }
        }

        void animateTo(int initialY, int finalY, int duration) {
            // SETTLE lets a new down stop this animation and take over the drag.
            touchState = TOUCH_STATE_SETTLE;
            // Starting from the header's current top makes the first frame's delta measure from
            // where it is now.
            lastScrollY = initialY;
            cancelled = false;
            scroller.startScroll(0, initialY, 0, finalY - initialY, duration);
            ViewCompat.postOnAnimation(FlexibleLayout.this, this);
        }

        /**
         * Returns to idle and drops pending frames; callers that keep dragging set SCROLL
         * afterwards.
         */
        void stop() {
            touchState = TOUCH_STATE_IDLE;
            cancelled = true;
            if (!scroller.isFinished())
                scroller.abortAnimation();
            FlexibleLayout.this.removeCallbacks(this);
        }
    }

    public static class FlexibleLayoutParams extends MarginLayoutParams {
        /**
         * Which part this child fills, SLOT_HEADER, SLOT_BODY or SLOT_FOOTER, read from the first
         * layout attribute; -1 means none.
         */
        public int slot = -1;

        public FlexibleLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlexibleLayout_Layout);
            slot = array.getInt(0, -1);
            array.recycle();
        }

        public FlexibleLayoutParams(int width, int height) {
            super(width, height);
        }

        public FlexibleLayoutParams(LayoutParams lp) {
            super(lp);
        }

        public static final int SLOT_HEADER = 1;
        public static final int SLOT_BODY = 2;
        public static final int SLOT_FOOTER = 4;
    }
}
