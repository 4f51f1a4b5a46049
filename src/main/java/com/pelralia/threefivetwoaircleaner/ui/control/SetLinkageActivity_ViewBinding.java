/*
 * Binds the views of a SetLinkageActivity to its fields from a root view and later clears them.
 * The constructor must run first. unbind may run only once per instance, and afterwards the
 * activity's view fields are null again.
 */
package com.pelralia.threefivetwoaircleaner.ui.control;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class SetLinkageActivity_ViewBinding implements Unbinder {
  private SetLinkageActivity target;

  @UiThread
  public SetLinkageActivity_ViewBinding(SetLinkageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view has a different
    // class, so a layout change fails at bind time rather than later.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetLinkageActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbar = null;
    target.swipeRefresh = null;
    target.llEmpty = null;
    target.recyclerView = null;
  }
}
