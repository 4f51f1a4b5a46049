/*
 * Draws a rounded line under the selected tab title, yOffset above the bottom edge. In
 * MODE_MATCH_EDGE the line spans the whole title view; in MODE_WRAP_CONTENT it spans only the
 * title's text, centred under the title.
 */
package com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.pelralia.watermap352.widget.magicindicator.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only state; each setter and callback invalidates, and the line is worked out again in
 * onDraw from the current title bounds.
 */
public class LinePagerIndicator extends View implements PagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    /**
     * 3dp, rounded to whole pixels by UiUtil.
     */
    private final float lineHeight;
    /**
     * Empty until onTitlesChanged, so nothing is drawn before that.
     */
    private List<View> titleViews = new ArrayList<>();
    private int selectedIndex;
    private int mode = MODE_MATCH_EDGE;
    private float yOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UiUtil.dipToPx(context, 3);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    public void setColors(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void onTitlesChanged(List<View> titleViews) {
        this.titleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageSelected(int index) {
        selectedIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn for an index with no title, such as -1 or any index while the list is
        // empty.
        if (selectedIndex < 0 || selectedIndex >= titleViews.size()) {
            return;
        }
        View title = titleViews.get(selectedIndex);
        // Title bounds are relative to their row; they match this view's coordinates because
        // CommonNavigator puts both in one frame with the row at its origin, and the row's padding
        // is already in the title's left.
        float left = title.getLeft();
        float right = title.getRight();
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView textView = (TextView) title;
            // The text is measured with the title's own paint. A title spanning 0..200 with text
            // 80 wide gives a line from 60 to 140; text wider than its title gives a line wider
            // than the title.
            float textWidth = textView.getPaint().measureText(textView.getText().toString());
            float center = (left + right) / 2;
            left = center - textWidth / 2;
            right = center + textWidth / 2;
        }
        // yOffset lifts the line above the bottom edge; 0 puts it flush with the bottom.
        float bottom = getHeight() - yOffset;
        lineRect.set(left, bottom - lineHeight, right, bottom);
        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);
    }
}
