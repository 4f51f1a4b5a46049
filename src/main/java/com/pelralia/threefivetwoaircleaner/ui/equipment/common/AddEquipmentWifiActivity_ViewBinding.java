/*
 * Binds AddEquipmentWifiActivity's back arrow, toolbar and connect button to the inflated layout.
 * Both clickable views are wired to onViewClicked through debouncing listeners. The source view
 * tree must contain all three ids, or the lookup throws in the constructor. unbind clears the
 * fields and listeners, and it works only once.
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

public class AddEquipmentWifiActivity_ViewBinding implements Unbinder {
  private AddEquipmentWifiActivity target;

  /**
   * These two fields keep the clickable views so unbind can detach their listeners after the
   * target fields are nulled.
   */
  private View viewIvBack;

  private View viewBtnConnect;

  @UiThread
  public AddEquipmentWifiActivity_ViewBinding(final AddEquipmentWifiActivity target, View source) {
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
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btnConnect' and method 'onViewClicked'");
    target.btnConnect = Utils.castView(view, R.id.btn_connect, "field 'btnConnect'", TextView.class);
    viewBtnConnect = view;
    // The debounce is shared among these listeners, so quick taps on back and then connect before
    // the main thread catches up deliver only the first.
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
    AddEquipmentWifiActivity target = this.target;
    // Throws on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbar = null;
    target.btnConnect = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnConnect.setOnClickListener(null);
    viewBtnConnect = null;
  }
}
