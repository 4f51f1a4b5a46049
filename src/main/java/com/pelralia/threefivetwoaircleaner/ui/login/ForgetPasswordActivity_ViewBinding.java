/*
 * Connects the views of ForgetPasswordActivity's layout to its fields and click handler, and
 * undoes that on unbind. The constructor looks up each required view in source and casts it into
 * the target's field. For the four clickable views it also keeps a reference and sets a debouncing
 * listener that calls onViewClicked. unbind nulls the target fields and removes those listeners,
 * and it may run only once.
 */
package com.pelralia.threefivetwoaircleaner.ui.login;

import android.view.View;
import android.widget.EditText;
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
import com.pelralia.threefivetwoaircleaner.widget.VerifyCodeView;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ForgetPasswordActivity target;

  /**
   * Kept so that unbind can detach the click listener after the target's own field has been
   * nulled.
   */
  private View viewIvBack;

  private View viewPhoneArea;

  private View viewPhoneClearIcon;

  private View viewTvLogin;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.phone_area, "field 'phoneArea' and method 'onViewClicked'");
    target.phoneArea = Utils.castView(view, R.id.phone_area, "field 'phoneArea'", TextView.class);
    viewPhoneArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_clear_icon, "field 'phoneClearIcon' and method 'onViewClicked'");
    target.phoneClearIcon = Utils.castView(view, R.id.phone_clear_icon, "field 'phoneClearIcon'", ImageView.class);
    viewPhoneClearIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.vPwd = Utils.findRequiredViewAsType(source, R.id.v_pwd, "field 'vPwd'", VerifyCodeView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbar = null;
    target.phoneArea = null;
    target.phoneEdit = null;
    target.phoneClearIcon = null;
    target.vPwd = null;
    target.tvLogin = null;
    target.rlMain = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewPhoneArea.setOnClickListener(null);
    viewPhoneArea = null;
    viewPhoneClearIcon.setOnClickListener(null);
    viewPhoneClearIcon = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
  }
}
