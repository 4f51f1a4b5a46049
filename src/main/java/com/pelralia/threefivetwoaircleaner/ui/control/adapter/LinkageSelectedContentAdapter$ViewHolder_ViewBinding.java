/*
 * Fills the four view fields of LinkageSelectedContentAdapter.ViewHolder from an inflated row and
 * later clears them. The constructor resolves each id under source and throws at once if a view is
 * absent or, for the typed lookups, of the wrong class. unbind can run only once per binding.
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

public class LinkageSelectedContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LinkageSelectedContentAdapter.ViewHolder target;

  @UiThread
  public LinkageSelectedContentAdapter$ViewHolder_ViewBinding(LinkageSelectedContentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // divider is looked up as a plain View, so any view class with this id is accepted.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageSelectedContentAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheck = null;
    target.ivDevice = null;
    target.tvName = null;
    target.divider = null;
  }
}
