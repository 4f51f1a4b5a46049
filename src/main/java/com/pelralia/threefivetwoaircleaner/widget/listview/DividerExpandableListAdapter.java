/*
 * Wraps another expandable-list adapter and adds divider rows around its data: a divider group
 * sits between every pair of real groups, and each real group's child list gets a divider row
 * before each child. Every wrapped position is halved to reach the delegate. Divider rows get
 * their own extra view type, one past the delegate's types, so list recycling never hands a
 * divider view to the delegate or the reverse. Data observers, change notifications and most flags
 * pass straight through to the delegate.
 */
package com.pelralia.threefivetwoaircleaner.widget.listview;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.pelralia.threefivetwoaircleaner.R;

public class DividerExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * The wrapped adapter. All real data and views come from it, addressed by halved positions.
     */
    private BaseExpandableListAdapter delegate;
    private int groupDividerLayout;
    private int childDividerLayout;

    public DividerExpandableListAdapter(BaseExpandableListAdapter delegate) {
        this(delegate, R.layout.expandablelistview_group_divider,
                R.layout.expandablelistview_child_divider);
    }

    /**
     * The divider layouts are resource ids inflated without attaching to the parent, so each
     * divider row gets a fresh view until the list starts recycling it.
     */
    public DividerExpandableListAdapter(
            BaseExpandableListAdapter delegate, int groupDividerLayout,
            int childDividerLayout) {
        super();
        this.delegate = delegate;
        this.groupDividerLayout = groupDividerLayout;
        this.childDividerLayout = childDividerLayout;
    }

    /**
     * Even positions map to the delegate's items, odd positions are divider rows.
     */
    private boolean isEvenPosition(int position) {
        return position % 2 == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return delegate.areAllItemsEnabled();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // For children the roles flip: an odd child position is a real child and an even one is a
        // divider. So child 0 is a divider, child 1 maps to delegate child 0, and child 3 maps to
        // delegate child 1. Any child of an odd (divider) group is also a divider and yields an
        // empty string.
        if (!isEvenPosition(groupPosition) || isEvenPosition(childPosition)) {
            return "";
        }
        return delegate.getChild(groupPosition / 2, childPosition / 2);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are packed from the wrapped positions, not from the delegate's own ids, so each
        // wrapped row position gets its own id.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (!isEvenPosition(groupPosition) || isEvenPosition(childPosition)) {
            // The divider type equals the delegate's type count. For example, a delegate with 2
            // child types gives types 0 and 1 to real children and type 2 to dividers.
            return getChildTypeCount() - 1;
        }
        return delegate.getChildType(groupPosition / 2, childPosition / 2);
    }

    @Override
    public int getChildTypeCount() {
        return delegate.getChildTypeCount() + 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (!isEvenPosition(groupPosition) || isEvenPosition(childPosition)) {
            // A non-null convertView here was recycled from a row of the divider type, so it is
            // returned unchanged; only a fresh row inflates the divider layout.
            if (convertView == null
                    && getChildType(groupPosition, childPosition) == getChildTypeCount() - 1) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                return layoutInflater.inflate(childDividerLayout, parent, false);
            }
            return convertView;
        }
        return delegate.getChildView(groupPosition / 2, childPosition / 2,
                isLastChild, convertView, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Doubled so that each delegate child is preceded by a divider row: 3 children become 6
        // rows. Divider groups have no children.
        return isEvenPosition(groupPosition) ? delegate.getChildrenCount(groupPosition/2)*2 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (isEvenPosition(groupPosition)) {
            return delegate.getGroup(groupPosition/2);
        }
        // A divider group has no data of its own, so its wrapped position is returned as the group
        // object.
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        int groupCount = delegate.getGroupCount();
        // n groups need n-1 dividers between them. For example, 3 groups give 5 positions, with
        // real groups at 0, 2 and 4 and dividers at 1 and 3. With 0 or 1 group no divider is
        // needed.
        return groupCount < 2 ? groupCount : groupCount * 2 - 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getCombinedGroupId(groupPosition);
    }

    /**
     * Divider groups use the last type, the others use the delegate's type.
     */
    @Override
    public int getGroupType(int groupPosition) {
        // For example, with 2 delegate group types, position 3 gets type 2.
        return isEvenPosition(groupPosition) ? delegate.getGroupType(groupPosition / 2)
                : getGroupTypeCount() - 1;
    }

    @Override
    public int getGroupTypeCount() {
        return delegate.getGroupTypeCount() + 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (!isEvenPosition(groupPosition)) {
            if (convertView == null
                    && getGroupType(groupPosition) == getGroupTypeCount() - 1) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                return layoutInflater.inflate(groupDividerLayout, parent, false);
            }
            return convertView;
        }
        return delegate.getGroupView(groupPosition / 2, isExpanded,
                convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return delegate.hasStableIds();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Both positions are halved just as for real rows, so a divider child at position 2 is
        // answered with the delegate's child 1.
        return delegate.isChildSelectable(groupPosition/2, childPosition/2);
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public void notifyDataSetChanged() {
        // The delegate's notification reaches every observer registered through this wrapper,
        // because registration is forwarded to the delegate too.
        delegate.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        delegate.notifyDataSetInvalidated();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        delegate.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        delegate.onGroupExpanded(groupPosition);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }
}
