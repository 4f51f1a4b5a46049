/*
 * Lays its children side by side; when they do not all fit, the child that overflows becomes the
 * slideable pane. It covers the children before it while closed and slides right to uncover them
 * while open, dimmed by its layer paint as it goes. Drags go through SlidingPaneDragCallback (from
 * the left edge, or on the dimmed open pane); a tap on the dimmed pane closes it.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;

public class SlidingPaneLayout extends ViewGroup {

    private static final ChildInvalidator CHILD_INVALIDATOR = new LayerChildInvalidator();

    /**
     * Colour laid over the slideable pane as it opens, at full strength when fully open.
     */
    private static final int SLIDER_FADE_COLOR = 0xCCCCCCCC;

    /**
     * Width of the slideable pane that stays on screen when it is fully open.
     */
    private final int overhangSize;

    /**
     * True when the children do not fit side by side, so there is a slideable pane.
     */
    private boolean slidable;

    /**
     * True once the current gesture turned out vertical; the pane then ignores it until the next
     * down.
     */
    boolean unableToDrag;

    View slideableView;

    /**
     * 0 while closed, 1 while fully open.
     */
    float slideOffset;

    /**
     * How far in pixels the slideable pane travels between closed and open.
     */
    int slideRange;

    final ViewDragHelper dragHelper;

    /**
     * Open state to keep across layouts; also what the first layout shows.
     */
    boolean preservedOpenState;

    final ArrayList<DisableLayerRunnable> postedRunnables = new ArrayList<DisableLayerRunnable>();

    private boolean firstLayout = true;
    private float initialMotionX;
    private float initialMotionY;

    public SlidingPaneLayout(Context context) {
        this(context, null);
    }

    public SlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        overhangSize = (int) (32 * density + 0.5f);
        setWillNotDraw(false);
        ViewCompat.setAccessibilityDelegate(this, new SlidingPaneAccessibilityDelegate(this));
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        dragHelper = ViewDragHelper.create(this, 0.5f, new SlidingPaneDragCallback(this));
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        dragHelper.setMinVelocity(400 * density);
    }

    public void openPane() {
        if (firstLayout || smoothSlideTo(1f)) {
            preservedOpenState = true;
        }
    }

    public void closePane() {
        if (firstLayout || smoothSlideTo(0f)) {
            preservedOpenState = false;
        }
    }

    /**
     * A layout whose children all fit counts as open.
     */
    public boolean isOpen() {
        return !slidable || slideOffset == 1;
    }

    boolean isDimmed(View child) {
        if (child == null) {
            return false;
        }
        SlidingPaneLayoutParams lp = (SlidingPaneLayoutParams) child.getLayoutParams();
        return slidable && lp.dimWhenOffset && slideOffset > 0;
    }

    void dispatchOnPanelOpened(View panel) {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    void dispatchOnPanelClosed(View panel) {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    /**
     * Hides the children that lie wholly under the closed, opaque panel, and shows the rest.
     */
    void updateObscuredViewsVisibility(View panel) {
        Drawable bg = panel != null ? panel.getBackground() : null;
        boolean opaque = bg != null && bg.getOpacity() == PixelFormat.OPAQUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == panel) {
                break;
            }
            if (child.getVisibility() == GONE) {
                continue;
            }
            boolean covered = opaque && child.getLeft() >= panel.getLeft() && child.getTop() >= panel.getTop()
                    && child.getRight() <= panel.getRight() && child.getBottom() <= panel.getBottom();
            child.setVisibility(covered ? INVISIBLE : VISIBLE);
        }
    }

    private void setAllChildrenVisible() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == INVISIBLE) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Runs the pending layer resets now instead of on the next animation frame.
     */
    void cancelPendingLayers() {
        for (DisableLayerRunnable r : new ArrayList<DisableLayerRunnable>(postedRunnables)) {
            removeCallbacks(r);
            r.run();
        }
        postedRunnables.clear();
    }

    void invalidateChild(View child) {
        CHILD_INVALIDATOR.invalidateChild(this, child);
    }

    void onPanelDragged(int newLeft) {
        if (slideableView == null) {
            slideOffset = 0;
            return;
        }
        SlidingPaneLayoutParams lp = (SlidingPaneLayoutParams) slideableView.getLayoutParams();
        slideOffset = (float) (newLeft - (getPaddingLeft() + lp.leftMargin)) / slideRange;
        if (slideOffset > 0) {
            setAllChildrenVisible();
        }
        if (lp.dimWhenOffset) {
            dimChildView(slideableView, slideOffset);
        }
    }

    /**
     * Tints the view through a hardware layer in proportion to mag, or drops the layer on the next
     * frame once mag is 0.
     */
    private void dimChildView(View v, float mag) {
        SlidingPaneLayoutParams lp = (SlidingPaneLayoutParams) v.getLayoutParams();
        if (mag > 0) {
            int alpha = (int) (((SLIDER_FADE_COLOR >>> 24) & 0xff) * mag);
            int color = alpha << 24 | (SLIDER_FADE_COLOR & 0xffffff);
            if (lp.dimPaint == null) {
                lp.dimPaint = new Paint();
            }
            lp.dimPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_OVER));
            if (v.getLayerType() != LAYER_TYPE_HARDWARE) {
                v.setLayerType(LAYER_TYPE_HARDWARE, lp.dimPaint);
            }
            invalidateChild(v);
        } else if (v.getLayerType() != LAYER_TYPE_NONE) {
            if (lp.dimPaint != null) {
                lp.dimPaint.setColorFilter(null);
            }
            DisableLayerRunnable r = new DisableLayerRunnable(this, v);
            postedRunnables.add(r);
            ViewCompat.postOnAnimation(this, r);
        }
    }

    private boolean smoothSlideTo(float offset) {
        if (!slidable) {
            return false;
        }
        SlidingPaneLayoutParams lp = (SlidingPaneLayoutParams) slideableView.getLayoutParams();
        int left = (int) (getPaddingLeft() + lp.leftMargin + offset * slideRange);
        if (dragHelper.smoothSlideViewTo(slideableView, left, slideableView.getTop())) {
            setAllChildrenVisible();
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            if (!slidable) {
                dragHelper.abort();
                return;
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        firstLayout = true;
        cancelPendingLayers();
    }

    /**
     * Children are measured as asked; the first one that does not fit in the width left becomes
     * the slideable pane and gets the full width, and the others are kept narrower than the width
     * minus the overhang.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthAvailable = width - getPaddingLeft() - getPaddingRight();
        int heightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                LayoutParams.MATCH_PARENT);
        int widthRemaining = widthAvailable;
        slidable = false;
        slideableView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            SlidingPaneLayoutParams lp = (SlidingPaneLayoutParams) child.getLayoutParams();
            lp.dimWhenOffset = false;
            if (child.getVisibility() == GONE) {
                continue;
            }
            int margins = lp.leftMargin + lp.rightMargin;
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(widthAvailable, MeasureSpec.EXACTLY),
                    margins, lp.width), heightSpec);
            int childWidth = child.getMeasuredWidth() + margins;
            lp.slideable = slideableView == null && childWidth > widthRemaining;
            if (lp.slideable) {
                slidable = true;
                slideableView = child;
                child.measure(MeasureSpec.makeMeasureSpec(widthAvailable - margins, MeasureSpec.EXACTLY), heightSpec);
            }
            widthRemaining -= childWidth;
        }
        if (slidable) {
            int fixedWidth = widthAvailable - overhangSize;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != slideableView && child.getVisibility() != GONE && child.getMeasuredWidth() > fixedWidth) {
                    child.measure(MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY), heightSpec);
                }
            }
        }
        setMeasuredDimension(width, height);
        if (dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE && !slidable) {
            dragHelper.abort();
        }
    }

    /**
     * The children before the slideable pane sit one after another; the pane sits at the left
     * edge plus slideOffset times the width they take (at most the width minus the overhang).
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int xStart = getPaddingLeft();
        int nextXStart = xStart;
        if (firstLayout) {
            slideOffset = slidable && preservedOpenState ? 1f : 0f;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            SlidingPaneLayoutParams lp = (SlidingPaneLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            if (lp.slideable) {
                xStart = getPaddingLeft();
                int range = Math.min(nextXStart, width - getPaddingRight() - overhangSize) - xStart
                        - lp.leftMargin - lp.rightMargin;
                slideRange = range;
                lp.dimWhenOffset = xStart + lp.leftMargin + range + childWidth / 2 > width - getPaddingRight();
                xStart += (int) (range * slideOffset) + lp.leftMargin;
            } else {
                xStart = nextXStart + lp.leftMargin;
            }
            child.layout(xStart, getPaddingTop() + lp.topMargin, xStart + childWidth,
                    getPaddingTop() + lp.topMargin + child.getMeasuredHeight());
            nextXStart = xStart + childWidth + lp.rightMargin;
        }
        if (firstLayout && slidable) {
            if (((SlidingPaneLayoutParams) slideableView.getLayoutParams()).dimWhenOffset) {
                dimChildView(slideableView, slideOffset);
            }
            updateObscuredViewsVisibility(slideableView);
        }
        firstLayout = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!slidable || (unableToDrag && action != MotionEvent.ACTION_DOWN)) {
            dragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        boolean interceptTap = false;
        float x = ev.getX();
        float y = ev.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            unableToDrag = false;
            initialMotionX = x;
            initialMotionY = y;
            interceptTap = dragHelper.isViewUnder(slideableView, (int) x, (int) y) && isDimmed(slideableView);
        } else if (action == MotionEvent.ACTION_MOVE) {
            float adx = Math.abs(x - initialMotionX);
            float ady = Math.abs(y - initialMotionY);
            if (adx > dragHelper.getTouchSlop() && ady > adx) {
                dragHelper.cancel();
                unableToDrag = true;
                return false;
            }
        }
        return dragHelper.shouldInterceptTouchEvent(ev) || interceptTap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidable) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        float x = ev.getX();
        float y = ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            initialMotionX = x;
            initialMotionY = y;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && isDimmed(slideableView)) {
            float dx = x - initialMotionX;
            float dy = y - initialMotionY;
            int slop = dragHelper.getTouchSlop();
            if (dx * dx + dy * dy < slop * slop && dragHelper.isViewUnder(slideableView, (int) x, (int) y)) {
                closePane();
            }
        }
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new SlidingPaneLayoutParams();
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new SlidingPaneLayoutParams((MarginLayoutParams) p)
                : new SlidingPaneLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof SlidingPaneLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new SlidingPaneLayoutParams(getContext(), attrs);
    }
}
