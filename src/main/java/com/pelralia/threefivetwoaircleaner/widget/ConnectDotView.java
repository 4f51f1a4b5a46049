/*
 * Draws a horizontal row of dots, centered in the padded area, with at most one dot highlighted.
 * Size, count, tick interval and colors come from styled attributes. onMeasure works out the row's
 * natural size and stores it in bounds; onLayout then recenters bounds and caches the first dot's
 * position and the step between dots, which onDraw reads as it walks the row. A ticker runnable
 * advances the highlighted index and reposts itself while running is true; attaching sets running
 * and posts the first tick, and detaching clears running and cancels the pending tick.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.pelralia.threefivetwoaircleaner.R;

public class ConnectDotView extends View {
    private Paint activePaint;
    private Paint inactivePaint;
    private Rect bounds;
    private float dotRadius;
    private float dotSpacing;
    private int dotCount;
    /**
     * Index of the highlighted dot, kept in 0..dotCount-1 by the ticker's modulo.
     */
    private int currentIndex;
    private int interval;
    private Runnable ticker;
    private boolean running = false;
    /**
     * startX, centerY and stepX are filled in by onLayout and read by drawDots, so drawing depends
     * on a layout pass having run first.
     */
    private float startX;
    private float centerY;
    private float stepX;

    public ConnectDotView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // View.draw has already shifted the canvas by the negative scroll offset. Adding it back
        // keeps the dots fixed when the view is scrolled, and the final translate restores the
        // canvas.
        canvas.translate(getScrollX(), getScrollY());
        // Passing -1 matches no loop index in drawDots.
        if (!running) {
            //draw all dots with inactive color
            drawDots(canvas, -1);
        } else {
            //draw the current dot with active color
            drawDots(canvas, currentIndex);
        }
        canvas.translate(-getScrollX(), -getScrollY());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // onMeasure set bounds at the origin; this moves its center onto the padded content
        // center. For example, a 300 px width with 216 px bounds and no padding gives a left edge
        // of 42.
        bounds.offset(cx - bounds.centerX(), cy - bounds.centerY());
        // Dots are drawn with radius dotRadius / 2, so dotRadius acts as the diameter. The first
        // center sits half of it in from the left of the row inside bounds' padding, and centers
        // are dotRadius + dotSpacing apart.
        startX = bounds.left + (getPaddingLeft() + getPaddingRight()) / 2f + dotRadius / 2;
        stepX = dotRadius + dotSpacing;
        centerY = bounds.top + (getPaddingTop() + getPaddingBottom()) / 2f + dotRadius / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = getPaddingLeft() + getPaddingRight();
        // Natural width is the padding plus dotCount diameters plus dotCount - 1 gaps, truncated
        // at each step. With the defaults of 6 dots, size 16 and spacing 24, that is 96 + 120 =
        // 216 px before padding.
        for (int i = 0; i < dotCount; i++) {
            width = (int) (width + dotRadius);
            if (i != 0) {
                width = (int) (width + dotSpacing);
            }
        }
        // Adding 0.5f before the cast rounds the height to the nearest pixel.
        int height = (int) (dotRadius + getPaddingTop() + getPaddingBottom() + 0.5f);
        bounds.set(0, 0, width, height);
        int resultWidth;
        int resultHeight;
        // EXACTLY takes the spec size as is; AT_MOST caps the natural size by the spec, and
        // UNSPECIFIED uses the natural size.
        if (widthMode == MeasureSpec.EXACTLY) {
            resultWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            resultWidth = Math.min(width, widthSize);
        } else {
            resultWidth = width;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            resultHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            resultHeight = Math.min(height, heightSize);
        } else {
            resultHeight = height;
        }
        setMeasuredDimension(resultWidth, resultHeight);
    }

    public ConnectDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ConnectDotView);
        // Missing attributes fall back to a 16 px dot size, 24 px spacing, 6 dots, a 1000 ms tick,
        // green for active and gray for inactive.
        dotRadius = array.getDimension(2, 16.0f);
        dotSpacing = array.getDimension(0, 24.0f);
        dotCount = array.getInteger(1, 6);
        interval = array.getInteger(4, 1000);
        int activeColor = array.getColor(3, Color.GREEN);
        int inactiveColor = array.getColor(5, Color.GRAY);
        array.recycle();

        ticker = new Runnable() {
            @Override
            public void run() {
                // Wraps to the first dot after the last, so 5 becomes 0 with 6 dots; a dotCount of
                // 0 makes this modulo throw ArithmeticException.
                currentIndex = (currentIndex + 1) % dotCount;
                // The next tick is queued only while running stays true, so clearing running ends
                // the cycle after the current tick.
                if (running) {
                    postDelayed(this, interval);
                }
                ViewCompat.postInvalidateOnAnimation(ConnectDotView.this);
            }
        };

        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setColor(activeColor);
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setColor(inactiveColor);
        bounds = new Rect();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        postDelayed(ticker, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        // Removing the queued ticker keeps it from firing after the view leaves the window.
        removeCallbacks(ticker);
    }

    private void drawDots(Canvas canvas, int activeIndex) {
        float x = startX;
        float y = centerY;
        float radius = dotRadius / 2;
        for (int i = 0; i < dotCount; i++) {
            if (i == activeIndex) {
                canvas.drawCircle(x, y, radius, activePaint);
            } else {
                canvas.drawCircle(x, y, radius, inactivePaint);
            }
            x += stepX;
        }
    }

}
