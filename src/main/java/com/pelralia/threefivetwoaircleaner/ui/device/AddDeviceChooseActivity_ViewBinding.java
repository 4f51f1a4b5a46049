/*
 * Wires the chooser screen's views to its fields and click handler, and later undoes that wiring.
 * The constructor looks up each view by id in source, assigns the ones that have fields on the
 * activity, and gives every clickable view a debouncing listener that forwards to onViewClicked.
 * It keeps its own reference to each clickable view so unbind can detach the listeners. unbind
 * clears the activity's fields and these references, and may run only once.
 */
package com.pelralia.threefivetwoaircleaner.ui.device;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class AddDeviceChooseActivity_ViewBinding implements Unbinder {
  /**
   * This is held until unbind; null marks the bindings as cleared.
   */
  private AddDeviceChooseActivity target;

  /**
   * These are separate references to each clickable view, kept apart from the activity fields
   * because x83c, x83cplus and x50s have no field on the activity.
   */
  private View viewIvBack;

  private View viewSelectX83;

  private View viewSelectX50;

  private View viewSelectX60;

  private View viewSelectM25;

  private View viewSelectRf360;

  private View viewSelectG30;

  private View viewSelectG45;

  private View viewSelectX83c;

  private View viewSelectX83cplus;

  private View viewSelectX50s;

  @UiThread
  public AddDeviceChooseActivity_ViewBinding(final AddDeviceChooseActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised if this id is absent.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before storing it.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled. This keeps a double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The toolbar is only assigned and gets no listener, so unbind has no listener reference to
    // clear for it.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.add_equipment_select_x83, "field 'addEquipmentSelectX83' and method 'onViewClicked'");
    target.addEquipmentSelectX83 = Utils.castView(view, R.id.add_equipment_select_x83, "field 'addEquipmentSelectX83'", FrameLayout.class);
    viewSelectX83 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_equipment_select_x50, "field 'addEquipmentSelectX50' and method 'onViewClicked'");
    target.addEquipmentSelectX50 = Utils.castView(view, R.id.add_equipment_select_x50, "field 'addEquipmentSelectX50'", FrameLayout.class);
    viewSelectX50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_equipment_select_x60, "field 'addEquipmentSelectX60' and method 'onViewClicked'");
    target.addEquipmentSelectX60 = Utils.castView(view, R.id.add_equipment_select_x60, "field 'addEquipmentSelectX60'", FrameLayout.class);
    viewSelectX60 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_equipment_select_m25, "field 'addEquipmentSelectM25' and method 'onViewClicked'");
    target.addEquipmentSelectM25 = Utils.castView(view, R.id.add_equipment_select_m25, "field 'addEquipmentSelectM25'", FrameLayout.class);
    viewSelectM25 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_equipment_select_rf360, "field 'addEquipmentSelectRf360' and method 'onViewClicked'");
    target.addEquipmentSelectRf360 = Utils.castView(view, R.id.add_equipment_select_rf360, "field 'addEquipmentSelectRf360'", FrameLayout.class);
    viewSelectRf360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_equipment_select_g30, "field 'addEquipmentSelectG30' and method 'onViewClicked'");
    target.addEquipmentSelectG30 = Utils.castView(view, R.id.add_equipment_select_g30, "field 'addEquipmentSelectG30'", FrameLayout.class);
    viewSelectG30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_equipment_select_g45, "field 'addEquipmentSelectG45' and method 'onViewClicked'");
    target.addEquipmentSelectG45 = Utils.castView(view, R.id.add_equipment_select_g45, "field 'addEquipmentSelectG45'", FrameLayout.class);
    viewSelectG45 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three ids get only a click listener and no activity field, yet they still route
    // through onViewClicked to their own type codes.
    view = Utils.findRequiredView(source, R.id.add_equipment_select_x83c, "method 'onViewClicked'");
    viewSelectX83c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_equipment_select_x83cplus, "method 'onViewClicked'");
    viewSelectX83cplus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_equipment_select_x50s, "method 'onViewClicked'");
    viewSelectX50s = view;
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
    // Copying to a local lets this.target be nulled first, so a second call throws instead of
    // clearing twice.
    AddDeviceChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's hold on views from the torn-down layout.
    target.ivBack = null;
    target.toolbar = null;
    target.addEquipmentSelectX83 = null;
    target.addEquipmentSelectX50 = null;
    target.addEquipmentSelectX60 = null;
    target.addEquipmentSelectM25 = null;
    target.addEquipmentSelectRf360 = null;
    target.addEquipmentSelectG30 = null;
    target.addEquipmentSelectG45 = null;

    // Each listener is removed before its reference is dropped. Every listener captures target, so
    // a view that outlived unbind would otherwise still reach the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewSelectX83.setOnClickListener(null);
    viewSelectX83 = null;
    viewSelectX50.setOnClickListener(null);
    viewSelectX50 = null;
    viewSelectX60.setOnClickListener(null);
    viewSelectX60 = null;
    viewSelectM25.setOnClickListener(null);
    viewSelectM25 = null;
    viewSelectRf360.setOnClickListener(null);
    viewSelectRf360 = null;
    viewSelectG30.setOnClickListener(null);
    viewSelectG30 = null;
    viewSelectG45.setOnClickListener(null);
    viewSelectG45 = null;
    viewSelectX83c.setOnClickListener(null);
    viewSelectX83c = null;
    viewSelectX83cplus.setOnClickListener(null);
    viewSelectX83cplus = null;
    viewSelectX50s.setOnClickListener(null);
    viewSelectX50s = null;
  }
}
