/*
 * Connects the bound fields and click handlers of G30MainActivity to views found under a source
 * view, and undoes that in unbind. The constructor looks up each required view, failing with the
 * quoted field description if one is missing or has the wrong type. It keeps the four clickable
 * views and routes their debounced clicks to onViewClicked. unbind clears the target's fields and
 * the listeners, and may run only once.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.g30fan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.VerticalSlidingPaneLayout2;
import com.pelralia.threefivetwoaircleaner.widget.newfan.G30CirclePanel;
import com.pelralia.threefivetwoaircleaner.widget.newfan.G30ControlPanel;
import com.pelralia.threefivetwoaircleaner.widget.newfan.G30ParameterPanel;

public class G30MainActivity_ViewBinding implements Unbinder {
    private G30MainActivity target;

    private View viewIvBack;
    private View viewIvShare;
    private View viewTvLocate;
    private View viewIvSetting;

    @UiThread
    public G30MainActivity_ViewBinding(final G30MainActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup casts to the declared field type; a missing id or wrong type fails here with
        // the quoted name.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mVMcuNotice = Utils.findRequiredView(source, R.id.v_mcu_notice, "field 'mVMcuNotice'");
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
        target.mControlPanel = Utils.findRequiredViewAsType(source, R.id.control_panel, "field 'mControlPanel'", G30ControlPanel.class);
        // tv_locate is both a bound field and a click source, so it is fetched once, cast for the
        // field and stored for listener removal.
        view = Utils.findRequiredView(source, R.id.tv_locate, "field 'mTvLocate' and method 'onViewClicked'");
        target.mTvLocate = Utils.castView(view, R.id.tv_locate, "field 'mTvLocate'", TextView.class);
        viewTvLocate = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so one tap triggers one
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvPm25 = Utils.findRequiredViewAsType(source, R.id.tv_pm25, "field 'mTvPm25'", TextView.class);
        target.mIvPtcArrow = Utils.findRequiredViewAsType(source, R.id.iv_ptc_arrow, "field 'mIvPtcArrow'", ImageView.class);
        target.mIvCleanModeArrow = Utils.findRequiredViewAsType(source, R.id.iv_clean_mode_arrow, "field 'mIvCleanModeArrow'", ImageView.class);
        target.mCirclePanel = Utils.findRequiredViewAsType(source, R.id.circle_panel, "field 'mCirclePanel'", G30CirclePanel.class);
        target.mIvRotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'mIvRotate'", ImageView.class);
        target.mParameterPanel = Utils.findRequiredViewAsType(source, R.id.parameter_panel, "field 'mParameterPanel'", G30ParameterPanel.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
        target.mPlVerticalSliding = Utils.findRequiredViewAsType(source, R.id.pl_vertical_sliding, "field 'mPlVerticalSliding'", VerticalSlidingPaneLayout2.class);
        target.mRlG30Main = Utils.findRequiredViewAsType(source, R.id.rl_g30_main, "field 'mRlG30Main'", RelativeLayout.class);
        // Back, share and setting are clickable only and have no field on the target.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
        viewIvShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
        viewIvSetting = view;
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
        G30MainActivity target = this.target;
        // A second unbind fails fast, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping target first ensures any later call fails the check above.
        this.target = null;

        target.mTvTitle = null;
        target.mVMcuNotice = null;
        target.mToolbar = null;
        target.mControlPanel = null;
        target.mTvLocate = null;
        target.mTvPm25 = null;
        target.mIvPtcArrow = null;
        target.mIvCleanModeArrow = null;
        target.mCirclePanel = null;
        target.mIvRotate = null;
        target.mParameterPanel = null;
        target.mRlContent = null;
        target.mLlContent = null;
        target.mPlVerticalSliding = null;
        target.mRlG30Main = null;

        // Removing listeners stops any later click from reaching the destroyed activity, and the
        // stored views are released.
        viewTvLocate.setOnClickListener(null);
        viewTvLocate = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvShare.setOnClickListener(null);
        viewIvShare = null;
        viewIvSetting.setOnClickListener(null);
        viewIvSetting = null;
    }
}
