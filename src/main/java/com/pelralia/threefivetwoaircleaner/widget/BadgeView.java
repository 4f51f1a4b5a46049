/*
 * Small round red badge showing an unread count; counts above 99 show as "99+".
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // A corner radius of 9 dp is half the 18 dp minimum height, so a one-digit badge at its
        // minimum size is a circle, and longer text stretches it into a pill with round ends.
        background.setCornerRadius(9 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        // A plain setTextSize takes scaled pixels, so the text follows the user's font scale,
        // while the sizes around it are dp converted through density.
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
    }

    public void setValue(int value) {
        // For example, 100 gives "99+" and 99 gives "99"; values below 100, zero included, are
        // shown as written.
        setText(value > 99 ? "99+" : String.valueOf(value));
    }
}
