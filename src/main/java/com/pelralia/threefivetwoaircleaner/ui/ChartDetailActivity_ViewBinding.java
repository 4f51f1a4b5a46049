/*
 * Connects ChartDetailActivity's @BindView fields to the views of a given root and releases them
 * later. The constructor fills every field from the source view; unbind nulls those fields and can
 * run only once per instance.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.NoScrollViewPager;

public class ChartDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private ChartDetailActivity target;

  @UiThread
  public ChartDetailActivity_ViewBinding(ChartDetailActivity target, View source) {
    this.target = target;

    // Each lookup needs the id to exist in source with the stated type; the quoted field name
    // identifies the field if a lookup fails.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.rbDay = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rbDay'", RadioButton.class);
    target.rbWeek = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'rbWeek'", RadioButton.class);
    target.rbMonth = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'rbMonth'", RadioButton.class);
    target.tvPollutant = Utils.findRequiredViewAsType(source, R.id.tv_pollutant, "field 'tvPollutant'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.rgTime = Utils.findRequiredViewAsType(source, R.id.rg_time, "field 'rgTime'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartDetailActivity target = this.target;
    // A second unbind throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views; any activity code that uses them after this point
    // will see null.
    target.ivBack = null;
    target.toolbar = null;
    target.rbDay = null;
    target.rbWeek = null;
    target.rbMonth = null;
    target.tvPollutant = null;
    target.viewPager = null;
    target.llMain = null;
    target.rgTime = null;
  }
}
