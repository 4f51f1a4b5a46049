/*
 * Connects SettingActivity's twelve annotated view fields to the views in its layout. It also
 * routes clicks on six of them (back, hardware update, software update, password, about, exit) to
 * onViewClicked through debouncing listeners. The constructor looks up each view by id and fails
 * at once if a view is missing or has the wrong type. It stores each clickable view in its own
 * field for later cleanup. unbind nulls every view field on the activity, removes the six click
 * listeners and drops its own references. It may run only once, because target is cleared at the
 * start and a second call throws IllegalStateException.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener, even though the activity's
   * field is cleared.
   */
  private View viewIvBack;

  private View viewFlHwUpdate;

  private View viewFlSwUpdate;

  private View viewFlResetPwd;

  private View viewRlAbout;

  private View viewTvExit;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and it appears in the exception message
    // if the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    // The switch gets no click listener here, because SettingActivity.onCreate attaches its own
    // checked-change listener.
    target.shPush = Utils.findRequiredViewAsType(source, R.id.sh_push, "field 'shPush'", Switch.class);
    // This marker gets no listener; only setProgressVisible changes it.
    target.ivHwNotice = Utils.findRequiredViewAsType(source, R.id.iv_hw_notice, "field 'ivHwNotice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_hw_update, "field 'flHwUpdate' and method 'onViewClicked'");
    target.flHwUpdate = Utils.castView(view, R.id.fl_hw_update, "field 'flHwUpdate'", FrameLayout.class);
    viewFlHwUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSwNotice = Utils.findRequiredViewAsType(source, R.id.iv_sw_notice, "field 'ivSwNotice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_sw_update, "field 'flSwUpdate' and method 'onViewClicked'");
    target.flSwUpdate = Utils.castView(view, R.id.fl_sw_update, "field 'flSwUpdate'", FrameLayout.class);
    viewFlSwUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSetPwd = Utils.findRequiredViewAsType(source, R.id.tv_set_pwd, "field 'tvSetPwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_reset_pwd, "field 'flResetPwd' and method 'onViewClicked'");
    target.flResetPwd = Utils.castView(view, R.id.fl_reset_pwd, "field 'flResetPwd'", FrameLayout.class);
    viewFlResetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onViewClicked'");
    target.rlAbout = Utils.castView(view, R.id.rl_about, "field 'rlAbout'", FrameLayout.class);
    viewRlAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", TextView.class);
    viewTvExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVersionCurrent = Utils.findRequiredViewAsType(source, R.id.tv_version_current, "field 'tvVersionCurrent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any use of these fields by the activity after this point would meet null.
    target.ivBack = null;
    target.toolbar = null;
    target.shPush = null;
    target.ivHwNotice = null;
    target.flHwUpdate = null;
    target.ivSwNotice = null;
    target.flSwUpdate = null;
    target.tvSetPwd = null;
    target.flResetPwd = null;
    target.rlAbout = null;
    target.tvExit = null;
    target.tvVersionCurrent = null;

    // Listeners are detached so the views no longer hold the activity through the click callbacks.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewFlHwUpdate.setOnClickListener(null);
    viewFlHwUpdate = null;
    viewFlSwUpdate.setOnClickListener(null);
    viewFlSwUpdate = null;
    viewFlResetPwd.setOnClickListener(null);
    viewFlResetPwd = null;
    viewRlAbout.setOnClickListener(null);
    viewRlAbout = null;
    viewTvExit.setOnClickListener(null);
    viewTvExit = null;
  }
}
