/*
 * Gives a SlidingPaneLayout accessibility behaviour in which dimmed children are hidden from
 * accessibility services. The node is built in stages. The default delegate first fills a
 * temporary copy, which is read back into the real node. Class name, source and parent are then
 * overridden, and only visible, undimmed children are added. Events from dimmed children are
 * refused, and initialized events report the layout's class name.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

class SlidingPaneAccessibilityDelegate extends AccessibilityDelegateCompat {

    /**
     * SlidingPaneLayout
     */
    final SlidingPaneLayout slidingPane;
    /**
     * Scratch rectangle reused for copying bounds so copyNodeInfo allocates nothing. Its contents
     * are only meaningful within one call.
     */
    private final Rect tempRect = new Rect();

    SlidingPaneAccessibilityDelegate(SlidingPaneLayout view) {
        slidingPane = view;
    }

    /**
     * 将child的节点信息复制到info
     * 
     * @param info
     * @param child
     */
    private void copyNodeInfo(AccessibilityNodeInfoCompat info, AccessibilityNodeInfoCompat child) {
        // Copies bounds, state flags, actions and movement granularities field by field. Children
        // and parent are not copied, since the caller sets those itself.
        final Rect rect = this.tempRect;
        child.getBoundsInParent(rect);
        info.setBoundsInParent(rect);
        child.getBoundsInScreen(rect);
        info.setBoundsInScreen(rect);
        info.setVisibleToUser(child.isVisibleToUser());
        info.setPackageName(child.getPackageName());
        info.setClassName(child.getClassName());
        info.setContentDescription(child.getContentDescription());
        info.setEnabled(child.isEnabled());
        info.setClickable(child.isClickable());
        info.setFocusable(child.isFocusable());
        info.setFocused(child.isFocused());
        info.setAccessibilityFocused(child.isAccessibilityFocused());
        info.setSelected(child.isSelected());
        info.setLongClickable(child.isLongClickable());
        info.addAction(child.getActions());
        info.setMovementGranularities(child.getMovementGranularities());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {

        // The default implementation writes into a pooled copy, which is read back through
        // copyNodeInfo and then recycled to pair with obtain.
        AccessibilityNodeInfoCompat superNode = AccessibilityNodeInfoCompat.obtain(info);
        super.onInitializeAccessibilityNodeInfo(host, superNode);
        copyNodeInfo(info, superNode);
        superNode.recycle();

        info.setClassName(SlidingPaneLayout.class.getName());
        info.setSource(host);

        ViewParent parent = ViewCompat.getParentForAccessibility(host);
        if (parent instanceof View) {
            info.setParent((View) parent);
        }

        // Only visible children that are not dimmed are added.
        final int childCount = slidingPane.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = slidingPane.getChildAt(i);
            if (!isDimmed(child) && (child.getVisibility() == View.VISIBLE)) {
                // Each child added as a node is also marked important for accessibility so that
                // services report it.
                ViewCompat.setImportantForAccessibility(child, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
                info.addChild(child);
            }
        }

    }

    /**
     * Returning false stops an event from a dimmed child from travelling further up the hierarchy.
     */
    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup group, View child,
            AccessibilityEvent event) {
        /**
         * Dimmed state always prevents
         * children from accessibility events.
         */
        return !isDimmed(child) ? super.onRequestSendAccessibilityEvent(group, child, event)
                : false;
    }

    /**
     * Delegates to the pane's own dimmed check, so tree building and event filtering agree.
     */
    public boolean isDimmed(View child) {
        return slidingPane.isDimmed(child);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // Events report the SlidingPaneLayout class, matching the class name set on the node.
        event.setClassName(SlidingPaneLayout.class.getName());
    }

}
