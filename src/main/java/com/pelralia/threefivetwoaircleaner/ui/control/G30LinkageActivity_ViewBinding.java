/*
 * Butter Knife binder for G30LinkageActivity. The constructor finds each required view by id under
 * the given root and assigns it to the matching activity field; a missing view or a view of the
 * wrong type fails there. unbind nulls those fields and the stored target.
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

public class G30LinkageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; that null state is what the guard in unbind
   * checks.
   */
  private G30LinkageActivity target;

  @UiThread
  public G30LinkageActivity_ViewBinding(G30LinkageActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.rvShares = Utils.findRequiredViewAsType(source, R.id.rv_shares, "field 'rvShares'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    G30LinkageActivity target = this.target;
    // Makes unbind one-shot: a second call throws. The target reference is dropped before the
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbar = null;
    target.rvShares = null;
    target.swipeRefresh = null;
    target.llEmpty = null;
  }
}
