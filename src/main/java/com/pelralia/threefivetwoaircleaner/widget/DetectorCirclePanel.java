/*
 * Shows an air-quality reading as a number inside a 300-degree ring gauge, with a level label
 * above it and a unit label below. The inflated layout supplies the three text views. setLevel
 * maps the reading to one of six bands, updates the label text, label background and arc color,
 * and stores the fill fraction. onDraw paints a faint track with the colored arc over it, and
 * onLayout stacks the labels around the centered value.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;

import java.util.Locale;

public class DetectorCirclePanel extends FrameLayout {

    /**
     * Holds the last reading shown; it is -1 until setLevel first runs, so a first call with any
     * other value is never skipped.
     */
    private int level = -1;

    private Paint paint;
    private int trackColor;
    private float strokeWidth;
    private int levelColor;
    private RectF arcBounds;
    /**
     * Fill fraction of the ring, computed as reading / 300.
     */
    private float progress;
    private TextView valueText;
    private TextView levelText;
    private TextView unitText;

    public DetectorCirclePanel(Context context) {
        this(context, null);
    }

    public DetectorCirclePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; turning that off lets the ring be painted behind
        // the children.
        setWillNotDraw(false);
        level = -1;
        LayoutInflater.from(context).inflate(R.layout.layout_detector_circle_panel, this, true);
        levelText = findViewById(R.id.tv_level);
        valueText = findViewById(R.id.tv_value);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60f);
        unitText = findViewById(R.id.tv_unit);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/din_regular.ttf");
        if (typeface != null) {
            valueText.setTypeface(typeface);
        }

        trackColor = 0x32FFFFFF;//轨道颜色
        paint = new Paint();
        paint.setAntiAlias(true);

        // The stroke is 10 dp wide with round caps, so both arc ends are rounded; onDraw insets
        // the arc by half of this width.
        strokeWidth = DeviceUtils.dipToPx(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
    }

    public void setLevel(int aqi) {
        // An unchanged reading returns early, so no text is reset and no redraw is requested.
        if (level == aqi) {
            return;
        }
        int stringResId;
        int textBgDrawableResId;
        int levelColorResId;
        // Bands are half-open: 0-35, 36-75, 76-115, 116-150 and 151-250. Anything else, including
        // 251 and up and every negative reading, falls to the last band.
        if (aqi >= 0 && aqi < 36) {
            stringResId = R.string.pm_level_0;
            textBgDrawableResId = R.drawable.aircleaner_pm_level_0;
            levelColorResId = R.color.pm_level_0;
        } else if (aqi >= 36 && aqi < 76) {
            stringResId = R.string.pm_level_1;
            textBgDrawableResId = R.drawable.aircleaner_pm_level_1;
            levelColorResId = R.color.pm_level_1;
        } else if (aqi >= 76 && aqi < 116) {
            stringResId = R.string.pm_level_2;
            textBgDrawableResId = R.drawable.aircleaner_pm_level_2;
            levelColorResId = R.color.pm_level_2;
        } else if (aqi >= 116 && aqi < 151) {
            stringResId = R.string.pm_level_3;
            textBgDrawableResId = R.drawable.aircleaner_pm_level_3;
            levelColorResId = R.color.pm_level_3;
        } else if (aqi >= 151 && aqi < 251) {
            stringResId = R.string.pm_level_4;
            textBgDrawableResId = R.drawable.aircleaner_pm_level_4;
            levelColorResId = R.color.pm_level_4;
        } else {
            stringResId = R.string.pm_level_5;
            textBgDrawableResId = R.drawable.aircleaner_pm_level_5;
            levelColorResId = R.color.pm_level_5;
        }

        // Only the second band's label uses dark translucent text; every other band uses opaque
        // white.
        if (aqi >= 36 && aqi < 76) {
            levelText.setTextColor(0xb0000000);
        } else {
            levelText.setTextColor(Color.WHITE);
        }
        levelText.setText(stringResId);
        levelText.setBackgroundResource(textBgDrawableResId);
        valueText.setText(String.format(Locale.getDefault(), "%d", aqi));

        levelColor = ContextCompat.getColor(getContext(), levelColorResId);
        // onDraw multiplies this back by 300, so the sweep in degrees equals the reading. For
        // example, 150 gives progress 0.5 and a 150-degree arc, and readings above 300 are clamped
        // there.
        progress = aqi * 1f / 300;
        ViewCompat.postInvalidateOnAnimation(this);
        // The reading is stored only after every view is updated, and the next call with the same
        // value then returns early.
        level = aqi;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is inset by half the stroke plus 5 px, which keeps the thick rounded
        // stroke inside the view.
        arcBounds.set(strokeWidth / 2f + 5, strokeWidth / 2f + 5,
                getWidth() - strokeWidth / 2f - 5, getHeight() - strokeWidth / 2f - 5);

        // 绘制轨道
        paint.setColor(trackColor);
        // Angles run clockwise from 3 o'clock, so the track starts at 120 degrees and ends at 60,
        // leaving a 60-degree gap centered at the bottom.
        canvas.drawArc(arcBounds, 120, 300, false, paint);

        float sweep = progress * 300;
        // Limits the sweep to the track's 0..300 degrees.
        if (Float.compare(sweep, 0f) < 0) {
            sweep = 0;
        } else if (Float.compare(sweep, 300f) > 0) {
            sweep = 300;
        }
        // A zero or negative reading draws only the track.
        if (progress > 0.00f) {
            paint.setColor(levelColor);
            canvas.drawArc(arcBounds, 120, sweep, false, paint);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed by hand from their measured sizes, without calling super, and only
        // these three text views are positioned; the value is centered in the panel.
        int centerX = getWidth() / 2;
        int anchorOffset = DeviceUtils.dipToPx(28);
        int centerY = getHeight() / 2;
        int valueWidth = valueText.getMeasuredWidth() / 2;
        int valueHeight = valueText.getMeasuredHeight() / 2;
        valueText.layout(centerX - valueWidth, centerY - valueHeight,
                centerX + valueWidth, centerY + valueHeight);

        // The level label is centered halfway between a point 28 dp below the top and the value's
        // top. For example, a value top of 200 px with an 84 px anchor gives a center at 142.
        centerY = (valueText.getTop() + anchorOffset) / 2;
        valueWidth = levelText.getMeasuredWidth() / 2;
        valueHeight = levelText.getMeasuredHeight() / 2;
        levelText.layout(centerX - valueWidth, centerY - valueHeight,
                centerX + valueWidth, centerY + valueHeight);

        // The unit label mirrors this below the value: it is centered halfway between the value's
        // bottom and 28 dp above the bottom edge.
        centerY = (valueText.getBottom() + getHeight() - anchorOffset) / 2;
        valueWidth = unitText.getMeasuredWidth() / 2;
        valueHeight = unitText.getMeasuredHeight() / 2;
        unitText.layout(centerX - valueWidth, centerY - valueHeight,
                centerX + valueWidth, centerY + valueHeight);
    }

}
