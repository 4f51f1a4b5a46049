/*
 * Stacks two ViewGroup children vertically and lets the user drag them together with a
 * ViewDragHelper, so the upper child can be pushed fully out of view and the lower one brought up.
 * Measure and layout first check and record the two children; layout then computes the bounds that
 * DragCallback clamps against. Each drag moves the other child by the same dy, and the running
 * total in scrollOffset is re-applied after every layout. The dragging flag blocks requestLayout
 * during layout and while a drag or settle runs, and certain releases tell sibling
 * AirCleanerLayout views to hide or show their panel.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 包含上下两个子布局的垂直滑动面板，顶部布局拖动后可完全移出可见区域。
 */
public class VerticalSlidingPaneLayout2 extends ViewGroup {


    /**
     * Drives capture, clamping and settling through DragCallback; computeScroll keeps its settle
     * animation running frame by frame.
     */
    private ViewDragHelper dragHelper;
    /**
     * Reassigned by checkChildren from children 0 and 1 on every measure and layout, and null
     * until the first measure.
     */
    private ViewGroup topView;
    private ViewGroup bottomView;

    /**
     * 顶部布局可以滑动的最高纵坐标
     */
    private int topMinY;
    /**
     * 顶部布局可以滑动的最低纵坐标
     */
    private int topMaxY;
    /**
     * 下方布局可以滑动的最高纵坐标
     */
    private int bottomMinY;
    /**
     * 下方布局可以滑动的最低纵坐标
     */
    private int bottomMaxY;
    /**
     * 上方布局可滑动的最大范围
     */
    private int slideRange;

    /**
     * While true, requestLayout is ignored, so moving children during layout or a drag doesn't
     * start a relayout that would put them back at their unshifted positions.
     */
    private boolean dragging;

    /**
     * Location of the last ACTION_DOWN, used to tell mostly-horizontal gestures from vertical
     * ones.
     */
    private float downX;
    private float downY;

    /**
     * Net vertical shift of both children; it grows by each dy the callback reports and is added
     * back after layout, which always places the children unshifted.
     */
    private int scrollOffset;


    public VerticalSlidingPaneLayout2(Context context) {
        this(context, null);
    }

    public VerticalSlidingPaneLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化滑动助手
        float density = getResources().getDisplayMetrics().density;
        // Slower releases are not treated as flings; on a density-2 screen this is 800 px per
        // second.
        float minVel = 400 * density;
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        dragHelper.setMinVelocity(minVel);
        // Starts at zero, since layout already places the children inside the top padding.
        scrollOffset = 0;
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margin params are required because onMeasure and onLayout cast every child's params to
        // MarginLayoutParams.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public void computeScroll() {
        // Advances a settle started by settleCapturedViewAt or flingCapturedView and keeps
        // requesting frames until it finishes.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams layoutParams) {
        return layoutParams instanceof MarginLayoutParams ? layoutParams : new MarginLayoutParams(layoutParams);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean canDrag = false;
        int action = MotionEventCompat.getActionMasked(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float xAbs = Math.abs(x - downX);
                float yAbs = Math.abs(y - downY);
                // A move past the touch slop that is wider than it is tall is left to the children
                // and the helper is reset; with slop 8, dx 30 and dy 12 returns false.
                if (yAbs > dragHelper.getTouchSlop() && xAbs > yAbs) {
                    dragHelper.cancel();
                    return false;
                }
                break;
        }
        // Otherwise the helper decides, and once it starts a drag the parent is told not to take
        // the rest of the gesture.
        canDrag = dragHelper.shouldInterceptTouchEvent(ev);
        if (canDrag && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return canDrag;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!checkChildren()) {
            throw new RuntimeException("VerticalSlidingPaneLayout的子视图不符合规定");
        }

        // Blocks requestLayout while the children are laid out below.
        dragging = true;
        int childTop = 0;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        //将总高度算出
        MarginLayoutParams lp1 = (MarginLayoutParams) topView.getLayoutParams();
        MarginLayoutParams lp2 = (MarginLayoutParams) bottomView.getLayoutParams();
        // Stacked height of both children with their vertical margins; a top child of 1000 and a
        // bottom child of 600 with no margins give 1600.
        int totalHeight = lp1.topMargin + lp1.bottomMargin + topView.getMeasuredHeight() +
                childTop + lp2.topMargin + lp2.bottomMargin + bottomView.getMeasuredHeight();
        //算出控件的可用高度
        int usefulHeight = getHeight() - paddingTop - paddingBottom;
        //布局顶部布局
        int childLeft = paddingLeft + lp1.leftMargin;
        int childTop1 = paddingTop + lp1.topMargin;
        int childRight = getWidth() - paddingRight - lp1.rightMargin;
        int childBottom = paddingTop + lp1.topMargin + topView.getMeasuredHeight();
        topView.layout(childLeft, childTop1, childRight, childBottom);
        //确定顶部布局可以滑动的位置
        topMinY = childTop1 - usefulHeight;
        topMaxY = childTop1;
        //布局下方布局
        int childLeft2 = paddingLeft + lp2.leftMargin;
        int childTop2 = paddingTop + lp1.topMargin + topView.getMeasuredHeight() + lp1.bottomMargin + lp2.topMargin;
        int childRight2 = getWidth() - paddingRight - lp2.rightMargin;
        int childBottom2 = paddingTop + lp1.topMargin + topView.getMeasuredHeight() + lp1.bottomMargin + lp2.topMargin + bottomView.getMeasuredHeight();
        bottomView.layout(childLeft2, childTop2, childRight2, childBottom2);
        //确定下方布局可以滑动的位置
        bottomMinY = topMaxY + usefulHeight - bottomView.getMeasuredHeight();
        bottomMaxY = childTop2;
        //确定可滑动的最大范围，即总高度-可用高度
        slideRange = totalHeight - usefulHeight;

        dragging = false;
        //初始位置的布局
        ViewCompat.offsetTopAndBottom(topView, scrollOffset);
        ViewCompat.offsetTopAndBottom(bottomView, scrollOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!checkChildren()) {
            throw new RuntimeException("VerticalSlidingPaneLayout的子视图不符合规定");
        }
        //获取测量模式和大小
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measuredHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        //非精确模式时先交给父类测量
        if ((measuredWidthMode != MeasureSpec.EXACTLY) || (measuredHeightMode != MeasureSpec.EXACTLY)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        //测量自身
        setMeasuredDimension(measuredWidth, measuredHeight);
        //让子view测量
        MarginLayoutParams lp1 = (MarginLayoutParams) topView.getLayoutParams();
        // The top child is forced to fill the padded area minus its margins, so it is one usable
        // height tall.
        int childWidthMode1 = MeasureSpec.makeMeasureSpec(measuredWidth - lp1.leftMargin - lp1.rightMargin - paddingLeft - paddingRight, MeasureSpec.EXACTLY);
        int childHeightMode1 = MeasureSpec.makeMeasureSpec(measuredHeight - lp1.topMargin - lp1.bottomMargin - paddingTop - paddingBottom, MeasureSpec.EXACTLY);
        topView.measure(childWidthMode1, childHeightMode1);
        MarginLayoutParams lp2 = (MarginLayoutParams) bottomView.getLayoutParams();
        int childWidthMode2 = MeasureSpec.makeMeasureSpec(measuredWidth - lp2.leftMargin - lp2.rightMargin - paddingLeft - paddingRight, MeasureSpec.EXACTLY);
        //其余情况沿用顶部布局的高度测量规格
        int childHeightMode2 = childHeightMode1;
        if (lp2.height == LayoutParams.MATCH_PARENT) {
            childHeightMode2 = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        } else if (lp2.height == LayoutParams.WRAP_CONTENT) {
            childHeightMode2 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (lp2.height > 0) {
            childHeightMode2 = MeasureSpec.makeMeasureSpec(lp2.height, MeasureSpec.EXACTLY);
        }
        bottomView.measure(childWidthMode2, childHeightMode2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        // Always consumes the event so the helper sees the whole gesture after ACTION_DOWN.
        return true;
    }

    @Override
    public void requestLayout() {
        if (!dragging) {
            //这个方法会在子view布局变化时触发
            super.requestLayout();
        }
    }

    /**
     * Tells the helper which children move and where they stop, keeps the two children moving as
     * one, and chooses the resting position on release.
     */
    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            //确定上方和下方布局可以移动
            return child == topView || child == bottomView;
        }

        /**
         * Returning the current left pins both children horizontally.
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            //确定水平方向上不能移动
            return child.getLeft();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            //确定垂直方向移动的范围
            int newTop = 0;
            if (child == topView) {
                // Keeps the top child between topMinY and topMaxY.
                newTop = Math.min(Math.max(top, topMinY), topMaxY);
            }
            if (child == bottomView) {
                // At or below topMaxY the lower limit is topMaxY; above it the limit is
                // bottomMinY. With topMaxY 20 and bottomMinY 420, a proposed top of 10 becomes
                // 420.
                int min = top >= topMaxY ? topMaxY : bottomMinY;
                int max = bottomMaxY;
                newTop = Math.min(Math.max(top, min), max);
            }
            return newTop;
        }

        /**
         * A non-zero range lets the helper capture vertical drags and scales how long a settle
         * takes.
         */
        @Override
        public int getViewVerticalDragRange(View child) {
            //当手指抬起时，此值会被计算出一个速度和距离
            return slideRange;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Any non-idle state, dragging or settling, blocks requestLayout until the helper goes
            // idle.
            if (state != ViewDragHelper.STATE_IDLE) {
                dragging = true;
            } else {
                dragging = false;
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The helper moves only the captured child, so the other is shifted by the same dy to
            // keep them stacked.
            if (changedView == topView) {
                //如果是顶部布局发生位移，那么需要将底部布局也一起位移
                ViewCompat.offsetTopAndBottom(bottomView, dy);
            } else if (changedView == bottomView) {
                //如果是底部布局发生位移，那么需要将顶部布局也一起位移
                ViewCompat.offsetTopAndBottom(topView, dy);
            }
            scrollOffset += dy;
            invalidate();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top = releasedChild.getTop();
            if (releasedChild == topView) {
                int finalTop = topMaxY;
                // Any upward velocity, or none with the top above topMaxY minus half the pane
                // height, sends the top child up by its own height. With height 1000 and topMaxY
                // 20, a still release at -600 is above -480, so it settles at -980 and panels are
                // hidden.
                if (yvel < 0 || (yvel == 0 && top < topMaxY - getHeight() / 2)) {
                    //顶部布局移出可见区域，通知面板
                    finalTop = topMaxY - topView.getHeight();
                    notifyAirCleaners(true);
                }
                dragHelper.settleCapturedViewAt(releasedChild.getLeft(), finalTop);
            } else if (releasedChild == bottomView) {
                // For the bottom child, the sign of yvel and the top's position against the top
                // padding pick one of the cases below.
                if (yvel < 0 && top <= getPaddingTop()) {
                    //如果是向上滑动并越过顶部，那么需要完全开启
                    dragHelper.flingCapturedView(releasedChild.getLeft(), bottomMinY, releasedChild.getLeft(), top);
                }
                if (yvel < 0 && top > getPaddingTop()) {
                    //如果是向上滑动并没有越过顶部，那么需要退回至顶部
                    int finalTop = getPaddingTop();
                    dragHelper.settleCapturedViewAt(releasedChild.getLeft(), finalTop);
                }
                if (yvel > 0 && top < getPaddingTop()) {
                    //如果是向下滑动且仍在顶部之上，那么在顶部之内惯性滑动
                    dragHelper.flingCapturedView(releasedChild.getLeft(), top, releasedChild.getLeft(), getPaddingTop());
                }
                // A downward release at or below the padding settles at bottomMaxY and tells
                // sibling panels to show.
                if (yvel > 0 && top >= getPaddingTop()) {
                    //如果是向下滑动并未越过底部，那么需要完全闭合
                    int finalTop = bottomMaxY;
                    dragHelper.settleCapturedViewAt(releasedChild.getLeft(), finalTop);
                    notifyAirCleaners(false);
                }
                //处理静止位置
                if (yvel == 0 && top > getPaddingTop() + getHeight() / 2) {
                    int finalTop = bottomMaxY;
                    dragHelper.settleCapturedViewAt(releasedChild.getLeft(), finalTop);
                }
                if (yvel == 0 && top <= getPaddingTop() + getHeight() / 2) {
                    int finalTop = getPaddingTop();
                    dragHelper.settleCapturedViewAt(releasedChild.getLeft(), finalTop);
                }
            }
            // Redraws so computeScroll runs and drives the settle started above.
            invalidate();
        }

    }

    /**
     * Slides both children back to where layout first put them, so the top layout is fully in view
     * again and the panels are shown.
     */
    public void closePane() {
        if (topView != null && dragHelper.smoothSlideViewTo(topView, topView.getLeft(), topMaxY)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        notifyAirCleaners(false);
    }

    /**
     * 检查子视图是否为两个ViewGroup，并记录上下两个布局
     *
     * @return 子视图符合规定时返回true
     */
    private boolean checkChildren() {
        //内部必须要有两个子view
        if (getChildCount() != 2) {
            // Called from both onMeasure and onLayout, which throw when it returns false.
            return false;
        }
        if (!(getChildAt(0) instanceof ViewGroup)) {
            return false;
        }
        topView = (ViewGroup) getChildAt(0);
        if (!(getChildAt(1) instanceof ViewGroup)) {
            return false;
        }
        bottomView = (ViewGroup) getChildAt(1);
        return true;
    }

    /**
     * 通知父布局中的AirCleanerLayout隐藏或显示面板
     *
     * @param isOffline 为true时隐藏面板，否则显示面板
     */
    private void notifyAirCleaners(boolean isOffline) {
        // Goes over this pane's siblings through the parent, and only AirCleanerLayout siblings
        // are changed.
        for (int i = 0; i < ((ViewGroup) getParent()).getChildCount(); i++) {
            View childAt = ((ViewGroup) getParent()).getChildAt(i);
            if (childAt instanceof AirCleanerLayout) {
                AirCleanerLayout airCleanerLayout = (AirCleanerLayout) childAt;
                if (isOffline) {
                    airCleanerLayout.hidePanel();
                } else {
                    airCleanerLayout.showPanel();
                }
            }
        }
    }

}
