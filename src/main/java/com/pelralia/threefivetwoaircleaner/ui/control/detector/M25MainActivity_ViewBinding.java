/*
 * Binds M25MainActivity's views from a source view tree into the activity's fields and sends
 * clicks on five of them to its single onViewClicked handler. The constructor does all lookups and
 * listener wiring at once, and keeps each clickable view in a private field. unbind later nulls
 * the activity's fields and detaches those listeners. It may run only once per instance, because
 * it clears target first.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.detector;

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
import com.pelralia.threefivetwoaircleaner.widget.DetectorCirclePanel;
import com.pelralia.threefivetwoaircleaner.widget.chart.DoubleCurveView;

public class M25MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private M25MainActivity target;

  /**
   * The five clickable views are held here only so unbind can remove their listeners after the
   * activity's own fields are nulled.
   */
  private View viewTvLocate;

  private View viewCirclePanel;

  private View viewIvBack;

  private View viewIvSetting;

  private View viewIvShare;

  @UiThread
  public M25MainActivity_ViewBinding(final M25MainActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mVMcuNotice = Utils.findRequiredView(source, R.id.v_mcu_notice, "field 'mVMcuNotice'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
    // The description names both the field and the method because this view serves both; the
    // following castView reports only the field if the cast fails.
    view = Utils.findRequiredView(source, R.id.tv_locate, "field 'mTvLocate' and method 'onViewClicked'");
    target.mTvLocate = Utils.castView(view, R.id.tv_locate, "field 'mTvLocate'", TextView.class);
    viewTvLocate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same onViewClicked, so that method must tell the five
        // views apart by the passed view's id.
        target.onViewClicked(v);
      }
    });
    target.mTvPm25 = Utils.findRequiredViewAsType(source, R.id.tv_pm25, "field 'mTvPm25'", TextView.class);
    target.mIvDeviceShare = Utils.findRequiredViewAsType(source, R.id.iv_device_share, "field 'mIvDeviceShare'", ImageView.class);
    target.mIvLinkage = Utils.findRequiredViewAsType(source, R.id.iv_linkage, "field 'mIvLinkage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.circle_panel, "field 'mCirclePanel' and method 'onViewClicked'");
    target.mCirclePanel = Utils.castView(view, R.id.circle_panel, "field 'mCirclePanel'", DetectorCirclePanel.class);
    viewCirclePanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDcView = Utils.findRequiredViewAsType(source, R.id.dc_view, "field 'mDcView'", DoubleCurveView.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mRlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mRlMain'", LinearLayout.class);
    // Back, setting and share are bound only for clicks; no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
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
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    viewIvShare = view;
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
    M25MainActivity target = this.target;
    // Reading target into a local and then nulling the field makes a second unbind throw instead
    // of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mVMcuNotice = null;
    target.mToolbar = null;
    target.mTvLocate = null;
    target.mTvPm25 = null;
    target.mIvDeviceShare = null;
    target.mIvLinkage = null;
    target.mCirclePanel = null;
    target.mDcView = null;
    target.mLlTop = null;
    target.mRlMain = null;

    // Clearing listeners stops these views from holding anonymous listeners that reference the
    // activity.
    viewTvLocate.setOnClickListener(null);
    viewTvLocate = null;
    viewCirclePanel.setOnClickListener(null);
    viewCirclePanel = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
  }
}
