/*
 * Looks up every view that EquipmentSettingActivity needs in an inflated layout, stores each one
 * in the activity's matching field, and wires the clickable ones to the activity's single
 * onViewClicked handler. The constructor does all binding in one pass, and any missing id or wrong
 * widget type stops it with an exception. unbind later reverses the work: it clears the activity's
 * fields and detaches every listener. The private View fields exist only so unbind can reach the
 * clickable views again. The activity must not be bound twice with the same binding, and unbind
 * may run only once.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

/**
 * Unbinder implementation tied to one EquipmentSettingActivity. The binding and the activity share
 * the view references for as long as the binding lives.
 */
public class EquipmentSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set back to null by unbind. A null value means the bindings were
   * already released, which is what the guard in unbind checks.
   */
  private EquipmentSettingActivity target;

  /**
   * Raw references to each view that has a click listener, from here to itemOnOffView. The
   * activity's typed fields are nulled in unbind, so these copies let unbind still reach each view
   * and remove its listener.
   */
  private View ivBackView;

  private View itemTop01View;

  private View itemTop02View;

  private View itemTopAutoMinView;

  private View itemTopOnOffView;

  private View itemChangeFilterView;

  private View flEquipmentNameView;

  private View flEquipmentShareView;

  private View flDeclareView;

  private View flCheckUpdateView;

  private View deleteEquipmentView;

  /**
   * Holds the Switch itself. A CompoundButton toggles its checked state before it calls its click
   * listener, so onViewClicked already sees the new state for this switch.
   */
  private View itemTopSwitchView;

  private View itemOnOffView;

  @UiThread
  public EquipmentSettingActivity_ViewBinding(EquipmentSettingActivity target, View source) {
    this.target = target;

    // One local reused for every clickable view. It is reassigned before each listener is
    // attached, so each listener is bound to the view found just above it.
    View view;
    // The description string is only used in the exception message when the id is missing. It
    // names both the field and the handler that depend on this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // Casts the same view to ImageView for the field. A layout that puts a different widget under
    // iv_back fails here rather than at first use.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Every listener forwards to the same onViewClicked(v), so the passed view is all that tells
    // the sources apart. ButterKnife's debouncing listener suppresses a second click that arrives
    // before the first one's handling has finished on the main thread, and that window is shared
    // across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType combines lookup and cast for views that need no listener. The toolbar
    // is only stored, never made clickable here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.itemTop01Name = Utils.findRequiredViewAsType(source, R.id.item_top_01_name, "field 'itemTop01Name'", TextView.class);
    target.itemTop01Value = Utils.findRequiredViewAsType(source, R.id.item_top_01_value, "field 'itemTop01Value'", TextView.class);
    target.itemTop01Arrow = Utils.findRequiredViewAsType(source, R.id.item_top_01_arrow, "field 'itemTop01Arrow'", TextView.class);
    // This Switch gets only a field and no listener. Any reaction to it has to be set up by the
    // activity itself, unlike itemTopSwitch further down.
    target.itemTop01Switch = Utils.findRequiredViewAsType(source, R.id.item_top_01_switch, "field 'itemTop01Switch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.item_top_01, "field 'itemTop01' and method 'onViewClicked'");
    target.itemTop01 = Utils.castView(view, R.id.item_top_01, "field 'itemTop01'", FrameLayout.class);
    itemTop01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Dividers are bound as plain View with no cast, so any widget type in the layout is accepted.
    target.itemTop01Divider = Utils.findRequiredView(source, R.id.item_top_01_divider, "field 'itemTop01Divider'");
    target.itemTop02Name = Utils.findRequiredViewAsType(source, R.id.item_top_02_name, "field 'itemTop02Name'", TextView.class);
    target.itemTop02Value = Utils.findRequiredViewAsType(source, R.id.item_top_02_value, "field 'itemTop02Value'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_top_02, "field 'itemTop02' and method 'onViewClicked'");
    target.itemTop02 = Utils.castView(view, R.id.item_top_02, "field 'itemTop02'", FrameLayout.class);
    itemTop02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.itemTopAutoMinDivider = Utils.findRequiredView(source, R.id.item_top_auto_min_divider, "field 'itemTopAutoMinDivider'");
    target.itemTopAutoMinName = Utils.findRequiredViewAsType(source, R.id.item_top_auto_min_name, "field 'itemTopAutoMinName'", TextView.class);
    target.itemTopAutoMinValue = Utils.findRequiredViewAsType(source, R.id.item_top_auto_min_value, "field 'itemTopAutoMinValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_top_auto_min, "field 'itemTopAutoMin' and method 'onViewClicked'");
    target.itemTopAutoMin = Utils.castView(view, R.id.item_top_auto_min, "field 'itemTopAutoMin'", FrameLayout.class);
    itemTopAutoMinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.itemTopOnOffDivider = Utils.findRequiredView(source, R.id.item_top_on_off_divider, "field 'itemTopOnOffDivider'");
    target.itemTopOnOffName = Utils.findRequiredViewAsType(source, R.id.item_top_on_off_name, "field 'itemTopOnOffName'", TextView.class);
    target.itemTopOnOffValue = Utils.findRequiredViewAsType(source, R.id.item_top_on_off_value, "field 'itemTopOnOffValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_top_on_off, "field 'itemTopOnOff' and method 'onViewClicked'");
    target.itemTopOnOff = Utils.castView(view, R.id.item_top_on_off, "field 'itemTopOnOff'", FrameLayout.class);
    itemTopOnOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.itemChangeFilterDivider = Utils.findRequiredView(source, R.id.item_change_filter_divider, "field 'itemChangeFilterDivider'");
    target.itemChangeFilterName = Utils.findRequiredViewAsType(source, R.id.item_change_filter_name, "field 'itemChangeFilterName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_change_filter, "field 'itemChangeFilter' and method 'onViewClicked'");
    target.itemChangeFilter = Utils.castView(view, R.id.item_change_filter, "field 'itemChangeFilter'", FrameLayout.class);
    itemChangeFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_equipment_name, "field 'flEquipmentName' and method 'onViewClicked'");
    target.flEquipmentName = Utils.castView(view, R.id.fl_equipment_name, "field 'flEquipmentName'", FrameLayout.class);
    flEquipmentNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_equipment_share, "field 'flEquipmentShare' and method 'onViewClicked'");
    target.flEquipmentShare = Utils.castView(view, R.id.fl_equipment_share, "field 'flEquipmentShare'", FrameLayout.class);
    flEquipmentShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_declare, "field 'flDeclare' and method 'onViewClicked'");
    target.flDeclare = Utils.castView(view, R.id.fl_declare, "field 'flDeclare'", FrameLayout.class);
    flDeclareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_check_update, "field 'flCheckUpdate' and method 'onViewClicked'");
    target.flCheckUpdate = Utils.castView(view, R.id.fl_check_update, "field 'flCheckUpdate'", FrameLayout.class);
    flCheckUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_equipment, "field 'deleteEquipment' and method 'onViewClicked'");
    // The delete entry is a TextView rather than a FrameLayout, but it routes through the same
    // onViewClicked as the row containers.
    target.deleteEquipment = Utils.castView(view, R.id.delete_equipment, "field 'deleteEquipment'", TextView.class);
    deleteEquipmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etEquipmentName = Utils.findRequiredViewAsType(source, R.id.et_equipment_name, "field 'etEquipmentName'", TextView.class);
    target.ivUpdateNotice = Utils.findRequiredViewAsType(source, R.id.iv_update_notice, "field 'ivUpdateNotice'", ImageView.class);
    target.itemTopName = Utils.findRequiredViewAsType(source, R.id.item_top_name, "field 'itemTopName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_top_switch, "field 'itemTopSwitch' and method 'onViewClicked'");
    target.itemTopSwitch = Utils.castView(view, R.id.item_top_switch, "field 'itemTopSwitch'", Switch.class);
    itemTopSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The itemTop container is stored without a listener. Clicks in that row are taken by its
    // switch, bound just above with itemTopSwitch.
    target.itemTop = Utils.findRequiredViewAsType(source, R.id.item_top, "field 'itemTop'", FrameLayout.class);
    target.itemTopDivider = Utils.findRequiredView(source, R.id.item_top_divider, "field 'itemTopDivider'");
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.tvDeviceMac = Utils.findRequiredViewAsType(source, R.id.tv_device_mac, "field 'tvDeviceMac'", TextView.class);
    target.itemOnOffName = Utils.findRequiredViewAsType(source, R.id.item_on_off_name, "field 'itemOnOffName'", TextView.class);
    target.itemOnOffValue = Utils.findRequiredViewAsType(source, R.id.item_on_off_value, "field 'itemOnOffValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_on_off, "field 'itemOnOff' and method 'onViewClicked'");
    target.itemOnOff = Utils.castView(view, R.id.item_on_off, "field 'itemOnOff'", FrameLayout.class);
    itemOnOffView = view;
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
    EquipmentSettingActivity target = this.target;
    // A second unbind call fails here instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so even if a later step throws, a repeated unbind
    // still hits the guard above.
    this.target = null;

    // Nulling the activity's fields lets the views be released once the activity outlives its
    // layout, and leaves later accidental access with a NullPointerException rather than a stale
    // view.
    target.ivBack = null;
    target.toolbar = null;
    target.itemTop01Name = null;
    target.itemTop01Value = null;
    target.itemTop01Arrow = null;
    target.itemTop01Switch = null;
    target.itemTop01 = null;
    target.itemTop01Divider = null;
    target.itemTop02Name = null;
    target.itemTop02Value = null;
    target.itemTop02 = null;
    target.itemTopAutoMinDivider = null;
    target.itemTopAutoMinName = null;
    target.itemTopAutoMinValue = null;
    target.itemTopAutoMin = null;
    target.itemTopOnOffDivider = null;
    target.itemTopOnOffName = null;
    target.itemTopOnOffValue = null;
    target.itemTopOnOff = null;
    target.itemChangeFilterDivider = null;
    target.itemChangeFilterName = null;
    target.itemChangeFilter = null;
    target.flEquipmentName = null;
    target.flEquipmentShare = null;
    target.flDeclare = null;
    target.flCheckUpdate = null;
    target.deleteEquipment = null;
    target.etEquipmentName = null;
    target.ivUpdateNotice = null;
    target.itemTopName = null;
    target.itemTopSwitch = null;
    target.itemTop = null;
    target.itemTopDivider = null;
    target.llMain = null;
    target.tvDeviceMac = null;
    target.itemOnOffName = null;
    target.itemOnOffValue = null;
    target.itemOnOff = null;

    // The listeners captured the constructor's target parameter, not the field. Clearing
    // this.target alone would still leave each view holding the activity through its listener, so
    // each one is removed explicitly.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    itemTop01View.setOnClickListener(null);
    itemTop01View = null;
    itemTop02View.setOnClickListener(null);
    itemTop02View = null;
    itemTopAutoMinView.setOnClickListener(null);
    itemTopAutoMinView = null;
    itemTopOnOffView.setOnClickListener(null);
    itemTopOnOffView = null;
    itemChangeFilterView.setOnClickListener(null);
    itemChangeFilterView = null;
    flEquipmentNameView.setOnClickListener(null);
    flEquipmentNameView = null;
    flEquipmentShareView.setOnClickListener(null);
    flEquipmentShareView = null;
    flDeclareView.setOnClickListener(null);
    flDeclareView = null;
    flCheckUpdateView.setOnClickListener(null);
    flCheckUpdateView = null;
    deleteEquipmentView.setOnClickListener(null);
    deleteEquipmentView = null;
    itemTopSwitchView.setOnClickListener(null);
    itemTopSwitchView = null;
    itemOnOffView.setOnClickListener(null);
    itemOnOffView = null;
  }
}
