/*
 * Wires EquipmentHardwareUpdateActivity's view fields to its inflated layout and routes clicks to
 * onViewClicked. For each of the five clickable ids, the constructor finds the view, casts it into
 * the activity's field, keeps the raw view in a private field and attaches a debouncing listener.
 * toolbar, tvVersion and tvNewVersion are only looked up. unbind reverses this by nulling the
 * activity's fields, detaching every listener and dropping the kept views, and it may be called
 * only once.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class EquipmentHardwareUpdateActivity_ViewBinding implements Unbinder {
  private EquipmentHardwareUpdateActivity target;

  /**
   * The five clickable views are held here so that unbind can remove their listeners even after
   * the activity's fields are nulled.
   */
  private View ivBackView;

  private View llCheckView;

  private View llLatestView;

  private View llNewVersionView;

  private View btnConfirmView;

  @UiThread
  public EquipmentHardwareUpdateActivity_ViewBinding(final EquipmentHardwareUpdateActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable lookup. The description string passed with it names both the field
    // and the method in the error thrown when the id is absent.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView fails with the given field name if the found view is not an ImageView.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous tap's re-enable has
    // run on the main thread, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_check, "field 'llCheck' and method 'onViewClicked'");
    target.llCheck = Utils.castView(view, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
    llCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_latest, "field 'llLatest' and method 'onViewClicked'");
    target.llLatest = Utils.castView(view, R.id.ll_latest, "field 'llLatest'", LinearLayout.class);
    llLatestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tvNewVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_new_version, "field 'llNewVersion' and method 'onViewClicked'");
    target.llNewVersion = Utils.castView(view, R.id.ll_new_version, "field 'llNewVersion'", LinearLayout.class);
    llNewVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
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
    EquipmentHardwareUpdateActivity target = this.target;
    // Throws on a second call, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbar = null;
    target.llCheck = null;
    target.tvVersion = null;
    target.llLatest = null;
    target.tvNewVersion = null;
    target.llNewVersion = null;
    target.btnConfirm = null;

    // Each listener captured target, so detaching them removes the last path from these views back
    // to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llCheckView.setOnClickListener(null);
    llCheckView = null;
    llLatestView.setOnClickListener(null);
    llLatestView = null;
    llNewVersionView.setOnClickListener(null);
    llNewVersionView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
