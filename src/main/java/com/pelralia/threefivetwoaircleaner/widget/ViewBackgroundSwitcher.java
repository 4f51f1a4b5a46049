/*
 * Chooses a view's background from power state and work mode and applies it, fading from the
 * previous background when there is one. updateBackground maps the state to a resource id and
 * applyBackground loads it. The last drawable and id are kept, so the next change can cross-fade
 * from that drawable and a repeated call with the same state does nothing.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelralia.threefivetwoaircleaner.R;

public class ViewBackgroundSwitcher {

    private View view;
    private Drawable currentDrawable;
    /**
     * -1 means nothing has been applied yet, so the first updateBackground always reaches
     * applyBackground.
     */
    private int currentResId;

    public ViewBackgroundSwitcher(View view) {
        this.view = view;
        this.currentDrawable = null;
        this.currentResId = -1;
    }

    public void updateBackground(boolean powerOn, int workMode) {
        int backgroundResId = R.color.home_normal_bg;
        // Power off always uses the gradient; with power on, mode 2 picks the sleep color and mode
        // 0, 1 or any other value the normal color.
        if (powerOn) {
            switch (workMode) {
                case 0:
                    backgroundResId = R.color.home_normal_bg;
                    break;
                case 1:
                    backgroundResId = R.color.home_normal_bg;
                    break;
                case 2:
                    backgroundResId = R.color.home_sleep_bg;
                    break;
                default:
                    break;
            }
        } else {
            backgroundResId = R.drawable.gradient_aircleaner_await;
        }
        // Skipping an unchanged id keeps a repeated state report from restarting the fade.
        if (currentResId == backgroundResId) {
            return;
        }
        if (backgroundResId != -1) {
            applyBackground(backgroundResId);
        }
    }

    // Cross-fades from the previous background to the new one; the first one is set directly.
    private void applyBackground(int backgroundResId) {
        Drawable nextDrawable = ContextCompat.getDrawable(view.getContext(), backgroundResId);
        Drawable actualDrawable = null;
        if (currentDrawable == null) {
            currentDrawable = nextDrawable;
            currentResId = backgroundResId;
            actualDrawable = nextDrawable;
        } else {
            actualDrawable = new TransitionDrawable(new Drawable[]{
                    currentDrawable, nextDrawable
            });
            currentDrawable = nextDrawable;
            currentResId = backgroundResId;
        }
        // Setting a background can replace the view's padding with the drawable's own, so the
        // padding is saved here and restored afterwards.
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setBackground(actualDrawable);
        } else {
            view.setBackgroundDrawable(nextDrawable);
        }
        view.setPadding(left, top, right, bottom);
        // The fade runs 800 ms from the old drawable to the new one, e.g. from the normal to the
        // sleep color when mode goes from 0 to 2.
        if (actualDrawable instanceof TransitionDrawable) {
            ((TransitionDrawable)actualDrawable).startTransition(800);
        }
    }

}
