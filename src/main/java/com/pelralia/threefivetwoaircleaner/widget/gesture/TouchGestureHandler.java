/*
 * Turns a view's raw touch stream into pan, fling, pinch-scale and tap callbacks on a
 * GestureCallback. The owner passes every MotionEvent to processTouchEvent. That method first
 * feeds a GestureDetector for double and single taps, then runs a small state machine (idle,
 * dragging, flinging, scaling) kept in mGestureState. One-finger moves past the touch slop become
 * onDrag deltas, and a fast enough lift starts FlingRunner, which feeds Scroller deltas to
 * scrollBy on each animation frame. Two or more pointers drive trackTouchMajor and computeSpan,
 * whose spans become per-axis onScale ratios around the focal point.
 */
package com.pelralia.threefivetwoaircleaner.widget.gesture;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.pelralia.threefivetwoaircleaner.R;

/**
 * Handles Zoom and Scroll gesture within the context of the
 * {@link View} specified by the constructor. The owner
 * of this object is expected to feed in {@link MotionEvent}s to the properly inside
 * the owning {@link View}'s {@link View#onTouchEvent(MotionEvent)}
 * method.
 * <p>
 * The owning {@link View} is then expected to call the View specific internal
 * implementations of {@code scrollBy, zoomBy...etc} to handle events.
 */
public class TouchGestureHandler {

    /**
     * States held in mGestureState. FLINGING is entered only by FlingRunner.fling. It is left when
     * the scroller finishes, when scrollBy returns true, or when a new ACTION_DOWN turns it into
     * DRAGGING.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_FLINGING = 2;
    private static final int STATE_SCALING = 3;


    private final GestureDetector mGestureDetector;

    private int mGestureState;
    private int mActivePointerId;
    /**
     * Position of the active pointer at the last drag step. Before the slop is crossed it stays at
     * the down point, so move deltas accumulate from there.
     */
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Span length and per-axis spans recorded at the last pointer down/up or scale step. The
     * per-axis values are the denominators of the ratios sent to onScale.
     */
    private float mLastSpan;
    private float mLastSpanX;
    private float mLastSpanY;
    /**
     * Latest per-axis spans and focal point, written by computeSpan.
     */
    private float mSpanX;
    private float mSpanY;
    private float mFocusX;
    private float mFocusY;
    /**
     * Floor applied to touch-major samples and the minimum span needed before scaling starts; both
     * are read from dimension resources in the constructor.
     */
    private float mMinScalingTouchMajor;
    private float mMinScalingSpan;
    /**
     * Running touch-major statistics for trackTouchMajor. NaN after resetTouchMajorTracking means
     * not yet initialized.
     */
    private float mMaxTouchMajor;
    private float mMinTouchMajor;
    private float mAverageTouchMajor;
    private int mTouchMajorDirection;
    private long mTouchMajorTime;

    private int mTouchSlop;
    /**
     * Twice the touch slop. Its square is the amount by which the squared span must change before
     * scaling begins.
     */
    private float mDoubleTouchSlop;
    private float mMinFlingVelocity;
    private float mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private FlingRunner mFlinger;

    private OnTapListener tapListener;
    private GestureCallback mCallback;
    private final View mView;

    /**
     * Interface that the callback owner has to implement to handle gesture
     * events for zooming and panning. The property getters here must reflect
     * the set property. The developer of the owner should ensure that.
     */
    public interface GestureCallback {
        boolean isScaleEnabled();

        boolean isPanEnabled();

        float getScale();

        boolean canScrollHorizontally();

        boolean canScrollVertically();

        void onScale(float scale, float spanScale, float focusX, float focusY);

        void onDrag(int dx, int dy);

        boolean scrollBy(int dx, int dy);
    }

    /**
     * Creates an instance of {@code TouchGestureHandler} with the specified {@link Context}, for
     * the specified {@code view}. Touch intents will be dispatched to the specified {@code callback}
     *
     * @param view     The view this gesture handler is attached to and manages events for
     * @param callback An interface callback to handle gesture events.
     */
    public TouchGestureHandler(@NonNull View view, @NonNull GestureCallback callback) {
        Context context = view.getContext();
        mView = view;
        mCallback = callback;
        mGestureState = STATE_IDLE;
        mFlinger = new FlingRunner(context);
        resetTouchMajorTracking();

        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mDoubleTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;

        Resources res = context.getResources();
        mMinScalingTouchMajor = res.getDimensionPixelSize(R.dimen.config_minScalingTouchMajor);
        mMinScalingSpan = res.getDimensionPixelSize(R.dimen.config_minScalingSpan);

        // This detector sees every event before the state machine below, so tap callbacks fire
        // independently of mGestureState.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                // A double tap passes the callback's current scale, not a ratio, as both scale
                // arguments, focused on the tap position.
                dispatchScale(mCallback.getScale(), mCallback.getScale(), e.getX(), e.getY());
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A registered tap listener's return value replaces the default one.
                if(tapListener != null){
                    return tapListener.onTap(e.getX(),e.getY());
                }
                return super.onSingleTapUp(e);
            }

        });
    }


    public interface OnTapListener {
        boolean onTap(float x,float y);
    }

    public void setOnTapListener(OnTapListener tapListener){
        this.tapListener = tapListener;
    }


    /**
     * Drags the view by given dx/dy amount
     */
    private void dragBy(int dx, int dy) {
        mCallback.onDrag(dx, dy);
        ViewCompat.postInvalidateOnAnimation(mView);
    }

    /**
     * Scrolls the view by a given dx/dy amount
     *
     * @return true if the fling should stop.
     */
    private boolean scrollDuringFling(int dx, int dy) {
        boolean consumed = mCallback.scrollBy(dx, dy);
        ViewCompat.postInvalidateOnAnimation(mView);
        return consumed;
    }

    /**
     * Look for significant directional changes in the touch major size.
     */
    private void trackTouchMajor(MotionEvent e) {
        final long tmTime = SystemClock.uptimeMillis();
        final int pointerCount = e.getPointerCount();
        boolean reset = tmTime - mTouchMajorTime >= 128;
        float sumTouchMajor = 0;
        int touchMajorCount = 0;
        for (int pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
            final boolean initialized = !Float.isNaN(mAverageTouchMajor);
            final int historySize = e.getHistorySize();
            for (int h = 0; h < historySize + 1; h++) {
                final float touchMajor = h < historySize ? e.getHistoricalTouchMajor(
                        pointerIndex, h) : e.getTouchMajor(pointerIndex);
                final float tmValue = touchMajor < mMinScalingTouchMajor ? mMinScalingTouchMajor
                        : touchMajor;
                sumTouchMajor += tmValue;

                if (Float.isNaN(mMaxTouchMajor) || tmValue > mMaxTouchMajor) {
                    mMaxTouchMajor = tmValue;
                }

                if (Float.isNaN(mMinTouchMajor) || tmValue < mMinTouchMajor) {
                    mMinTouchMajor = tmValue;
                }

                if (initialized) {
                    final int direction = (int) Math.signum(tmValue - mAverageTouchMajor);
                    if (

                            direction != mTouchMajorDirection

                                    ||

                                    direction == 0 && mTouchMajorDirection == 0

                            ) {
                        mTouchMajorDirection = direction;
                        mTouchMajorTime = h < historySize ? e.getHistoricalEventTime(h)
                                : e.getEventTime();
                        reset = false;
                    }
                }
            }
            // Each pointer contributes historySize + 1 samples, matching the inner loop, so the
            // divisor below equals the number of summed values.
            touchMajorCount += historySize + 1;
        }

        float average = sumTouchMajor / touchMajorCount;
        if (reset) {

            // Example: max 30, min 10 and a sample mean of 20 give newAverage 20. Max then becomes
            // 25 and min 15, pulling both extremes halfway toward the average.
            final float newAverage = (mMaxTouchMajor + mMinTouchMajor + average) / 3.0f;
            mMaxTouchMajor = (mMaxTouchMajor + newAverage) / 2.0f;
            mMinTouchMajor = (mMinTouchMajor + newAverage) / 2.0f;
            mAverageTouchMajor = newAverage;

            mTouchMajorDirection = 0;
            mTouchMajorTime = e.getEventTime();
        }
    }

    /**
     * Computes the focal point and the span of the gesture from the pointers
     * of the {@code MotionEvent}, leaving out a pointer that is going up.
     */
    private void computeSpan(MotionEvent event) {
        final int action = event.getActionMasked();
        final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;

        // Determine average touch coordinates
        float sumX = 0, sumY = 0;
        final int pointerCount = event.getPointerCount();
        final int div = pointerUp ? pointerCount - 1 : pointerCount;
        for (int i = 0; i < pointerCount; i++) {
            if (skipIndex == i) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
        }

        mFocusX = sumX / div;
        mFocusY = sumY / div;

        // Determine average deviation from focal point
        float devSumX = 0, devSumY = 0;
        for (int i = 0; i < pointerCount; i++) {
            if (skipIndex == i) continue;

            devSumX += Math.abs(event.getX(i) - mFocusX) + mAverageTouchMajor / 2.0f;
            devSumY += Math.abs(event.getY(i) - mFocusY) + mAverageTouchMajor / 2.0f;
        }

        float devX = devSumX / div;
        float devY = devSumY / div;

        mSpanX = devX * 2;
        mSpanY = devY * 2;
    }

    /**
     * @param focusX will scale and span in focusX, focusY area
     * @param focusY will scale and span in focusX, focusY area
     */
    private void dispatchScale(float scaleX, float scaleY, float focusX, float focusY) {
        mCallback.onScale(scaleX, scaleY, focusX, focusY);
        ViewCompat.postInvalidateOnAnimation(mView);
    }

    /**
     * Implements zooming and scrolling
     */
    public boolean processTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        final int action = event.getActionMasked();
        final boolean canScale = mCallback.isScaleEnabled();
        final boolean canDrag = mCallback.isPanEnabled();

        // UP and CANCEL are not added, so the velocity read on UP comes from the moves before it.
        // The tracker is obtained lazily and recycled when the gesture ends.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(event);
            if (canScale || canDrag) {
                trackTouchMajor(event);
            }
        }

        switch (action) {

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Lifting or cancelling ends a scale gesture and clears the spans, so the next
                // pinch starts from fresh baselines.
                if (mGestureState == STATE_SCALING) {
                    mGestureState = STATE_IDLE;
                    mLastSpan = 0.0f;
                    mLastSpanX = 0.0f;
                    mLastSpanY = 0.0f;
                }

                resetTouchMajorTracking();
                // Only a drag that ends with UP, not CANCEL, can fling. Velocity is in pixels per
                // 500 ms, capped at mMaxFlingVelocity, and a fling starts if either axis exceeds
                // mMinFlingVelocity.
                if (mGestureState == STATE_DRAGGING && action == MotionEvent.ACTION_UP) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(500, mMaxFlingVelocity);

                    final int initialVelocityX = (int) velocityTracker.getXVelocity(mActivePointerId);
                    final int initialVelocityY = (int) velocityTracker.getYVelocity(mActivePointerId);

                    if((Math.abs(initialVelocityX) > mMinFlingVelocity) ||
                       (Math.abs(initialVelocityY) > mMinFlingVelocity)) {
                        mFlinger.fling(initialVelocityX, initialVelocityY);
                    }
                    Log.e("STATE_DRAGGING", "processTouchEvent: ---"+initialVelocityX + "---"+initialVelocityY );
                }

                // Releases the tracker; the next gesture obtains a new one.
                if (mVelocityTracker != null) {
                    mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                break;

            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                final float y = event.getY();

                mActivePointerId = event.getPointerId(0);
                mLastTouchX = x;
                mLastTouchY = y;
                mLastSpan = 0.0f;

                // Touching during a fling stops it and enters DRAGGING directly, so the finger
                // continues the motion without first crossing the touch slop.
                if (mGestureState == STATE_FLINGING) {
                    mFlinger.stop();
                    mGestureState = STATE_DRAGGING;
                    final ViewParent parent = mView.getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    mGestureState = STATE_IDLE;
                }
            }
            break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP: {

                final int index = event.getActionIndex();
                final int pointerId = event.getPointerId(index);
                final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;

                // With both scaling and panning disabled, only the active pointer is handed over.
                // A new pointer becomes active, and if the active one lifts, the other of the
                // first two indices takes over.
                if (!canScale && !canDrag) {

                    if (!pointerUp) {
                        mActivePointerId = pointerId;
                        mLastTouchX = event.getX(index);
                        mLastTouchY = event.getY(index);
                    } else if (pointerId == mActivePointerId) {
                        final int newPointerIndex = index == 0 ? 1 : 0;

                        mActivePointerId = event.getPointerId(newPointerIndex);
                        mLastTouchX = event.getX(newPointerIndex);
                        mLastTouchY = event.getY(newPointerIndex);
                    }
                    break;
                }

                // Number of pointers left after this event. A count of 1 happens when one of two
                // fingers lifts; the remaining finger becomes the drag pointer at its current
                // position.
                final int count = event.getPointerCount() - (pointerUp ? 1 : 0);
                if (count == 1) {
                    final int newPointerIndex = index == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newPointerIndex);
                    mLastTouchX = event.getX(newPointerIndex);
                    mLastTouchY = event.getY(newPointerIndex);
                    // Needs to setup for dragging again from scratch
                    mLastSpan = 0.0f;
                    mLastSpanX = 0.0f;
                    mLastSpanY = 0.0f;
                    // Looks like scaling was interrupted,
                    // start over to avoid huge zoom jumps.
                    mGestureState = STATE_IDLE;
                } else {
                    // Records the new span as the baseline. Example: spans of 220 and 20 give
                    // mLastSpan of about 220.9.
                    computeSpan(event);
                    mLastSpan = (float) Math.sqrt(mSpanX * mSpanX + mSpanY * mSpanY);
                    mLastSpanX = mSpanX;
                    mLastSpanY = mSpanY;
                    if (!(mLastSpan > mMinScalingSpan) || mGestureState != STATE_SCALING) {
                        // A new pointer has gone down or up: start over unless scaling
                        // is already under way with a large enough span
                        mGestureState = STATE_IDLE;
                    }
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // Multi-pointer moves go to scaling when either gesture is enabled; otherwise
                // every move follows the active pointer only.
                if (event.getPointerCount() > 1 && (canScale || canDrag)) {

                    computeSpan(event);
                    final float spanSquare = mSpanX * mSpanX + mSpanY * mSpanY;
                    final float minSpanSquare = mMinScalingSpan * mMinScalingSpan;
                    // Squared spans are compared so no square root is needed. Example with touch
                    // slop 8: the threshold is 16² = 256. A baseline span of 200 (40000) moving to
                    // 201 (40401) starts scaling, because the difference of 401 exceeds 256.
                    final float spanSquareDiff = spanSquare - (mLastSpan * mLastSpan);

                    // The move that qualifies only switches state and sets the baselines; no scale
                    // is dispatched until the next move.
                    if (mGestureState != STATE_SCALING && spanSquare >= minSpanSquare && Math.abs(spanSquareDiff) > (mDoubleTouchSlop * mDoubleTouchSlop)) {

                        mGestureState = STATE_SCALING;
                        mLastSpanX = mSpanX;
                        mLastSpanY = mSpanY;

                        final ViewParent parent = mView.getParent();
                        if (parent != null)
                            parent.requestDisallowInterceptTouchEvent(true);
                    } else if (mGestureState == STATE_SCALING) {
                        // Per-axis ratios against the previous move's spans: spanX of 220 after
                        // 200 sends 1.1. The baselines then advance, so each call carries an
                        // incremental ratio.
                        final float spanXScale = mSpanX / mLastSpanX;
                        final float spanYScale = mSpanY / mLastSpanY;
                        // Scaling by focusX focusY point
                        dispatchScale(spanXScale, spanYScale, mFocusX, mFocusY);

                        mLastSpanX = mSpanX;
                        mLastSpanY = mSpanY;
                    }
                } else {
                    // The index is looked up by id because the active pointer's index can change
                    // as other pointers come and go.
                    final int index = event.findPointerIndex(mActivePointerId);
                    final float x = event.getX(index);
                    final float y = event.getY(index);

                    // Deltas are truncated to whole pixels.
                    final int dx = (int) (x - mLastTouchX);
                    final int dy = (int) (y - mLastTouchY);

                    // The move that crosses the slop only changes state and blocks parent
                    // interception; dragging begins with the next move, measured from the down
                    // point.
                    if (mGestureState != STATE_DRAGGING) {
                        if (exceedsTouchSlop(dx, dy)) {
                            mGestureState = STATE_DRAGGING;

                            ViewParent parent = mView.getParent();
                            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        dragBy(dx, dy);
                        mLastTouchX += dx;
                        mLastTouchY += dy;
                    }
                }
            }
            break;

        }

        return true;
    }

    /**
     * @return Whether the distance moved in dx and dy are large enough to signal
     * a drag condition
     */
    private boolean exceedsTouchSlop(int dx, int dy) {
        final boolean horizontal = mCallback.canScrollHorizontally();
        final boolean vertical = mCallback.canScrollVertically();
        if (horizontal && vertical) {
            return dx * dx + dy * dy > mTouchSlop * mTouchSlop;
        } else if (horizontal) {
            return Math.abs(dx) > mTouchSlop;
        } else if (vertical) {
            return Math.abs(dy) > mTouchSlop;
        } else {
            return false;
        }
    }

    /**
     * NaN marks the statistics uninitialized, and time 0 makes the next trackTouchMajor call reset
     * and seed the average.
     */
    private void resetTouchMajorTracking() {
        mMaxTouchMajor = Float.NaN;
        mMinTouchMajor = Float.NaN;
        mAverageTouchMajor = Float.NaN;
        mTouchMajorDirection = 0;
        mTouchMajorTime = 0;
    }

    /**
     * Runs a fling frame by frame on the view's animation loop. Scroller positions start at 0,0
     * with no bounds, so each frame turns the position into a delta from the previous frame and
     * passes it to scrollDuringFling.
     */
    private class FlingRunner implements Runnable {

        private Scroller mScroller;
        private int mLastFlingX;
        private int mLastFlingY;


        FlingRunner(Context context) {
            mScroller = new Scroller(context);
        }

        /**
         * Aborts a running fling.
         */
        void stop() {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mView.removeCallbacks(this);
        }

        /**
         * Sets FLINGING before posting, so a following ACTION_DOWN knows it must stop the fling.
         */
        void fling(int velocityX, int velocityY) {

            mGestureState = STATE_FLINGING;

            mLastFlingX = 0;
            mLastFlingY = 0;

            mScroller.fling(0, 0, velocityX, velocityY,
                    Integer.MIN_VALUE, Integer.MAX_VALUE,
                    Integer.MIN_VALUE, Integer.MAX_VALUE);

            ViewCompat.postOnAnimation(mView, this);
        }

        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                final int x = mScroller.getCurrX();
                final int y = mScroller.getCurrY();

                final int dx = x - mLastFlingX;
                final int dy = y - mLastFlingY;

                // If scrollBy reports true the scroller is aborted and the state goes idle. The
                // frame posted below then finds computeScrollOffset false and does not post again.
                boolean stop = scrollDuringFling(dx, dy);
                if (stop) {
                    mScroller.abortAnimation();
                    mGestureState = STATE_IDLE;
                }

                mLastFlingX = x;
                mLastFlingY = y;

                ViewCompat.postOnAnimation(mView, this);
            } else {
                // The scroller has finished, so the runnable ends by not posting itself again.
                mGestureState = STATE_IDLE;
            }
        }
    }
}
