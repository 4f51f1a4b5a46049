/*
 * Wires AboutActivity's views for ButterKnife. The constructor looks up each annotated view in the
 * given root, stores it in the activity's field and sends clicks on the four clickable views to
 * onViewClicked, and unbind reverses this. The private view fields keep the clickable views so
 * that unbind can detach their listeners after the activity's fields are cleared.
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

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the bindings as cleared.
     */
    private AboutActivity target;

    private View ivBackView;
    private View flWechatView;
    private View flWeiboView;
    private View rlUrlView;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout, and castView throws if the
        // view is not an ImageView. The description string names the field in that error message.
        target.ivBack = Utils.castView(
                Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'"),
                R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = target.ivBack;
        // ButterKnife's DebouncingOnClickListener guards against rapid repeat taps before it hands
        // the click to the activity.
        ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler need only a typed lookup.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.flWechat = Utils.castView(
                Utils.findRequiredView(source, R.id.fl_wechat, "field 'flWechat' and method 'onViewClicked'"),
                R.id.fl_wechat, "field 'flWechat'", FrameLayout.class);
        flWechatView = target.flWechat;
        flWechatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.flWeibo = Utils.castView(
                Utils.findRequiredView(source, R.id.fl_weibo, "field 'flWeibo' and method 'onViewClicked'"),
                R.id.fl_weibo, "field 'flWeibo'", FrameLayout.class);
        flWeiboView = target.flWeibo;
        flWeiboView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlUrl = Utils.castView(
                Utils.findRequiredView(source, R.id.rl_url, "field 'rlUrl' and method 'onViewClicked'"),
                R.id.rl_url, "field 'rlUrl'", FrameLayout.class);
        rlUrlView = target.rlUrl;
        rlUrlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // The first call nulls target before doing anything else, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ivBack = null;
        target.toolbar = null;
        target.tvVersion = null;
        target.flWechat = null;
        target.flWeibo = null;
        target.rlUrl = null;

        // The listeners are removed so the views no longer call into the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        flWechatView.setOnClickListener(null);
        flWechatView = null;
        flWeiboView.setOnClickListener(null);
        flWeiboView = null;
        rlUrlView.setOnClickListener(null);
        rlUrlView = null;
    }
}
