/*
 * Attaches X83UpperLevelFragment to its layout. It finds the five level TextViews (6 down to 2)
 * and the cancel TextView, and stores each one in the fragment's matching field. Each one gets a
 * debounced click listener that calls the fragment's onViewClicked. The binding keeps its own
 * references to those views, so unbind can detach the listeners after clearing the fragment's
 * fields. unbind works once; a second call throws IllegalStateException.
 */
package com.pelralia.threefivetwoaircleaner.widget.bottom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class X83UpperLevelFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is null after unbind, which is how a repeated call is caught.
   */
  private X83UpperLevelFragment target;

  /**
   * Held apart from the fragment's fields so the listeners can still be removed after those fields
   * are nulled.
   */
  private View level6View;
  private View level5View;
  private View level4View;
  private View level3View;
  private View level2View;
  private View tvCancelView;

  @UiThread
  public X83UpperLevelFragment_ViewBinding(X83UpperLevelFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.level_6, "field 'level6' and method 'onViewClicked'");
    target.level6 = Utils.castView(view, R.id.level_6, "field 'level6'", TextView.class);
    level6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view itself, so onViewClicked can switch on its id to choose the
        // level.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_5, "field 'level5' and method 'onViewClicked'");
    target.level5 = Utils.castView(view, R.id.level_5, "field 'level5'", TextView.class);
    level5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_4, "field 'level4' and method 'onViewClicked'");
    target.level4 = Utils.castView(view, R.id.level_4, "field 'level4'", TextView.class);
    level4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_3, "field 'level3' and method 'onViewClicked'");
    target.level3 = Utils.castView(view, R.id.level_3, "field 'level3'", TextView.class);
    level3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_2, "field 'level2' and method 'onViewClicked'");
    target.level2 = Utils.castView(view, R.id.level_2, "field 'level2'", TextView.class);
    level2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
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
    // Because target is cleared first, an exception later in unbind still leaves the binding
    // marked as cleared.
    X83UpperLevelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.level6 = null;
    target.level5 = null;
    target.level4 = null;
    target.level3 = null;
    target.level2 = null;
    target.tvCancel = null;

    // Removing each listener drops the captured fragment reference, so the views no longer keep
    // the fragment alive.
    level6View.setOnClickListener(null);
    level6View = null;
    level5View.setOnClickListener(null);
    level5View = null;
    level4View.setOnClickListener(null);
    level4View = null;
    level3View.setOnClickListener(null);
    level3View = null;
    level2View.setOnClickListener(null);
    level2View = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
