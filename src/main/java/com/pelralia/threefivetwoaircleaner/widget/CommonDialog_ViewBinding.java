/*
 * Connects a CommonDialog to its inflated views. The constructor looks up each required view by
 * id, puts it into the dialog's fields and hooks both buttons to onViewClicked through debouncing
 * listeners; unbind later reverses all of that. The cancel and OK views are kept here only so
 * their listeners can be removed.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class CommonDialog_ViewBinding implements Unbinder {
  private CommonDialog target;

  private View cancelView;
  private View okView;

  @UiThread
  public CommonDialog_ViewBinding(CommonDialog target, View source) {
    this.target = target;

      // These lookups throw, with the quoted field description, when the id is absent or has
      // another type, so a layout mismatch fails at bind time.
      target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
      target.dialogName = Utils.findRequiredViewAsType(source, R.id.dialog_name, "field 'dialogName'", TextView.class);
      View view;
    view = Utils.findRequiredView(source, R.id.dialog_cancel, "field 'dialogCancel' and method 'onViewClicked'");
    target.dialogCancel = Utils.castView(view, R.id.dialog_cancel, "field 'dialogCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener filters rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_ok, "field 'dialogOk' and method 'onViewClicked'");
    target.dialogOk = Utils.castView(view, R.id.dialog_ok, "field 'dialogOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDialog target = this.target;
    // A second unbind throws because target was already nulled, so unbinding works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.dialogName = null;
    target.dialogCancel = null;
    target.dialogOk = null;

    // Removing the listeners drops the views' references back to the dialog through these
    // callbacks.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
