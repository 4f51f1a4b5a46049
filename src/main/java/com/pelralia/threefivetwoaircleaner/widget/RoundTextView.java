/*
 * A text view that draws its own rounded, optionally outlined background from styled attributes
 * and drops font padding.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelralia.threefivetwoaircleaner.R;

public class RoundTextView extends AppCompatTextView {
    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        // Attributes are read by position in the styleable array: 0 fill colour, 1 stroke colour,
        // 2 stroke width, 3 corner radius. A null result leaves the default background.
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.RoundTextView, defStyleAttr, 0);
        if (ta == null) return;

        // Defaults are opaque black for the stroke and opaque white for the fill; radius 0 gives
        // square corners.
        int defColor = Color.BLACK;
        int defFillColor = Color.WHITE;
        int strokeWidth = ta.getDimensionPixelSize(2, 0);
        int strokeColor = ta.getColor(1, defColor);
        float radius = ta.getDimension(3, 0);
        int fillColor = ta.getColor(0, defFillColor);

        // All values are read before recycling, because the TypedArray cannot be used afterwards.
        ta.recycle();

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(radius);
        // A stroke is drawn only for a positive width, so a missing width attribute gives a fill
        // with no outline.
        if (strokeWidth > 0) gd.setStroke(strokeWidth, strokeColor);

        setBackground(gd);
        setIncludeFontPadding(false);
    }

    public void setBackgroungColor(@ColorInt int color) {
        // The cast assumes the background is still the GradientDrawable from the constructor; any
        // other drawable set later makes this throw ClassCastException.
        GradientDrawable background = (GradientDrawable) getBackground();
        background.setColor(color);
    }
}
