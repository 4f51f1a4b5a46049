/*
 * Connects PhoneRegisterActivity to its layout. The constructor finds each required view in source
 * by id, casts it to the field's type and assigns it to the activity. For the eight clickable ids
 * it also keeps the view and attaches a debouncing listener that forwards to onViewClicked. unbind
 * reverses this once, clearing all twelve activity fields and detaching the eight listeners, and a
 * second call throws. The ids and types here must match the activity's @BindView and @OnClick
 * declarations.
 */
package com.pelralia.threefivetwoaircleaner.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.VerifyCodeView;

public class PhoneRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private PhoneRegisterActivity activity;

  /**
   * Each of these fields keeps a clickable view so unbind can still detach its listener after the
   * activity's field is nulled.
   */
  private View phoneAreaView;

  private View phoneEditView;

  private View phoneClearIconView;

  private View vPwdView;

  private View tvNextView;

  private View tvAccountLoginView;

  private View tvPolicyView;

  private View tvPrivacyView;

  @UiThread
  public PhoneRegisterActivity_ViewBinding(PhoneRegisterActivity target, View source) {
    this.activity = target;

    View view;
    // findRequiredViewAsType fails with the given description if the id is absent or the view has
    // another type, so a layout mismatch shows up at bind time rather than later as a null field.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.phone_area, "field 'phoneArea' and method 'onViewClicked'");
    target.phoneArea = Utils.castView(view, R.id.phone_area, "field 'phoneArea'", TextView.class);
    phoneAreaView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // phone_edit is wired for clicks even though onViewClicked has no case for it and takes no
    // action in default.
    view = Utils.findRequiredView(source, R.id.phone_edit, "field 'phoneEdit' and method 'onViewClicked'");
    target.phoneEdit = Utils.castView(view, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    phoneEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_clear_icon, "field 'phoneClearIcon' and method 'onViewClicked'");
    target.phoneClearIcon = Utils.castView(view, R.id.phone_clear_icon, "field 'phoneClearIcon'", ImageView.class);
    phoneClearIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // v_pwd is likewise routed to onViewClicked, where it falls to default and does nothing.
    view = Utils.findRequiredView(source, R.id.v_pwd, "field 'vPwd' and method 'onViewClicked'");
    target.vPwd = Utils.castView(view, R.id.v_pwd, "field 'vPwd'", VerifyCodeView.class);
    vPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_login, "field 'tvAccountLogin' and method 'onViewClicked'");
    target.tvAccountLogin = Utils.castView(view, R.id.tv_account_login, "field 'tvAccountLogin'", TextView.class);
    tvAccountLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvPolicyPrefix, rlMain and cbAgree are bound as fields only, with no click handling.
    target.tvPolicyPrefix = Utils.findRequiredViewAsType(source, R.id.tv_policy_prefix, "field 'tvPolicyPrefix'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_policy, "field 'tvPolicy' and method 'onViewClicked'");
    target.tvPolicy = Utils.castView(view, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    tvPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onViewClicked'");
    target.tvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", FrameLayout.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneRegisterActivity target = activity;
    // A second unbind finds activity already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.ivLogo = null;
    target.phoneArea = null;
    target.phoneEdit = null;
    target.phoneClearIcon = null;
    target.vPwd = null;
    target.tvNext = null;
    target.tvAccountLogin = null;
    target.tvPolicyPrefix = null;
    target.tvPolicy = null;
    target.tvPrivacy = null;
    target.rlMain = null;
    target.cbAgree = null;

    // Detaching removes the anonymous forwarders, which hold a reference to the activity, from the
    // views.
    phoneAreaView.setOnClickListener(null);
    phoneAreaView = null;
    phoneEditView.setOnClickListener(null);
    phoneEditView = null;
    phoneClearIconView.setOnClickListener(null);
    phoneClearIconView = null;
    vPwdView.setOnClickListener(null);
    vPwdView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvAccountLoginView.setOnClickListener(null);
    tvAccountLoginView = null;
    tvPolicyView.setOnClickListener(null);
    tvPolicyView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
  }
}
