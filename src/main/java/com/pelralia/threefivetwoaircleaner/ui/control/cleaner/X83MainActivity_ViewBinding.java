/*
 * Sets X83MainActivity's annotated view fields from a layout and sends taps on the back, setting,
 * locate and share icons to onViewClicked. The constructor looks up every id in source and keeps
 * each clickable view so unbind can detach its listener later. unbind undoes all of this exactly
 * once: it clears the target, nulls every field and removes the four listeners.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.cleaner;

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
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerCirclePanel;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerControlPanel;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerParameterPanel;
import com.pelralia.threefivetwoaircleaner.widget.VerticalSlidingPaneLayout2;
import com.pelralia.threefivetwoaircleaner.widget.chart.BarCurveView;

public class X83MainActivity_ViewBinding implements Unbinder {
    /**
     * Not null from construction until unbind; unbind uses null to mark that the bindings were
     * already cleared.
     */
    private X83MainActivity target;

    /**
     * Kept only so unbind can remove the click listeners attached in the constructor.
     */
    private View viewBack;
    private View viewShare;
    private View viewLocate;
    private View viewSetting;

    @UiThread
    public X83MainActivity_ViewBinding(final X83MainActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another class makes the lookup throw; the description string
        // names the field in the failure message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mVMcuNotice = Utils.findRequiredView(source, R.id.v_mcu_notice, "field 'mVMcuNotice'");
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
        target.mTvLocate = Utils.findRequiredViewAsType(source, R.id.tv_locate, "field 'mTvLocate'", TextView.class);
        target.mTvPm25 = Utils.findRequiredViewAsType(source, R.id.tv_pm25, "field 'mTvPm25'", TextView.class);
        target.mIvDeviceShare = Utils.findRequiredViewAsType(source, R.id.iv_device_share, "field 'mIvDeviceShare'", ImageView.class);
        target.mIvLinkage = Utils.findRequiredViewAsType(source, R.id.iv_linkage, "field 'mIvLinkage'", ImageView.class);
        target.mCirclePanel = Utils.findRequiredViewAsType(source, R.id.circle_panel, "field 'mCirclePanel'", AirCleanerCirclePanel.class);
        target.mIvRotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'mIvRotate'", ImageView.class);
        target.mParameterPanel = Utils.findRequiredViewAsType(source, R.id.parameter_panel, "field 'mParameterPanel'", AirCleanerParameterPanel.class);
        target.mBcView = Utils.findRequiredViewAsType(source, R.id.bc_view, "field 'mBcView'", BarCurveView.class);
        target.mControlPanel = Utils.findRequiredViewAsType(source, R.id.control_panel, "field 'mControlPanel'", AirCleanerControlPanel.class);
        target.mPlVerticalSliding = Utils.findRequiredViewAsType(source, R.id.pl_vertical_sliding, "field 'mPlVerticalSliding'", VerticalSlidingPaneLayout2.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        this.viewBack = view;
        // The debouncing listener ignores further clicks until the main thread runs its posted
        // reset, so a double tap within one frame is delivered once. onViewClicked applies
        // ClickGuard on top of this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
        this.viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_locate, "method 'onViewClicked'");
        this.viewLocate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
        this.viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        X83MainActivity target = this.target;
        // A second unbind fails here, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding is cleared before the fields, so any later call sees it as already unbound.
        this.target = null;

        target.mTvTitle = null;
        target.mVMcuNotice = null;
        target.mToolbar = null;
        target.mTvLocate = null;
        target.mTvPm25 = null;
        target.mIvDeviceShare = null;
        target.mIvLinkage = null;
        target.mCirclePanel = null;
        target.mIvRotate = null;
        target.mParameterPanel = null;
        target.mBcView = null;
        target.mControlPanel = null;
        target.mPlVerticalSliding = null;
        target.mRlContent = null;
        target.mLlContent = null;

        // Removing the listeners stops the views from reaching the activity through the anonymous
        // click handlers.
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewSetting.setOnClickListener(null);
        this.viewSetting = null;
        this.viewLocate.setOnClickListener(null);
        this.viewLocate = null;
        this.viewShare.setOnClickListener(null);
        this.viewShare = null;
    }
}
