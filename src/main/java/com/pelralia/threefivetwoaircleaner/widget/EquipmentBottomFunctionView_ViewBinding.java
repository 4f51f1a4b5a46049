/*
 * Binds EquipmentBottomFunctionView to its inflated layout. The constructor finds each required id
 * in the source tree, casts it, stores it in the view's fields, and sends clicks on the power,
 * mode, wind, light and back views to onViewClicked. unbind reverses all of this and can run only
 * once.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.blur.BlurringView;

public class EquipmentBottomFunctionView_ViewBinding implements Unbinder {
  private EquipmentBottomFunctionView target;

  /**
   * Kept apart from the target's fields so unbind can still detach the listeners after those
   * fields are nulled.
   */
  private View powerView;
  private View modeView;
  private View windView;
  private View lightView;
  private View backView;

  @UiThread
  public EquipmentBottomFunctionView_ViewBinding(EquipmentBottomFunctionView target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has the wrong type, so a layout change fails here instead of later.
    target.llFunction = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'llFunction'", LinearLayout.class);
    target.llMode = Utils.findRequiredViewAsType(source, R.id.ll_mode, "field 'llMode'", LinearLayout.class);
    target.blurringView = Utils.findRequiredViewAsType(source, R.id.blurring_view, "field 'blurringView'", BlurringView.class);
    View view;
    // Find and cast are separate steps here because the same view is both stored in a field and
    // given a click listener.
    view = Utils.findRequiredView(source, R.id.cb_power, "field 'cbPower' and method 'onViewClicked'");
    target.cbPower = Utils.castView(view, R.id.cb_power, "field 'cbPower'", AppCompatCheckBox.class);
    powerView = view;
    // The debouncing listener ignores a click that arrives right after another one. This keeps a
    // double tap from toggling power twice and sending two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_mode, "field 'cbMode' and method 'onViewClicked'");
    target.cbMode = Utils.castView(view, R.id.cb_mode, "field 'cbMode'", AppCompatCheckBox.class);
    modeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_wind, "field 'cbWind' and method 'onViewClicked'");
    target.cbWind = Utils.castView(view, R.id.cb_wind, "field 'cbWind'", AppCompatCheckBox.class);
    windView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_light, "field 'cbLight' and method 'onViewClicked'");
    target.cbLight = Utils.castView(view, R.id.cb_light, "field 'cbLight'", AppCompatCheckBox.class);
    lightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.equipment_main_botton_back, "field 'equipmentMainBottonBack' and method 'onViewClicked'");
    target.equipmentMainBottonBack = Utils.castView(view, R.id.equipment_main_botton_back, "field 'equipmentMainBottonBack'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are only stored and get no click handling.
    target.equipmentOnlineStateLayout = Utils.findRequiredViewAsType(source, R.id.equipment_online_state_layout, "field 'equipmentOnlineStateLayout'", RelativeLayout.class);
    target.flPower = Utils.findRequiredViewAsType(source, R.id.fl_power, "field 'flPower'", FrameLayout.class);
    target.flMode = Utils.findRequiredViewAsType(source, R.id.fl_mode, "field 'flMode'", FrameLayout.class);
    target.flWind = Utils.findRequiredViewAsType(source, R.id.fl_wind, "field 'flWind'", FrameLayout.class);
    target.flLight = Utils.findRequiredViewAsType(source, R.id.fl_light, "field 'flLight'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentBottomFunctionView target = this.target;
    // A second call throws, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means that a later unbind fails at the check above, rather than
    // nulling fields again.
    this.target = null;

    target.llFunction = null;
    target.llMode = null;
    target.blurringView = null;
    target.cbPower = null;
    target.cbMode = null;
    target.cbWind = null;
    target.cbLight = null;
    target.equipmentMainBottonBack = null;
    target.equipmentOnlineStateLayout = null;
    target.flPower = null;
    target.flMode = null;
    target.flWind = null;
    target.flLight = null;

    // Detaching the listeners stops taps from calling onViewClicked on a view whose fields are now
    // null.
    powerView.setOnClickListener(null);
    powerView = null;
    modeView.setOnClickListener(null);
    modeView = null;
    windView.setOnClickListener(null);
    windView = null;
    lightView.setOnClickListener(null);
    lightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
