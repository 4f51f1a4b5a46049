/*
 * A ListView whose rows can be dragged to the left to show a menu of buttons built by the
 * SwipeMenuCreator. Each row view from the adapter is wrapped in a MenuRow that slides the row and
 * its menu together. A row stays open when dragged past half its menu width; touching another row
 * closes it. A button click reports the row position, the menu and the button index, and the row
 * closes unless the listener returns true.
 */
package com.pelralia.watermap352.widget.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Touch state is shared between both touch paths: touchedRow is the row under the current gesture
 * and openRow is the one row left open, which the next touch on any other spot closes.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row's offset at touch-down, so dragging a row that is already open carries on from its
     * open position.
     */
    private float startOffset;
    /**
     * True from the move that first passes the slop until up or cancel; while it is true the list
     * neither scrolls nor clicks.
     */
    private boolean swiping;
    private MenuRow touchedRow;
    private MenuRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list only ever sees the wrapper, so getAdapter returns the MenuAdapter, not the
        // adapter passed in.
        super.setAdapter(new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down can reach trackSwipe both here and in onTouchEvent; that only repeats the reset.
        return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onTouchEvent(ev);
    }

    /**
     * Follows a horizontal drag on a row and returns true while it lasts, so the list neither
     * scrolls nor clicks meanwhile.
     */
    private boolean trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // Off any row, pointToPosition gives -1, so getChildAt gets an index with no child
                // and the result is not a MenuRow. Rows without menu items (menuWidth 0) are not
                // tracked either.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchedRow = child instanceof MenuRow && ((MenuRow) child).menuWidth > 0 ? (MenuRow) child : null;
                // A touch anywhere but on the open row closes it; touching the open row itself
                // leaves it as it is.
                if (openRow != null && openRow != touchedRow) {
                    openRow.smoothTo(0);
                    openRow = null;
                }
                startOffset = touchedRow == null ? 0 : touchedRow.offset;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts only when the sideways move passes the touch slop and is larger
                // than the vertical move; otherwise the list handles the gesture as usual.
                if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // Keeps ancestors from taking the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The list drops the press it started, so no click or long press follows.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Dragging left makes dx negative and raises the offset: from 0, dx -50 gives
                    // 50, clamped to menuWidth.
                    touchedRow.setOffset(startOffset - dx);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                // Half the menu is the threshold: with a menu width of 160, offset 81 opens the
                // row and 80 closes it.
                boolean open = touchedRow.offset > touchedRow.menuWidth / 2f;
                touchedRow.smoothTo(open ? touchedRow.menuWidth : 0);
                openRow = open ? touchedRow : null;
                return true;
            default:
                return false;
        }
    }

    /**
     * A row view with its menu on the right, just outside the row's bounds. The offset (0 to
     * menuWidth) moves both to the left together.
     */
    private class MenuRow extends FrameLayout {
        final View content;
        final int menuWidth;
        final LinearLayout menuView;
        float offset;

        MenuRow(View content, final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            menuView = new LinearLayout(getContext());
            int width = 0;
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                View button = item.createView();
                button.setOnClickListener(v -> {
                    boolean keepOpen = menuItemClickListener != null
                            && menuItemClickListener.onMenuItemClick(getPositionForView(MenuRow.this), menu, index);
                    if (!keepOpen) {
                        smoothTo(0);
                        openRow = null;
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                width += item.getWidth();
            }
            menuWidth = width;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Pinned to the end edge and then pushed right by its translation, so at rest it lies
            // just outside the row.
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
            setOffset(0);
        }

        void setOffset(float newOffset) {
            // Clamped to 0..menuWidth: with width 160, -20 gives 0 and 200 gives 160. The content
            // moves left by the offset, and the menu slides from menuWidth to 0.
            offset = Math.max(0, Math.min(newOffset, menuWidth));
            content.setTranslationX(-offset);
            menuView.setTranslationX(menuWidth - offset);
        }

        void smoothTo(float target) {
            // Animates from the current offset to the target over 200 ms, through setOffset, so
            // the clamp still holds.
            ValueAnimator animator = ValueAnimator.ofFloat(offset, target);
            animator.addUpdateListener(animation -> setOffset((float) animation.getAnimatedValue()));
            animator.setDuration(200).start();
        }
    }

    /**
     * Hands the wrapped adapter's rows out inside MenuRows, reusing a row when the adapter reuses
     * its content view.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its change notices reach the list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow oldRow = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            // The old row's content is passed as convertView so the wrapped adapter can reuse it.
            View content = adapter.getView(position, oldRow == null ? null : oldRow.content, parent);
            boolean swipeable = !(adapter instanceof SwipeMenuBaseAdapter)
                    || ((SwipeMenuBaseAdapter) adapter).isSwipeEnabled(position);
            // The old row is reused only if the adapter returned the same content and the row's
            // menu state still matches whether this position is swipeable. Reused rows keep their
            // old buttons and are closed.
            if (oldRow != null && oldRow.content == content && (oldRow.menuWidth > 0) == swipeable) {
                oldRow.setOffset(0);
                return oldRow;
            }
            if (oldRow != null) {
                // A view can have only one parent, so the content is taken out of the old row
                // before a new row adds it.
                oldRow.removeView(content);
            }
            SwipeMenu menu = new SwipeMenu();
            // A row that is not swipeable gets an empty menu, so its menuWidth is 0 and trackSwipe
            // ignores it.
            if (menuCreator != null && swipeable) {
                menuCreator.create(menu);
            }
            return new MenuRow(content, menu);
        }
    }
}
