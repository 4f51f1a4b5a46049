/*
 * Fills the three TextView fields of a HardwareUpdateAdapter.ViewHolder with views found by id in
 * its item view, and clears them again on unbind.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class HardwareUpdateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HardwareUpdateAdapter.ViewHolder target;

  @UiThread
  public HardwareUpdateAdapter$ViewHolder_ViewBinding(HardwareUpdateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to TextView; the description string names the
    // field in the exception thrown when the view is missing.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_version_info, "field 'tvVersionInfo'", TextView.class);
    target.tvUpdateStatus = Utils.findRequiredViewAsType(source, R.id.tv_update_status, "field 'tvUpdateStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HardwareUpdateAdapter.ViewHolder target = this.target;
    // The first unbind clears target, so a second call always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvVersionInfo = null;
    target.tvUpdateStatus = null;
  }
}
