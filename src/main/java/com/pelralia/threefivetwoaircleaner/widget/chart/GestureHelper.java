/*
 * Horizontal panning for a chart view. It feeds the view's touches to a TouchGestureHandler and
 * keeps the scroll rectangle (the whole content, contentWidth wide, placed against the visible
 * content rectangle) and a matrix that maps the visible rectangle onto the content size. Drags and
 * flings move the scroll rectangle, never past either end of the content, and are reported to the
 * OnTranslateListener. Taps go to the tap listener. Scaling is off.
 */
package com.pelralia.threefivetwoaircleaner.widget.chart;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.pelralia.threefivetwoaircleaner.widget.gesture.TouchGestureHandler;

class GestureHelper implements TouchGestureHandler.GestureCallback {

    interface OnTranslateListener {
        void onTranslate(int dx, float dy);
    }

    private final TouchGestureHandler handler;
    private final Matrix matrix = new Matrix();
    private final Rect contentRect = new Rect();
    private final Rect scrollRect = new Rect();
    private int contentWidth;
    private int contentHeight;
    private OnTranslateListener translateListener;

    GestureHelper(View view) {
        handler = new TouchGestureHandler(view, this);
    }

    void setOnTranslateListener(OnTranslateListener listener) {
        this.translateListener = listener;
    }

    void setOnTapListener(TouchGestureHandler.OnTapListener listener) {
        handler.setOnTapListener(listener);
    }

    boolean onTouchEvent(MotionEvent event) {
        return handler.processTouchEvent(event);
    }

    void setContentSize(Rect contentRect, int contentWidth, int contentHeight) {
        this.contentRect.set(contentRect);
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        updateMatrix();
    }

    void setScrollRect(Rect rect) {
        scrollRect.set(rect);
        updateMatrix();
    }

    Rect getScrollRect() {
        return scrollRect;
    }

    Matrix getMatrix() {
        return matrix;
    }

    private void updateMatrix() {
        matrix.reset();
        if (contentRect.width() > 0 && contentRect.height() > 0) {
            matrix.setScale(contentWidth * 1f / contentRect.width(), contentHeight * 1f / contentRect.height(),
                    contentRect.left, contentRect.top);
        }
        matrix.postTranslate(scrollRect.left - contentRect.left, 0);
    }

    /**
     * Moves the scroll rectangle by dx, kept so that it always covers the visible rectangle.
     *
     * @return true when the move was cut short at an end.
     */
    private boolean moveBy(int dx) {
        int left = scrollRect.left + dx;
        int minLeft = contentRect.right - contentWidth;
        int clamped = Math.max(minLeft, Math.min(contentRect.left, left));
        scrollRect.offsetTo(clamped, scrollRect.top);
        updateMatrix();
        if (translateListener != null) {
            translateListener.onTranslate(dx, 0);
        }
        return clamped != left;
    }

    @Override
    public boolean isScaleEnabled() {
        return false;
    }

    @Override
    public boolean isPanEnabled() {
        return true;
    }

    @Override
    public float getScale() {
        return 1f;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onScale(float scale, float spanScale, float focusX, float focusY) {
    }

    @Override
    public void onDrag(int dx, int dy) {
        moveBy(dx);
    }

    @Override
    public boolean scrollBy(int dx, int dy) {
        return moveBy(dx);
    }
}
