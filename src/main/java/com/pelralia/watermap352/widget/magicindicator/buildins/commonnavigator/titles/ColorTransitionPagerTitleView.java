/*
 * A centred one-line tab title whose text takes the selected colour while its tab is selected and
 * the normal colour otherwise.
 */
package com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;

/**
 * The colour changes at once on onSelected and onDeselected, with no blend between the two
 * colours.
 */
public class ColorTransitionPagerTitleView extends AppCompatTextView implements PagerTitleView {

    private int normalColor;
    private int selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    /**
     * Applied at once, so the title shows this colour before any selection call. Both colours are
     * 0, fully transparent, until set.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    /**
     * Only stored; it shows at the next onSelected.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
