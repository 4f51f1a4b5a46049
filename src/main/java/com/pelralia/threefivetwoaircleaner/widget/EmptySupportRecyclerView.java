/*
 * RecyclerView that shows a separate empty view instead of itself while its adapter has no items.
 * The check reruns whenever the adapter reports a data change.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class EmptySupportRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Registered on the current adapter only; it rechecks emptiness on full changes, inserts and
     * removes, which are the callbacks here that can change the item count.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public EmptySupportRecyclerView(Context context) {
        super(context);
    }

    public EmptySupportRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptySupportRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter is read before super.setAdapter replaces it, so the observer comes off
        // the adapter it was registered on; otherwise the previous adapter would keep toggling
        // these views.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // A null adapter counts as empty, so clearing the adapter shows the empty view.
        checkEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Checking here as well as in setAdapter means the two setters may be called in either
        // order; until an empty view is set, checkEmpty leaves both visibilities alone.
        checkEmpty();
    }

    private void checkEmpty() {
        if (emptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // GONE rather than INVISIBLE, so whichever of the two is hidden takes no space in the
        // layout.
        setVisibility(empty ? GONE : VISIBLE);
    }
}
