/*
 * Connects AddEquipmentFailActivity to its layout. The constructor assigns ivBack and toolbar and
 * attaches click listeners on the back and next views; both call onViewClicked, which switches on
 * the view id. unbind clears the fields and listeners, and it may only run once.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class AddEquipmentFailActivity_ViewBinding implements Unbinder {
    private AddEquipmentFailActivity target;

    private View ivBackView;
    private View btnNextView;

    @UiThread
    public AddEquipmentFailActivity_ViewBinding(final AddEquipmentFailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if iv_back is missing, and castView throws if it is not an
        // ImageView.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
        // btn_next is only needed for its click, so it is kept in btnNextView for unbind but is
        // not assigned to any activity field.
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
        btnNextView = view;
        // The listener is debounced, so a fast double tap on next starts AddDeviceChooseActivity
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddEquipmentFailActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.toolbar = null;

        // Removing both listeners drops their references to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
