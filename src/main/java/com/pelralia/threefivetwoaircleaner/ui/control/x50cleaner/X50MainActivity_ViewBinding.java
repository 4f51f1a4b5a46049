/*
 * Connects the layout's views to X50MainActivity's fields and routes the back, settings, share and
 * locate clicks to its onViewClicked. The constructor looks up every required view in source,
 * assigns it to the activity field and keeps the clickable ones so their listeners can be removed
 * later. unbind reverses this once by clearing the fields and listeners.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner;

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

public class X50MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private X50MainActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View viewTvLocate;

  private View viewIvBack;

  private View viewIvShare;

  private View viewIvSetting;

  @UiThread
  public X50MainActivity_ViewBinding(final X50MainActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mVMcuNotice = Utils.findRequiredView(source, R.id.v_mcu_notice, "field 'mVMcuNotice'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
    target.mTvPm25 = Utils.findRequiredViewAsType(source, R.id.tv_pm25, "field 'mTvPm25'", TextView.class);
    target.mIvDeviceShare = Utils.findRequiredViewAsType(source, R.id.iv_device_share, "field 'mIvDeviceShare'", ImageView.class);
    target.mIvLinkage = Utils.findRequiredViewAsType(source, R.id.iv_linkage, "field 'mIvLinkage'", ImageView.class);
    target.mIvRotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'mIvRotate'", ImageView.class);
    target.mBcView = Utils.findRequiredViewAsType(source, R.id.bc_view, "field 'mBcView'", BarCurveView.class);
    target.mRlX50Main = Utils.findRequiredViewAsType(source, R.id.rl_x50_main, "field 'mRlX50Main'", RelativeLayout.class);
    target.mParameterPanel = Utils.findRequiredViewAsType(source, R.id.parameter_panel, "field 'mParameterPanel'", AirCleanerParameterPanel.class);
    target.mControlPanel = Utils.findRequiredViewAsType(source, R.id.control_panel, "field 'mControlPanel'", AirCleanerControlPanel.class);
    target.mPlVerticalSliding = Utils.findRequiredViewAsType(source, R.id.pl_vertical_sliding, "field 'mPlVerticalSliding'", VerticalSlidingPaneLayout2.class);
    target.mCirclePanel = Utils.findRequiredViewAsType(source, R.id.circle_panel, "field 'mCirclePanel'", AirCleanerCirclePanel.class);
    // tv_locate is both a bound field and a click source, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_locate, "field 'mTvLocate' and method 'onViewClicked'");
    target.mTvLocate = Utils.castView(view, R.id.tv_locate, "field 'mTvLocate'", TextView.class);
    viewTvLocate = view;
    // DebouncingOnClickListener ignores a rapid second tap before the first one is handled, so a
    // double tap on share or settings does not act twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    // Back, share and setting are bound only for clicks, not stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    viewIvSetting = view;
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
    X50MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mVMcuNotice = null;
    target.mToolbar = null;
    target.mTvPm25 = null;
    target.mIvDeviceShare = null;
    target.mIvLinkage = null;
    target.mIvRotate = null;
    target.mBcView = null;
    target.mRlX50Main = null;
    target.mParameterPanel = null;
    target.mControlPanel = null;
    target.mPlVerticalSliding = null;
    target.mCirclePanel = null;
    target.mTvLocate = null;
    target.mRlContent = null;
    target.mLlContent = null;

    // Removing the listeners drops their reference to the activity held by the views.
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
