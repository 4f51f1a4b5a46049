/*
 * A row of tab titles with one indicator laid over it, built from a NavigatorAdapter. In adjust
 * mode the titles share the width equally; otherwise each takes its own width and the row scrolls
 * sideways. notifyDataSetChanged rebuilds the row and keeps the selected index, which
 * onPageSelected sets.
 */
package com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.base.NavigatorAdapter;
import com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * setAdjustMode and the paddings are read only when the row is rebuilt, so set them before
 * setAdapter or call notifyDataSetChanged afterwards.
 */
public class CommonNavigator extends FrameLayout {

    private NavigatorAdapter adapter;
    private boolean adjustMode;
    private int leftPadding;
    private int rightPadding;
    /**
     * Kept across rebuilds and not clamped to the new count; if it is past the end, no title gets
     * onSelected.
     */
    private int selectedIndex;
    /**
     * The current row's titles in adapter order, cleared on every rebuild; onPageSelected walks
     * this list.
     */
    private final List<PagerTitleView> titles = new ArrayList<>();
    private PagerIndicator indicator;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void notifyDataSetChanged() {
        // Old views go first, so with no adapter the navigator is left empty.
        removeAllViews();
        titles.clear();
        if (adapter == null) {
            return;
        }
        // Titles and indicator share one frame, so title bounds are indicator coordinates.
        FrameLayout content = new FrameLayout(getContext());
        LinearLayout titleRow = new LinearLayout(getContext());
        titleRow.setPadding(leftPadding, 0, rightPadding, 0);
        content.addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        List<View> titleViews = new ArrayList<>();
        // getCount is called again on every pass, and each title is asked for by its index.
        for (int i = 0; i < adapter.getCount(); i++) {
            PagerTitleView title = adapter.getTitleView(getContext(), i);
            // The cast needs the adapter to return a View. In adjust mode, width 0 with weight 1
            // gives every title an equal share; otherwise each title takes its own width.
            titleRow.addView((View) title, adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            titles.add(title);
            titleViews.add((View) title);
        }
        // The indicator is added after the title row, so it is drawn on top of the titles.
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            // The indicator gets the views before layout and reads their bounds only when it
            // draws.
            indicator.onTitlesChanged(titleViews);
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // In scroll mode the content wraps its width, so it can be wider than the navigator
            // and scroll.
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Applies the stored selection to the freshly built titles and indicator.
        onPageSelected(selectedIndex);
    }

    public void onPageSelected(int index) {
        selectedIndex = index;
        for (int i = 0; i < titles.size(); i++) {
            if (i == index) {
                // Each title is told its index and the total, and only the title at the selected
                // index is told it is selected.
                titles.get(i).onSelected(i, titles.size());
            } else {
                titles.get(i).onDeselected(i, titles.size());
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(index);
        }
    }
}
