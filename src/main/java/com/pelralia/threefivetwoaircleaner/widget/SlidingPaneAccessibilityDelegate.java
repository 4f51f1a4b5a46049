package com.pelralia.threefivetwoaircleaner.widget;

import android.graphics.Rect;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Reports the pane to accessibility services, hiding children that the pane dims.
 */
class SlidingPaneAccessibilityDelegate extends AccessibilityDelegateCompat {

    /**
     * SlidingPaneLayout
     */
    final SlidingPaneLayout slidingPane;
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
        // One rect is reused for both copies. Each read must come before its matching write.
        final Rect rect = this.tempRect;
        child.a(rect);
        info.b(rect);
        child.c(rect);
        info.d(rect);
        info.c(child.i());
        info.a(child.q());
        info.b(child.r());
        info.c(child.t());
        info.h(child.n());
        info.f(child.l());
        info.a(child.g());
        info.b(child.h());
        info.d(child.j());
        info.e(child.k());
        info.g(child.m());
        info.a(child.c());
        info.b(child.d());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {

        // The superclass fills a separate node obtained from info, and copyNodeInfo then copies
        // that into info.
        AccessibilityNodeInfoCompat superNode = AccessibilityNodeInfoCompat.obtain(info);
        super.onInitializeAccessibilityNodeInfo(host, superNode);
        copyNodeInfo(info, superNode);
        superNode.u();

        // Set after the copy so these values are the ones left on info.
        info.b(SlidingPaneLayout.class.getName());
        info.b(host);

        ViewParent parent = ViewCompat.g(host);
        if (parent instanceof View) {
            info.d((View) parent);
        }

        // Only visible children that are not dimmed are added.
        final int childCount = slidingPane.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = slidingPane.getChildAt(i);
            // A dimmed or hidden child is left out of the node tree.
            if (!isDimmed(child) && (child.getVisibility() == View.VISIBLE)) {
                ViewCompat.b(child, 1);
                info.c(child);
            }
        }

    }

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

    public boolean isDimmed(View child) {
        return slidingPane.isDimmed(child);
    }

    @Override
    public void d(View host, AccessibilityEvent event) {
        super.d(host, event);
        // Set after the super call, so this class name is the one left on the event.
        event.setClassName(SlidingPaneLayout.class.getName());
    }

}
