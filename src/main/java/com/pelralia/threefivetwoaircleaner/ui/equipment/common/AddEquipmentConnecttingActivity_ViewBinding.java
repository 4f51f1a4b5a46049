/*
 * Wires AddEquipmentConnecttingActivity's fields and click handler to views inside a source view.
 * The constructor fills ivBack and toolbar and routes back-button clicks to onViewClicked, and
 * unbind reverses all of this.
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

public class AddEquipmentConnecttingActivity_ViewBinding implements Unbinder {
    private AddEquipmentConnecttingActivity target;

    private View ivBackView;

    @UiThread
    public AddEquipmentConnecttingActivity_ViewBinding(final AddEquipmentConnecttingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, using the text as its
        // message. The debouncing listener means a rapid double tap reaches onViewClicked once.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        AddEquipmentConnecttingActivity target = this.target;
        // Because target is cleared on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.toolbar = null;

        // Removing the listener drops the anonymous class's hold on the activity, so the view no
        // longer references it.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
