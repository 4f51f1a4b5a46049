/*
 * Binds AddEquipmentInfoActivity: the constructor fills ivBack, toolbar and btnNext from the
 * source view and sends clicks on back and next to onViewClicked. unbind undoes these steps in the
 * same order.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class AddEquipmentInfoActivity_ViewBinding implements Unbinder {
    private AddEquipmentInfoActivity target;

    private View ivBackView;
    private View btnNextView;

    @UiThread
    public AddEquipmentInfoActivity_ViewBinding(final AddEquipmentInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this text as its message if iv_back is absent from the
        // layout.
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
        // Unlike on the failure screen, btn_next is cast to TextView and stored in btnNext as well
        // as in btnNextView; the cast throws if the layout's view is not a TextView.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
        btnNextView = view;
        // The listener captures the final target parameter, so it keeps calling the activity until
        // unbind removes it.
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
        AddEquipmentInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of running again on views
        // whose fields are already null.
        this.target = null;

        target.ivBack = null;
        target.toolbar = null;
        target.btnNext = null;

        // Listeners are removed so the views no longer reference the activity after unbind.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
