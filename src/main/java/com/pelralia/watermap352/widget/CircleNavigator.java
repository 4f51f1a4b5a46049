/*
 * A centred row of dots, one per page, with the selected page's dot in the circle colour and the
 * others in the normal colour. The radius is in pixels and the gap between dots is one diameter.
 */
package com.pelralia.watermap352.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The setters only store values. A change of count or radius resizes the view only after
 * notifyDataSetChanged, which requests a new layout. onPageSelected only redraws.
 */
public class CircleNavigator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int radius;
    private int circleColor;
    private int normalColor;
    /**
     * Starts at 0, so the first dot is selected until onPageSelected is called; an index outside 0
     * to count-1 leaves every dot in the normal colour.
     */
    private int selectedIndex;

    public CircleNavigator(Context context) {
        super(context);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void onPageSelected(int index) {
        selectedIndex = index;
        invalidate();
    }

    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int rowWidth() {
        // Each dot is two radii wide, and each of the count-1 gaps is also two radii wide: 3 dots
        // of radius 5 give 30 + 20 = 50 px. A zero or negative count gives 0.
        return circleCount <= 0 ? 0 : circleCount * 2 * radius + (circleCount - 1) * 2 * radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = rowWidth() + getPaddingLeft() + getPaddingRight();
        int height = 2 * radius + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent's spec limits it: AT_MOST caps it
        // and EXACTLY replaces it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first centre is the left edge of the row, centred in the full view width with
        // padding ignored, plus one radius: for width 100, a row of 50 and radius 5, x starts at
        // 25 + 5 = 30.
        float x = (getWidth() - rowWidth()) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == selectedIndex ? circleColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            // 4 radii is one dot plus one gap, so the centres fall at 30, 50 and 70.
            x += 4 * radius;
        }
    }
}
