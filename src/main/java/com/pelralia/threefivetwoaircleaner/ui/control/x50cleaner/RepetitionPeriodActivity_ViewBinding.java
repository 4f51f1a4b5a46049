/*
 * Connects RepetitionPeriodActivity's five view fields to views under the given root, and sends
 * taps on the back icon to onViewClicked, which saves the selection and closes the screen. The
 * back icon's view is kept in ivBackView so unbind can detach its listener. Unbind clears every
 * field and can run only once.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class RepetitionPeriodActivity_ViewBinding implements Unbinder {
  private RepetitionPeriodActivity target;

  private View ivBackView;

  @UiThread
  public RepetitionPeriodActivity_ViewBinding(final RepetitionPeriodActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the ivBack field and the click binding. The description string is
    // what the error message shows if the view is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // A debouncing listener merges rapid repeat taps, so a double tap does not start two saves and
    // finishes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepetitionPeriodActivity target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivAdd = null;
    target.toolbar = null;
    target.recyclerView = null;

    // The click listener is detached and the view reference dropped, so the icon no longer calls
    // back into the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
