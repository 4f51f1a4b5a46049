/*
 * Draws a coloured badge: a rounded rectangle with white centred text and a small downward
 * triangle below the middle of its bottom edge. onMeasure widens the badge to fit the text plus
 * horizontal padding, and onDraw reuses that width. onDraw resolves bgColorRes as a colour
 * resource each time it draws, when bgColorRes has been set.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;

public class AirAQIBgView extends View {
    Paint bgPaint;

    RectF bgRect;
    /**
     * Starts at 22dp. It only grows in onMeasure and never shrinks back.
     */
    float bgWidth;
    float bgHeight;
    Path arrowPath = new Path();

    private float arrowWidth;
    private float arrowHeight;

    Paint textPaint;
    /**
     * Font-metric top (negative, above the baseline) and bottom. They are captured once, after the
     * text size is set, and used to centre the text vertically.
     */
    float textTop;

    float textBottom;
    float horizontalPadding;
    private String text;
    private int bgColorRes;
    Rect textBounds;

    public AirAQIBgView(Context context) {
        this(context, null);
    }

    public AirAQIBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(Color.RED);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        bgRect = new RectF();
        textBounds = new Rect();

        // Dimensions are converted from dp to pixels once, at construction.
        bgWidth = DeviceUtils.dipToPx(22);
        bgHeight = DeviceUtils.dipToPx(18);
        horizontalPadding = DeviceUtils.dipToPx(4);
        arrowWidth = DeviceUtils.dipToPx(6);
        arrowHeight = DeviceUtils.dipToPx(4);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DeviceUtils.dipToPx(12));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textTop = fontMetrics.top;
        textBottom = fontMetrics.bottom;

        text = "";
        bgColorRes = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgColorRes != -1) {
            bgPaint.setColor(getResources().getColor(bgColorRes));
        }
        bgRect.left = 0;
        bgRect.top = 0;
        bgRect.right = bgWidth;
        bgRect.bottom = bgHeight;

        // The corner radius of 12 is in raw pixels, not dp.
        canvas.drawRoundRect(bgRect, 12, 12, bgPaint);

        // The baseline is set so the text's vertical midpoint sits on the centre line. For
        // example, with top -30, bottom 8 and centerY 27 it gives 27 + 15 - 4 = 38.
        int textY = (int) (bgRect.centerY() - textTop / 2 - textBottom / 2);
        canvas.drawText(text, bgRect.centerX(), textY, textPaint);

        // The triangle's base is arrowWidth wide, centred on the bottom edge at bgWidth/2, with
        // its apex arrowHeight below that edge.
        arrowPath.moveTo(bgWidth / 2 - arrowWidth / 2, bgHeight);
        arrowPath.lineTo(bgWidth / 2 + arrowWidth / 2, bgHeight);
        arrowPath.lineTo(bgWidth / 2, bgHeight + arrowHeight);
        arrowPath.close();

        canvas.drawPath(arrowPath, bgPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // This is the text width plus padding on both sides. For example, 50px of text plus 2×12px
        // padding is 74, which exceeds a 66px bgWidth, so bgWidth becomes 74.
        int needExtendWidth = (int) (textBounds.right - textBounds.left + horizontalPadding * 2);
        if (bgWidth < needExtendWidth) {
            bgWidth = needExtendWidth;
        }
        int width = (int) bgWidth;
        int height = (int) (bgHeight + arrowHeight);
        // Only the WRAP_CONTENT dimensions are replaced; otherwise the size from super.onMeasure
        // stands. getLayoutParams() is read without a null check, so the view must have layout
        // params before it is measured.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, height);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, heightSpecSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSpecSize, height);
        }

    }

}
