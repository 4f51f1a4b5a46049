/*
 * Connects the annotated fields of EquipmentBottomG30FunctionView to views found in its inflated
 * layout and routes the four button clicks to its onViewClicked. The constructor does every lookup
 * at once. unbind later clears the fields and detaches the listeners, so the target's views must
 * not be used after unbinding. Each clickable view is also kept here so that unbind can remove its
 * listener.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.blur.BlurringView;

public class EquipmentBottomG30FunctionView_ViewBinding implements Unbinder {
  private EquipmentBottomG30FunctionView target;

  private View powerView;

  private View modeView;

  private View windView;

  private View lightView;

  /**
   * Every lookup is required: a missing id or a wrong view type throws, and the quoted text names
   * the field in that error. Clicks go through DebouncingOnClickListener, which ignores further
   * clicks until the main thread has handled the first one.
   */
  @UiThread
  public EquipmentBottomG30FunctionView_ViewBinding(final EquipmentBottomG30FunctionView target,
      View source) {
    this.target = target;

    View view;
    target.llFunction = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'llFunction'", LinearLayout.class);
    target.llMode = Utils.findRequiredViewAsType(source, R.id.ll_mode, "field 'llMode'", LinearLayout.class);
    target.blurringView = Utils.findRequiredViewAsType(source, R.id.blurring_view, "field 'blurringView'", BlurringView.class);
    // The view is looked up once and cast separately because the same instance serves as both the
    // field and the click source.
    view = Utils.findRequiredView(source, R.id.cb_power, "field 'cbPower' and method 'onViewClicked'");
    target.cbPower = Utils.castView(view, R.id.cb_power, "field 'cbPower'", AppCompatCheckBox.class);
    powerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_mode, "field 'cbMode' and method 'onViewClicked'");
    target.cbMode = Utils.castView(view, R.id.cb_mode, "field 'cbMode'", AppCompatCheckBox.class);
    modeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_wind, "field 'cbWind' and method 'onViewClicked'");
    target.cbWind = Utils.castView(view, R.id.cb_wind, "field 'cbWind'", AppCompatCheckBox.class);
    windView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_light, "field 'cbLight' and method 'onViewClicked'");
    target.cbLight = Utils.castView(view, R.id.cb_light, "field 'cbLight'", AppCompatCheckBox.class);
    lightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flPower = Utils.findRequiredViewAsType(source, R.id.fl_power, "field 'flPower'", FrameLayout.class);
    target.flMode = Utils.findRequiredViewAsType(source, R.id.fl_mode, "field 'flMode'", FrameLayout.class);
    target.flWind = Utils.findRequiredViewAsType(source, R.id.fl_wind, "field 'flWind'", FrameLayout.class);
    target.flLight = Utils.findRequiredViewAsType(source, R.id.fl_light, "field 'flLight'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentBottomG30FunctionView target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared. target is
    // nulled first, so the clearing below runs only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFunction = null;
    target.llMode = null;
    target.blurringView = null;
    target.cbPower = null;
    target.cbMode = null;
    target.cbWind = null;
    target.cbLight = null;
    target.flPower = null;
    target.flMode = null;
    target.flWind = null;
    target.flLight = null;

    // Listeners are removed so the views stop holding the target through the anonymous click
    // listeners.
    powerView.setOnClickListener(null);
    powerView = null;
    modeView.setOnClickListener(null);
    modeView = null;
    windView.setOnClickListener(null);
    windView = null;
    lightView.setOnClickListener(null);
    lightView = null;
  }
}
