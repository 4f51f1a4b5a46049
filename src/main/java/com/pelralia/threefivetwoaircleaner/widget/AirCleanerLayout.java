/*
 * A RelativeLayout that treats its last child as a footer pinned to the bottom and its
 * second-to-last child as a sliding panel. While collapsed, only the panel's first child shows
 * above the footer. expandPanel animates the panel up to show its full measured height and dims
 * the background. Any touch on this layout while expanded animates it back down. showPanel and
 * hidePanel slide the whole layout in or out using animation resources.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.pelralia.threefivetwoaircleaner.R;

public class AirCleanerLayout extends RelativeLayout{

    /**
     * Read by onLayout, which stops repositioning the panel while this is true, and by
     * onTouchEvent, which collapses on touch while it is true.
     */
    private boolean expanded;


    public AirCleanerLayout(Context context) {
        this(context, null);
    }

    public AirCleanerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        expanded = false;
    }

    /**
     * Targets a top that leaves only the panel's first child showing: with height 1000, first
     * child 200 and footer 50, the panel moves to 750.
     */
    public void collapsePanel(){
        expanded = false;
        setBackgroundColor(Color.TRANSPARENT);
        final ViewGroup panel = (ViewGroup)getChildAt(getChildCount()-2);
        ValueAnimator bottomAnimator = ValueAnimator.ofFloat(panel.getTop(), getHeight() - panel.getChildAt(0).getHeight() - getChildAt(getChildCount()-1).getHeight());
        bottomAnimator.setDuration(500);
        bottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame lays the panel out directly at the animated top while keeping its
                // measured height, instead of requesting a new layout pass.
                panel.layout(0,(int)(float)animation.getAnimatedValue(), getWidth(), (int)(float)animation.getAnimatedValue()+ panel.getMeasuredHeight());
            }
        });
        bottomAnimator.start();
    }

    public void hidePanel() {
        Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.disappear_newaircleaner_bottom);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Becomes GONE only when the animation ends, so the slide-out stays visible while
                // it plays.
                setVisibility(GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(hideAnimation);
    }

    public void expandPanel(){
        expanded = true;
        setBackgroundColor(Color.parseColor("#88323232"));
        final ViewGroup panel = (ViewGroup)getChildAt(getChildCount()-2);
        // Targets a top that shows the whole panel: with height 1000, panel height 600 and footer
        // 50, the panel moves to 350.
        ValueAnimator bottomAnimator = ValueAnimator.ofFloat(panel.getTop(), getHeight() - panel.getMeasuredHeight() - getChildAt(getChildCount()-1).getHeight());
        bottomAnimator.setDuration(500);
        bottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                panel.layout(0,(int)(float)animation.getAnimatedValue(), getWidth(), (int)(float)animation.getAnimatedValue()+ panel.getMeasuredHeight());
            }
        });
        bottomAnimator.start();
    }

    public void showPanel(){
        Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.appear_newaircleaner_bottom);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        setVisibility(VISIBLE);
        startAnimation(showAnimation);
    }

    /**
     * Only the last two children are positioned here, and super.onLayout is not called, so any
     * earlier children are not laid out. While expanded, the panel keeps the position set by the
     * animator.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewGroup panel = (ViewGroup)getChildAt(getChildCount()-2);
        int contentHeight = panel.getChildAt(0).getMeasuredHeight();
        View copyRight = getChildAt(getChildCount()-1);
        int copyRightHeight = copyRight.getMeasuredHeight();
        if(!expanded){
            panel.layout(0, getHeight()-contentHeight-copyRightHeight, getWidth(), getHeight()-copyRightHeight);
        }
        copyRight.layout(0,getHeight()-copyRightHeight,getWidth(),getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true only while expanded, so that touch is used to collapse; otherwise it
        // returns false and the touch is not consumed here.
        super.onTouchEvent(event);
        if(expanded){
            collapsePanel();
            return true;
        }
        return false;
    }
}
