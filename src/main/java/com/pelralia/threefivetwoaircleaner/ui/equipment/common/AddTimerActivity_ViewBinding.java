/*
 * Binds AddTimerActivity's twelve annotated fields to the inflated layout, and wires the repeat,
 * start and end rows to onViewClicked through debouncing listeners. Views without a click handler
 * are looked up and cast in one call. Clickable views are found, cast, kept in private fields and
 * given listeners. unbind nulls every field, detaches the three listeners and throws on a second
 * call.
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

public class AddTimerActivity_ViewBinding implements Unbinder {
  private AddTimerActivity target;

  /**
   * Private references to the three clickable rows, kept so unbind can remove their listeners
   * after the target fields are cleared.
   */
  private View viewEndLayout;

  private View viewStartLayout;

  private View viewRepeatLayout;

  @UiThread
  public AddTimerActivity_ViewBinding(final AddTimerActivity target, View source) {
    this.target = target;

    View view;
    // No listener is set on ivBack, because AddTimerActivity's @OnClick leaves out iv_back, so
    // this binding makes tapping the arrow do nothing.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.tvRepeatTitle = Utils.findRequiredViewAsType(source, R.id.tv_repeat_title, "field 'tvRepeatTitle'", TextView.class);
    target.tvRepeatContent = Utils.findRequiredViewAsType(source, R.id.tv_repeat_content, "field 'tvRepeatContent'", TextView.class);
    // The error text names both the field and the method, so a missing fl_repeat_layout reports
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.fl_repeat_layout, "field 'flRepeatLayout' and method 'onViewClicked'");
    target.flRepeatLayout = Utils.castView(view, R.id.fl_repeat_layout, "field 'flRepeatLayout'", FrameLayout.class);
    viewRepeatLayout = view;
    // Each listener forwards the clicked view itself, and onViewClicked picks its branch from that
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStartTitle = Utils.findRequiredViewAsType(source, R.id.tv_start_title, "field 'tvStartTitle'", TextView.class);
    target.tvStartContent = Utils.findRequiredViewAsType(source, R.id.tv_start_content, "field 'tvStartContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_start_layout, "field 'flStartLayout' and method 'onViewClicked'");
    target.flStartLayout = Utils.castView(view, R.id.fl_start_layout, "field 'flStartLayout'", FrameLayout.class);
    viewStartLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEndTitle = Utils.findRequiredViewAsType(source, R.id.tv_end_title, "field 'tvEndTitle'", TextView.class);
    target.tvEndContent = Utils.findRequiredViewAsType(source, R.id.tv_end_content, "field 'tvEndContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_end_layout, "field 'flEndLayout' and method 'onViewClicked'");
    target.flEndLayout = Utils.castView(view, R.id.fl_end_layout, "field 'flEndLayout'", FrameLayout.class);
    viewEndLayout = view;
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
    AddTimerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else means a repeated unbind sees null and throws instead of
    // clearing twice.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.tvRepeatTitle = null;
    target.tvRepeatContent = null;
    target.flRepeatLayout = null;
    target.tvStartTitle = null;
    target.tvStartContent = null;
    target.flStartLayout = null;
    target.tvEndTitle = null;
    target.tvEndContent = null;
    target.flEndLayout = null;

    // Removing the listeners cuts the link from these views to the activity that the anonymous
    // listeners hold.
    viewRepeatLayout.setOnClickListener(null);
    viewRepeatLayout = null;
    viewStartLayout.setOnClickListener(null);
    viewStartLayout = null;
    viewEndLayout.setOnClickListener(null);
    viewEndLayout = null;
  }
}
