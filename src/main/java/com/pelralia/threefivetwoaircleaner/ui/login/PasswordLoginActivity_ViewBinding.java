/*
 * Connects a PasswordLoginActivity to its inflated views. The constructor finds each view by id,
 * casts it and assigns it to the matching activity field, and gives nine clickable views debounced
 * listeners that all forward to onViewClicked. It also installs a focus listener on the source
 * view itself that forwards to onFocusChange. The view references kept in fields exist so unbind
 * can later detach those listeners. unbind may be called at most once, and afterwards the
 * activity's bound fields are null.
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
import com.pelralia.threefivetwoaircleaner.widget.PwdView;

public class PasswordLoginActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind; null means the bindings were already released.
     */
    private PasswordLoginActivity target;

    /**
     * Each one is held only so unbind can remove the listener installed on that view.
     */
    private View viewPhoneArea;
    private View viewPhoneClearIcon;
    private View viewLogin;
    private View viewPwdForget;
    private View viewRegister;
    private View viewWechatLogin;
    private View viewWeiboLogin;
    private View viewPrivacy;
    private View viewPolicy;
    private View viewSource;

    /**
     * Runs on the UI thread. The description passed with each lookup goes into the exception
     * ButterKnife throws when a required view is missing or has the wrong type, so a layout
     * lacking any of these ids fails here rather than later with a null field.
     */
    @UiThread
    public PasswordLoginActivity_ViewBinding(final PasswordLoginActivity target, View source) {
        this.target = target;

        View view;
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        // For views that are both fields and click targets, the view is found once, cast for the
        // field and kept untyped for listener removal.
        view = Utils.findRequiredView(source, R.id.phone_area, "field 'phoneArea' and method 'onViewClicked'");
        target.phoneArea = Utils.castView(view, R.id.phone_area, "field 'phoneArea'", TextView.class);
        viewPhoneArea = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // on login leads to a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views that are only fields get one typed lookup and no listener.
        target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.phone_clear_icon, "field 'phoneClearIcon' and method 'onViewClicked'");
        target.phoneClearIcon = Utils.castView(view, R.id.phone_clear_icon, "field 'phoneClearIcon'", ImageView.class);
        viewPhoneClearIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vPwd = Utils.findRequiredViewAsType(source, R.id.v_pwd, "field 'vPwd'", PwdView.class);
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pwd_forget, "field 'tvPwdForget' and method 'onViewClicked'");
        target.tvPwdForget = Utils.castView(view, R.id.tv_pwd_forget, "field 'tvPwdForget'", TextView.class);
        viewPwdForget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
        target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wechat_login, "field 'tvWechatLogin' and method 'onViewClicked'");
        target.tvWechatLogin = Utils.castView(view, R.id.tv_wechat_login, "field 'tvWechatLogin'", TextView.class);
        viewWechatLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_weibo_login, "field 'tvWeiboLogin' and method 'onViewClicked'");
        target.tvWeiboLogin = Utils.castView(view, R.id.tv_weibo_login, "field 'tvWeiboLogin'", TextView.class);
        viewWeiboLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onViewClicked'");
        target.tvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        viewPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_policy, "field 'tvPolicy' and method 'onViewClicked'");
        target.tvPolicy = Utils.castView(view, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
        viewPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", FrameLayout.class);
        target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
        // The focus listener goes on the source view passed in, not on any child found by id;
        // viewSource keeps it for unbind.
        view = source;
        viewSource = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });
    }

    /**
     * Clears the target reference first, so a second call throws instead of touching released
     * views. It then nulls every bound field on the activity so the activity no longer holds the
     * views, and detaches each listener installed above.
     */
    @Override
    @CallSuper
    public void unbind() {
        PasswordLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.phoneArea = null;
        target.phoneEdit = null;
        target.phoneClearIcon = null;
        target.vPwd = null;
        target.tvLogin = null;
        target.tvPwdForget = null;
        target.tvRegister = null;
        target.tvWechatLogin = null;
        target.tvWeiboLogin = null;
        target.tvPrivacy = null;
        target.tvPolicy = null;
        target.rlMain = null;
        target.cbAgree = null;

        // Every saved view is non-null here, because the constructor would have thrown before
        // completing if any lookup had failed.
        viewPhoneArea.setOnClickListener(null);
        viewPhoneArea = null;
        viewPhoneClearIcon.setOnClickListener(null);
        viewPhoneClearIcon = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewPwdForget.setOnClickListener(null);
        viewPwdForget = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
        viewWechatLogin.setOnClickListener(null);
        viewWechatLogin = null;
        viewWeiboLogin.setOnClickListener(null);
        viewWeiboLogin = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
        viewPolicy.setOnClickListener(null);
        viewPolicy = null;
        // The focus listener is removed from the same source view it was set on.
        viewSource.setOnFocusChangeListener(null);
        viewSource = null;
    }
}
