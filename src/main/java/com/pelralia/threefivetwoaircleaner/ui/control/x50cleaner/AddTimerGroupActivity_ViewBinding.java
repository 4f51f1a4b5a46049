/*
 * Binds AddTimerGroupActivity's annotated fields to views in a given root by id and sends taps on
 * five of them to onViewClicked. The constructor looks up each view, checks its type, stores it on
 * the target, and for clickable views also keeps the view locally and attaches a debouncing
 * listener. unbind reverses this: it clears every target field and detaches those five listeners.
 * An instance binds exactly once and may be unbound exactly once.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class AddTimerGroupActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private AddTimerGroupActivity target;

  /**
   * The clickable views are kept here, apart from the target's fields, so unbind can detach their
   * listeners after those fields are nulled.
   */
  private View viewIvBack;

  private View viewIvAdd;

  private View viewFlRepeatLayout;

  private View viewFlStartLayout;

  private View viewFlEndLayout;

  /**
   * Must run on the UI thread. A missing id makes findRequiredView throw, and a view of the wrong
   * class makes castView throw, so a layout change shows up here at once.
   */
  @UiThread
  public AddTimerGroupActivity_ViewBinding(final AddTimerGroupActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the current one
    // has been handled, so a double tap cannot trigger the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    // The iv_add view is cast to TextView because the ivAdd field is declared as TextView. The
    // layout must provide a TextView or subclass under that id.
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", TextView.class);
    viewIvAdd = view;
    // A tap on this view reaches onViewClicked, which saves the group.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.tvRepeatTitle = Utils.findRequiredViewAsType(source, R.id.tv_repeat_title, "field 'tvRepeatTitle'", TextView.class);
    target.tvRepeatContent = Utils.findRequiredViewAsType(source, R.id.tv_repeat_content, "field 'tvRepeatContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_repeat_layout, "field 'flRepeatLayout' and method 'onViewClicked'");
    target.flRepeatLayout = Utils.castView(view, R.id.fl_repeat_layout, "field 'flRepeatLayout'", FrameLayout.class);
    viewFlRepeatLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStartTitle = Utils.findRequiredViewAsType(source, R.id.tv_start_title, "field 'tvStartTitle'", TextView.class);
    target.tvStartContent = Utils.findRequiredViewAsType(source, R.id.tv_start_content, "field 'tvStartContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_start_layout, "field 'flStartLayout' and method 'onViewClicked'");
    target.flStartLayout = Utils.castView(view, R.id.fl_start_layout, "field 'flStartLayout'", FrameLayout.class);
    viewFlStartLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEndTitle = Utils.findRequiredViewAsType(source, R.id.tv_end_title, "field 'tvEndTitle'", TextView.class);
    target.tvEndContent = Utils.findRequiredViewAsType(source, R.id.tv_end_content, "field 'tvEndContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_end_layout, "field 'flEndLayout' and method 'onViewClicked'");
    target.flEndLayout = Utils.castView(view, R.id.fl_end_layout, "field 'flEndLayout'", FrameLayout.class);
    viewFlEndLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.switchOfStartingUp = Utils.findRequiredViewAsType(source, R.id.switch_of_starting_up, "field 'switchOfStartingUp'", Switch.class);
    target.tvStartingUpTime = Utils.findRequiredViewAsType(source, R.id.tv_starting_up_time, "field 'tvStartingUpTime'", TextView.class);
    target.startingUpTimeSettingContainer = Utils.findRequiredViewAsType(source, R.id.starting_up_time_setting_container, "field 'startingUpTimeSettingContainer'", LinearLayout.class);
    target.switchOfPowerOff = Utils.findRequiredViewAsType(source, R.id.switch_of_power_off, "field 'switchOfPowerOff'", Switch.class);
    target.tvPowerOffTime = Utils.findRequiredViewAsType(source, R.id.tv_power_off_time, "field 'tvPowerOffTime'", TextView.class);
    target.powerOffTimeSettingContainer = Utils.findRequiredViewAsType(source, R.id.power_off_time_setting_container, "field 'powerOffTimeSettingContainer'", LinearLayout.class);
    target.tvRepeatTime = Utils.findRequiredViewAsType(source, R.id.tv_repeat_time, "field 'tvRepeatTime'", TextView.class);
    target.repeatSettingContainer = Utils.findRequiredViewAsType(source, R.id.repeat_setting_container, "field 'repeatSettingContainer'", LinearLayout.class);
    // btnSave is only looked up; no click listener is attached to it here.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  /**
   * Subclasses that override this must call it, or the target keeps its view references and
   * listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddTimerGroupActivity target = this.target;
    // A second call fails fast instead of dereferencing the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivAdd = null;
    target.toolbar = null;
    target.tvRepeatTitle = null;
    target.tvRepeatContent = null;
    target.flRepeatLayout = null;
    target.tvStartTitle = null;
    target.tvStartContent = null;
    target.flStartLayout = null;
    target.tvEndTitle = null;
    target.tvEndContent = null;
    target.flEndLayout = null;
    target.switchOfStartingUp = null;
    target.tvStartingUpTime = null;
    target.startingUpTimeSettingContainer = null;
    target.switchOfPowerOff = null;
    target.tvPowerOffTime = null;
    target.powerOffTimeSettingContainer = null;
    target.tvRepeatTime = null;
    target.repeatSettingContainer = null;
    target.btnSave = null;

    // Removing each listener drops the anonymous class's reference to the target, so the views no
    // longer hold the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewFlRepeatLayout.setOnClickListener(null);
    viewFlRepeatLayout = null;
    viewFlStartLayout.setOnClickListener(null);
    viewFlStartLayout = null;
    viewFlEndLayout.setOnClickListener(null);
    viewFlEndLayout = null;
  }
}
