/*
 * One button of a swipe menu: its background, title, title colour, title size in sp and width in
 * pixels. createView builds the centred text button.
 */
package com.pelralia.watermap352.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The width is in pixels. SwipeMenuListView uses it both as the button's width and in the row's
 * total menu width.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private String title;
    private int titleColor;
    /**
     * Read in sp by createView; it is 0 until set.
     */
    private int titleSize;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Each call builds a new view, so every row gets its own buttons. No width is set here: the
     * caller gives it through the layout params.
     */
    TextView createView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackground(background);
        view.setText(title);
        view.setTextColor(titleColor);
        // The size is in sp, so it follows the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        return view;
    }
}
