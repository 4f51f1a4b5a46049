/*
 * Binds X83TimingFragment's six TextViews (five timer options and a cancel button) to their views
 * in the inflated layout, storing each one in the fragment's matching field. All six use the same
 * debounced click path, which calls the fragment's onViewClicked with the tapped view; that
 * handler then picks the timer index by id. unbind reverses this once: it nulls the fragment's
 * fields, detaches every click listener, and throws if called again.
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

public class X83TimingFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value afterwards is how a second unbind is detected.
   */
  private X83TimingFragment target;

  /**
   * Private copies of the bound views, needed because unbind clears the fragment's own fields
   * before it detaches the listeners.
   */
  private View tvTiming8hView;
  private View tvTiming5hView;
  private View tvTiming3hView;
  private View tvTiming2hView;
  private View tvTiming1hView;
  private View tvCancelView;

  @UiThread
  public X83TimingFragment_ViewBinding(X83TimingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_timing_8h, "field 'tvTiming8h' and method 'onViewClicked'");
    target.tvTiming8h = Utils.castView(view, R.id.tv_timing_8h, "field 'tvTiming8h'", TextView.class);
    tvTiming8hView = view;
    // The debouncing wrapper drops a tap that arrives before the previous one has been handled.
    // This keeps a fast double tap from reporting the selection twice and dismissing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_timing_5h, "field 'tvTiming5h' and method 'onViewClicked'");
    target.tvTiming5h = Utils.castView(view, R.id.tv_timing_5h, "field 'tvTiming5h'", TextView.class);
    tvTiming5hView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_timing_3h, "field 'tvTiming3h' and method 'onViewClicked'");
    target.tvTiming3h = Utils.castView(view, R.id.tv_timing_3h, "field 'tvTiming3h'", TextView.class);
    tvTiming3hView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_timing_2h, "field 'tvTiming2h' and method 'onViewClicked'");
    target.tvTiming2h = Utils.castView(view, R.id.tv_timing_2h, "field 'tvTiming2h'", TextView.class);
    tvTiming2hView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_timing_1h, "field 'tvTiming1h' and method 'onViewClicked'");
    target.tvTiming1h = Utils.castView(view, R.id.tv_timing_1h, "field 'tvTiming1h'", TextView.class);
    tvTiming1hView = view;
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
    X83TimingFragment target = this.target;
    // Checked before anything else, so a second call fails at once without touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTiming8h = null;
    target.tvTiming5h = null;
    target.tvTiming3h = null;
    target.tvTiming2h = null;
    target.tvTiming1h = null;
    target.tvCancel = null;

    // Detaching each listener releases the anonymous class's captured reference to the fragment.
    tvTiming8hView.setOnClickListener(null);
    tvTiming8hView = null;
    tvTiming5hView.setOnClickListener(null);
    tvTiming5hView = null;
    tvTiming3hView.setOnClickListener(null);
    tvTiming3hView = null;
    tvTiming2hView.setOnClickListener(null);
    tvTiming2hView = null;
    tvTiming1hView.setOnClickListener(null);
    tvTiming1hView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
