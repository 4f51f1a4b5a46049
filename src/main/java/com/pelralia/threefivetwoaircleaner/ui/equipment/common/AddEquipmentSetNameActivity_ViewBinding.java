/*
 * Binds AddEquipmentSetNameActivity's ivBack and toolbar fields to an inflated layout. It routes
 * back-arrow clicks to onViewClicked through a debouncing listener. unbind nulls both fields,
 * detaches the listener kept in viewIvBack, and throws if called a second time.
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

public class AddEquipmentSetNameActivity_ViewBinding implements Unbinder {
  private AddEquipmentSetNameActivity target;

  private View viewIvBack;

  @UiThread
  public AddEquipmentSetNameActivity_ViewBinding(final AddEquipmentSetNameActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // toolbar has no click handler, so findRequiredViewAsType finds and casts it in one step and
    // no separate view reference is kept for unbind.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEquipmentSetNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbar = null;

    // viewIvBack still holds the view after target.ivBack is cleared, which lets unbind remove the
    // listener that references the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
