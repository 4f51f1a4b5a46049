/*
 * Wires the holder's title field to the tv_linkage_title view when constructed and clears it on
 * unbind, which may run only once because a second call throws IllegalStateException.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class LinkageUnselectedTitleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LinkageUnselectedTitleAdapter.ViewHolder target;

  @UiThread
  public LinkageUnselectedTitleAdapter$ViewHolder_ViewBinding(LinkageUnselectedTitleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout lacks this id or the view found is not a TextView.
    target.tvLinkageTitle = Utils.findRequiredViewAsType(source, R.id.tv_linkage_title, "field 'tvLinkageTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageUnselectedTitleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLinkageTitle = null;
  }
}
