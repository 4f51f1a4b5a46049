/*
 * Draws a small filled dot whose colour follows an air-quality level. setLevel maps the level to a
 * colour resource through AirQualityUtil, and onDraw resolves that resource each time it draws.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelralia.threefivetwoaircleaner.util.AirQualityUtil;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;

/**
 * aqi园点
 */
public class AirAQIRoundBgView extends View {
    Paint paint;
    float radius;
    /**
     * This is a resource id, not a colour value. It is 0 until setLevel runs, so setLevel should
     * come before the first draw.
     */
    private int colorRes;

    public AirAQIRoundBgView(Context context) {
        this(context, null);
    }

    public AirAQIRoundBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();

    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // The radius is 4dp, so the dot needs a view of at least 8dp square.
        radius = DeviceUtils.dipToPx(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getResources().getColor(colorRes));
        // The centre (radius, radius) makes the circle touch the top and left edges.
        canvas.drawCircle(radius, radius, radius, paint);
    }

    public void setLevel(int level) {
        // invalidate() schedules a redraw with the new colour; without it the dot keeps its old
        // colour until something else redraws it.
        colorRes = AirQualityUtil.getColorByLevel(level);
        invalidate();
    }
}
