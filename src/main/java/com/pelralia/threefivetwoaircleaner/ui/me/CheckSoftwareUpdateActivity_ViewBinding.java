/*
 * Generated ButterKnife binding for CheckSoftwareUpdateActivity: it fills the activity's view
 * fields from the inflated layout and routes the back button's debounced clicks to onViewClicked.
 * Every lookup is required, so a missing id fails at bind time rather than later. unbind reverses
 * this by clearing the fields and the listener, and it may run only once.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.view.View;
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

public class CheckSoftwareUpdateActivity_ViewBinding implements Unbinder {
  private CheckSoftwareUpdateActivity target;

  /**
   * The back view is kept here so that unbind can remove its click listener even after the
   * activity's fields are nulled.
   */
  private View viewIvBack;

  @UiThread
  public CheckSoftwareUpdateActivity_ViewBinding(final CheckSoftwareUpdateActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops rapid repeat clicks, so onViewClicked runs once for a burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.llCheck = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.llLatest = Utils.findRequiredViewAsType(source, R.id.ll_latest, "field 'llLatest'", LinearLayout.class);
    target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tvNewVersion'", TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    target.llNewVersion = Utils.findRequiredViewAsType(source, R.id.ll_new_version, "field 'llNewVersion'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckSoftwareUpdateActivity target = this.target;
    // A second unbind throws, because target was already set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbar = null;
    target.llCheck = null;
    target.tvVersion = null;
    target.llLatest = null;
    target.tvNewVersion = null;
    target.tvUpdate = null;
    target.llNewVersion = null;

    // The listener is removed so the view no longer holds a reference back to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
