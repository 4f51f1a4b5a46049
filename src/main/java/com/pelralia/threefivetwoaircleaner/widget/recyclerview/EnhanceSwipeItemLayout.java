/*
 * SwipeItemLayout with an edit (choose) mode: entering it closes the row, shows the row's choose
 * icon (iv_choose) and stops the row from swiping; leaving it hides the icon again. Its
 * OnSwipeItemTouchListener can switch swiping off for the whole list while editing.
 */
package com.pelralia.threefivetwoaircleaner.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;

public class EnhanceSwipeItemLayout extends SwipeItemLayout {

    private boolean editMode;

    public EnhanceSwipeItemLayout(Context context) {
        super(context);
    }

    public EnhanceSwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canSwipe() {
        return !editMode && super.canSwipe();
    }

    public void enterEditMode() {
        editMode = true;
        scrollTo(0, 0);
        setChooseVisibility(VISIBLE);
    }

    public void exitEditMode() {
        editMode = false;
        setChooseVisibility(GONE);
    }

    private void setChooseVisibility(int visibility) {
        View chooseView = findViewById(R.id.iv_choose);
        if (chooseView != null) {
            chooseView.setVisibility(visibility);
        }
    }

    public static class OnSwipeItemTouchListener extends SwipeItemLayout.OnSwipeItemTouchListener {

        public OnSwipeItemTouchListener(Context context) {
            super(context);
        }

        /** While in edit mode no row swipes, and an open row is closed. */
        public void setEditMode(boolean editMode) {
            setSwipeEnabled(!editMode);
        }
    }
}
