/*
 * Connects an X50UpperLevelFragment to its inflated layout. The constructor finds five required
 * TextViews by id and stores each one in the fragment's matching field. It also routes every tap
 * on them to the fragment's single onViewClicked handler through a debouncing listener. It keeps
 * its own reference to each view so that unbind can later detach those listeners. unbind works
 * only once: a second call throws, because the target has already been cleared.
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

public class X50UpperLevelFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value here marks the binding as already cleared.
   */
  private X50UpperLevelFragment target;

  /**
   * Kept apart from the fragment's fields so that unbind can still reach these views after it has
   * nulled those fields.
   */
  private View level5View;
  private View level4View;
  private View level3View;
  private View level2View;
  private View tvCancelView;

  @UiThread
  public X50UpperLevelFragment_ViewBinding(X50UpperLevelFragment target, View source) {
    this.target = target;

    View view;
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
    // Reads target and clears it before anything else, so a repeated call fails at once instead of
    // nulling the fields a second time.
    X50UpperLevelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.level5 = null;
    target.level4 = null;
    target.level3 = null;
    target.level2 = null;
    target.tvCancel = null;

    // Removing each listener drops the anonymous class's captured reference to the fragment, so
    // the views no longer hold the fragment.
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
