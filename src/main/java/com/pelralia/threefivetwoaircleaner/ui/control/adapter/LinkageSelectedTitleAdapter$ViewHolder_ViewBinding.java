/*
 * Sets and clears the single TextView field of LinkageSelectedTitleAdapter.ViewHolder. The
 * constructor finds tv_linkage_title under source and throws if it is absent or not a TextView.
 * unbind nulls the field and throws on a second call.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class LinkageSelectedTitleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LinkageSelectedTitleAdapter.ViewHolder target;

  @UiThread
  public LinkageSelectedTitleAdapter$ViewHolder_ViewBinding(LinkageSelectedTitleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvLinkageTitle = Utils.findRequiredViewAsType(source, R.id.tv_linkage_title, "field 'tvLinkageTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageSelectedTitleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLinkageTitle = null;
  }
}
