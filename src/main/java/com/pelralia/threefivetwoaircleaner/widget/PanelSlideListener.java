package com.pelralia.threefivetwoaircleaner.widget;

import android.view.View;

/**
 * 
 * 面板滑动监听器
 *
 */
public interface PanelSlideListener {
    /**
     * @param panel
     *            panel
     * @param slideOffset
     *            slideOffset
     */
    public void onPanelSlide(View panel, float slideOffset);

    /**
     * @param panel
     *            panel
     */
    public void onPanelOpened(View panel);

    /**
     * @param panel
     *            panel
     */
    public void onPanelClosed(View panel);
}
