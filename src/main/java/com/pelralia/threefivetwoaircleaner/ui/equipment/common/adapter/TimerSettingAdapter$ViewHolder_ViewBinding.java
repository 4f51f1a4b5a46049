/*
 * Finds the six views of a TimerSettingAdapter row by id inside the given item view and assigns
 * them to the holder's fields; unbind clears those fields again. unbind must come after the
 * constructor and may run only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class TimerSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TimerSettingAdapter.ViewHolder target;

  @UiThread
  public TimerSettingAdapter$ViewHolder_ViewBinding(TimerSettingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the layout has no view with that id, or
    // if the view has a different type, so a layout mismatch shows up when the holder is created.
    target.tvOnTimerTitle = Utils.findRequiredViewAsType(source, R.id.tv_on_timer_title, "field 'tvOnTimerTitle'", TextView.class);
    target.tvRepeatTime = Utils.findRequiredViewAsType(source, R.id.tv_repeat_time, "field 'tvRepeatTime'", TextView.class);
    target.swOnOff = Utils.findRequiredViewAsType(source, R.id.sw_on_off, "field 'swOnOff'", Switch.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerSettingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.tvOnTimerTitle = null;
    target.tvRepeatTime = null;
    target.swOnOff = null;
    target.contentContainer = null;
    target.btnDelete = null;
    target.right = null;
  }
}
