/*
 * Connects AddEquipmentSelectActivity's annotated fields and its onViewClicked handler to views in
 * an inflated layout, and later undoes that link. The constructor looks up each required view by
 * id and casts it to the field's type. It stores each view on the target, and for clickable views
 * it also keeps a private reference and installs a debouncing listener that forwards to
 * target.onViewClicked. unbind clears the target fields and detaches those listeners, and it can
 * succeed only once per instance.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class AddEquipmentSelectActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity; unbind sets it to null, and that null is the marker
   * that the bindings are already cleared.
   */
  private AddEquipmentSelectActivity target;

  /**
   * Kept apart from target.ivBack so unbind can still remove the listener after it has nulled the
   * activity's field. The other view fields do the same for each selection row.
   */
  private View viewIvBack;

  private View viewSelectG30;

  private View viewSelectM25;

  private View viewSelectRf360;

  private View viewSelectX50;

  private View viewSelectX83;

  @UiThread
  public AddEquipmentSelectActivity_ViewBinding(final AddEquipmentSelectActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this field when the id is absent from
    // source. A layout missing any of these views therefore fails at bind time rather than with a
    // later NullPointerException.
    target.topStatusView = Utils.findRequiredView(source, R.id.top_status_view, "field 'topStatusView'");
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView, for example after the layout swaps in
    // a different widget type.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled the
    // previous one, so a quick double tap on a row starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The same pattern repeats for each row. Every listener forwards to the single onViewClicked,
    // which tells the rows apart by view id.
    view = Utils.findRequiredView(source, R.id.add_equipment_select_x83, "field 'addEquipmentSelectX83' and method 'onViewClicked'");
    target.addEquipmentSelectX83 = Utils.castView(view, R.id.add_equipment_select_x83, "field 'addEquipmentSelectX83'", LinearLayout.class);
    viewSelectX83 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_equipment_select_x50, "field 'addEquipmentSelectX50' and method 'onViewClicked'");
    target.addEquipmentSelectX50 = Utils.castView(view, R.id.add_equipment_select_x50, "field 'addEquipmentSelectX50'", LinearLayout.class);
    viewSelectX50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_equipment_select_m25, "field 'addEquipmentSelectM25' and method 'onViewClicked'");
    target.addEquipmentSelectM25 = Utils.castView(view, R.id.add_equipment_select_m25, "field 'addEquipmentSelectM25'", LinearLayout.class);
    viewSelectM25 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_equipment_select_rf360, "field 'addEquipmentSelectRf360' and method 'onViewClicked'");
    target.addEquipmentSelectRf360 = Utils.castView(view, R.id.add_equipment_select_rf360, "field 'addEquipmentSelectRf360'", LinearLayout.class);
    viewSelectRf360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_equipment_select_g30, "field 'addEquipmentSelectG30' and method 'onViewClicked'");
    target.addEquipmentSelectG30 = Utils.castView(view, R.id.add_equipment_select_g30, "field 'addEquipmentSelectG30'", LinearLayout.class);
    viewSelectG30 = view;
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
    AddEquipmentSelectActivity target = this.target;
    // A second call throws, because the first call set target to null, so callers must unbind at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding on to views of the old layout.
    target.topStatusView = null;
    target.ivBack = null;
    target.addEquipmentSelectX83 = null;
    target.addEquipmentSelectX50 = null;
    target.addEquipmentSelectM25 = null;
    target.addEquipmentSelectRf360 = null;
    target.addEquipmentSelectG30 = null;

    // The anonymous listeners hold the target, so they are detached to keep a view that outlives
    // the binding from keeping the activity reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewSelectX83.setOnClickListener(null);
    viewSelectX83 = null;
    viewSelectX50.setOnClickListener(null);
    viewSelectX50 = null;
    viewSelectM25.setOnClickListener(null);
    viewSelectM25 = null;
    viewSelectRf360.setOnClickListener(null);
    viewSelectRf360 = null;
    viewSelectG30.setOnClickListener(null);
    viewSelectG30 = null;
  }
}
