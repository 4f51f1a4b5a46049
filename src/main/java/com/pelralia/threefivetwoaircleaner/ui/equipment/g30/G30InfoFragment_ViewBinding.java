/*
 * Binds the eight views that G30InfoFragment uses for its line chart and its outdoor and indoor
 * readings. The constructor looks up each view by id in source, checks its type and stores it on
 * the fragment; unbind sets them all back to null. No view gets a click listener, so unbind only
 * clears fields, and calling it a second time throws IllegalStateException.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.g30;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;
import com.github.mikephil.charting.charts.LineChart;

public class G30InfoFragment_ViewBinding implements Unbinder {
  private G30InfoFragment target;

  @UiThread
  public G30InfoFragment_ViewBinding(G30InfoFragment target, View source) {
    this.target = target;

    // bcChart must be a MPAndroidChart LineChart; a view of another type at bc_chart fails binding
    // with an exception naming the field.
    target.bcChart = Utils.findRequiredViewAsType(source, R.id.bc_chart, "field 'bcChart'", LineChart.class);
    target.flPanel = Utils.findRequiredViewAsType(source, R.id.fl_panel, "field 'flPanel'", FrameLayout.class);
    target.outdoorNum = Utils.findRequiredViewAsType(source, R.id.outdoor_num, "field 'outdoorNum'", TextView.class);
    target.indoorNum = Utils.findRequiredViewAsType(source, R.id.indoor_num, "field 'indoorNum'", TextView.class);
    target.tvOutdoor = Utils.findRequiredViewAsType(source, R.id.tv_outdoor, "field 'tvOutdoor'", TextView.class);
    target.llOutdoor = Utils.findRequiredViewAsType(source, R.id.ll_outdoor, "field 'llOutdoor'", LinearLayout.class);
    target.tvIndoor = Utils.findRequiredViewAsType(source, R.id.tv_indoor, "field 'tvIndoor'", TextView.class);
    target.llIndoor = Utils.findRequiredViewAsType(source, R.id.ll_indoor, "field 'llIndoor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields makes any repeated unbind fail immediately.
    G30InfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these removes the fragment's references to the chart and reading views.
    target.bcChart = null;
    target.flPanel = null;
    target.outdoorNum = null;
    target.indoorNum = null;
    target.tvOutdoor = null;
    target.llOutdoor = null;
    target.tvIndoor = null;
    target.llIndoor = null;
  }
}
