/*
 * Binds and clears the four view fields of LinkageUnselectedContentAdapter.ViewHolder. The
 * constructor looks up iv_check, iv_device and tv_name with type checks and divider as any View,
 * and throws if a required one is absent. unbind nulls all four fields and may be called once
 * only.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class LinkageUnselectedContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LinkageUnselectedContentAdapter.ViewHolder target;

  @UiThread
  public LinkageUnselectedContentAdapter$ViewHolder_ViewBinding(LinkageUnselectedContentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageUnselectedContentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the null check and throws.
    this.target = null;

    target.ivCheck = null;
    target.ivDevice = null;
    target.tvName = null;
    target.divider = null;
  }
}
