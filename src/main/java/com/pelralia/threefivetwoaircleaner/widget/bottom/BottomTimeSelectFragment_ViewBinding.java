/*
 * Binds BottomTimeSelectFragment's hour and minute wheels and its confirm text (tv_cancel) to the
 * fragment's fields, and sends a tap on that text to the fragment's onViewClicked. unbind nulls
 * the fields, detaches the click listener and may be called only once.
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
import com.pelralia.threefivetwoaircleaner.widget.wheelview.WheelView;

public class BottomTimeSelectFragment_ViewBinding implements Unbinder {
  private BottomTimeSelectFragment target;

  private View tvCancelView;

  @UiThread
  public BottomTimeSelectFragment_ViewBinding(BottomTimeSelectFragment target, View source) {
    this.target = target;

    View view;
    target.wvHour = Utils.findRequiredViewAsType(source, R.id.wv_hour, "field 'wvHour'", WheelView.class);
    target.wvMinute = Utils.findRequiredViewAsType(source, R.id.wv_minute, "field 'wvMinute'", WheelView.class);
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
    BottomTimeSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvHour = null;
    target.wvMinute = null;
    target.tvCancel = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
