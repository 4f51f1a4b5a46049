/*
 * Connects VerifyPreviewActivity's fields and its onViewClicked handler to views in a source view.
 * The constructor looks up each required view by id, casts it, stores it on the target, and
 * attaches debouncing click listeners to back and login. unbind reverses this by clearing the
 * fields and both listeners; a second call finds target null and throws IllegalStateException.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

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

public class VerifyPreviewActivity_ViewBinding implements Unbinder {
  private VerifyPreviewActivity target;

  private View ivBackView;

  private View tvLoginView;

  @UiThread
  public VerifyPreviewActivity_ViewBinding(final VerifyPreviewActivity target, View source) {
    this.target = target;

    View view;
    // The description text is used in the error raised when a required view is absent.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.vPwd = Utils.findRequiredViewAsType(source, R.id.v_pwd, "field 'vPwd'", PwdView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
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
    VerifyPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbar = null;
    target.vPwd = null;
    target.tvLogin = null;

    // The two clickable views have their own fields so their listeners can still be removed after
    // the target's fields are nulled.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
