/*
 * Wires BindEmailActivity's views for ButterKnife. The constructor fills the activity's seven view
 * fields from the given root and routes clicks on the back icon and the login button to
 * onViewClicked. unbind clears those fields and listeners, and it can run only once. Only the two
 * clickable views are kept in private fields, because unbind needs them to remove their listeners.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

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
import com.pelralia.threefivetwoaircleaner.widget.ValueEditText;

public class BindEmailActivity_ViewBinding implements Unbinder {
    private BindEmailActivity target;

    private View ivBackView;
    private View tvLoginView;

    @UiThread
    public BindEmailActivity_ViewBinding(final BindEmailActivity target, View source) {
        this.target = target;

        // A missing id, or a view of another type, makes the lookup throw, with the description
        // string in the message.
        target.ivBack = Utils.castView(
                Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'"),
                R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = target.ivBack;
        // Clicks go through ButterKnife's debouncing listener, which drops rapid repeat taps.
        ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        // The field type is the app's ValueEditText, so the view under vt_email must be of that
        // class or the lookup throws.
        target.vtEmail = Utils.findRequiredViewAsType(source, R.id.vt_email, "field 'vtEmail'", ValueEditText.class);
        target.pwdErrorInfo = Utils.findRequiredViewAsType(source, R.id.pwd_error_info, "field 'pwdErrorInfo'", TextView.class);
        target.tvLogin = Utils.castView(
                Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'"),
                R.id.tv_login, "field 'tvLogin'", TextView.class);
        tvLoginView = target.tvLogin;
        tvLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llBound = Utils.findRequiredViewAsType(source, R.id.ll_bound, "field 'llBound'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindEmailActivity target = this.target;
        // target also serves as the bound flag: it is nulled first, so a second unbind throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ivBack = null;
        target.toolbar = null;
        target.etEmail = null;
        target.vtEmail = null;
        target.pwdErrorInfo = null;
        target.tvLogin = null;
        target.llBound = null;

        // Removing the listeners stops the views from calling into a torn-down activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
    }
}
