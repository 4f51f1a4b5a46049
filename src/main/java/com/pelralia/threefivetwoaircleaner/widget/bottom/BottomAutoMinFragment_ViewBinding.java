/*
 * Finds the wheel and the cancel text in the inflated layout and assigns them to the fragment's
 * fields. It fails with a message naming the field if a view is missing or of another type. unbind
 * nulls the fields again and may be called only once.
 */
package com.pelralia.threefivetwoaircleaner.widget.bottom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.wheelview.WheelView;

public class BottomAutoMinFragment_ViewBinding implements Unbinder {
  private BottomAutoMinFragment target;

  @UiThread
  public BottomAutoMinFragment_ViewBinding(BottomAutoMinFragment target, View source) {
    this.target = target;

    target.wvHour = Utils.findRequiredViewAsType(source, R.id.wv_hour, "field 'wvHour'", WheelView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomAutoMinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvHour = null;
    target.tvCancel = null;
  }
}
