/*
 * Connects a SetPasswordActivity to its inflated layout. The constructor finds five views in
 * source and stores each in a field of the activity. It wires both the login text and the
 * account-login text to the activity's onViewClicked through debouncing listeners, which ignore
 * rapid repeat taps. Those two views are also kept here so that unbind can detach their listeners.
 * The constructor must run on the UI thread with the layout inflated, and unbind can succeed only
 * once.
 */
package com.pelralia.threefivetwoaircleaner.ui.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.PwdView;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; unbind sets it to null so that a later call can detect that cleanup
   * already happened.
   */
  private SetPasswordActivity target;

  private View viewTvLogin;

  private View viewTvAccountLogin;

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.vPwd = Utils.findRequiredViewAsType(source, R.id.v_pwd, "field 'vPwd'", PwdView.class);
    // If tv_login is missing, findRequiredView throws with this description; castView also throws
    // if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_login, "field 'tvAccountLogin' and method 'onViewClicked'");
    target.tvAccountLogin = Utils.castView(view, R.id.tv_account_login, "field 'tvAccountLogin'", TextView.class);
    viewTvAccountLogin = view;
    // Same target method as the login listener; SetPasswordActivity switches on the view id to
    // tell the two apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordActivity target = this.target;
    // A repeated unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.vPwd = null;
    target.tvLogin = null;
    target.tvAccountLogin = null;
    target.rlMain = null;

    // The listeners are cleared because the anonymous classes capture target and would otherwise
    // keep the activity reachable from these views.
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvAccountLogin.setOnClickListener(null);
    viewTvAccountLogin = null;
  }
}
