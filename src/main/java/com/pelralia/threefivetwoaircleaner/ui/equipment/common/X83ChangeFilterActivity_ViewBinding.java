/*
 * Connects X83ChangeFilterActivity's annotated fields and click handler to views in the inflated
 * layout. The constructor looks up each required view by id and casts it to the field's type. For
 * the five clickable views it installs a listener that forwards to onViewClicked and keeps those
 * views in its own fields. unbind reverses this: it clears the activity's fields, removes the
 * listeners, and can run only once.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class X83ChangeFilterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private X83ChangeFilterActivity target;

  /**
   * This and the next four view fields are kept only so unbind can detach their listeners after
   * the activity's own fields are nulled.
   */
  private View viewIvBack;

  private View viewFilterTopLayout;

  private View viewFilterMiddleLayout;

  private View viewFilterBottomLayout;

  private View viewBuyFilter;

  @UiThread
  public X83ChangeFilterActivity_ViewBinding(final X83ChangeFilterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // every listed view must exist in activity_x83_change_filter.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Each debouncing listener ignores rapid repeated clicks, so a double tap does not trigger
    // onViewClicked twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds the view and casts it
    // in one step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.tvFilterTop = Utils.findRequiredViewAsType(source, R.id.tv_filter_top, "field 'tvFilterTop'", TextView.class);
    target.tvFilterTopPercent = Utils.findRequiredViewAsType(source, R.id.tv_filter_top_percent, "field 'tvFilterTopPercent'", TextView.class);
    target.filterTopBg = Utils.findRequiredViewAsType(source, R.id.filter_top_bg, "field 'filterTopBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.filter_top_layout, "field 'filterTopLayout' and method 'onViewClicked'");
    target.filterTopLayout = Utils.castView(view, R.id.filter_top_layout, "field 'filterTopLayout'", FrameLayout.class);
    viewFilterTopLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFilterMiddle = Utils.findRequiredViewAsType(source, R.id.tv_filter_middle, "field 'tvFilterMiddle'", TextView.class);
    target.tvFilterMiddlePercent = Utils.findRequiredViewAsType(source, R.id.tv_filter_middle_percent, "field 'tvFilterMiddlePercent'", TextView.class);
    target.filterMiddleBg = Utils.findRequiredViewAsType(source, R.id.filter_middle_bg, "field 'filterMiddleBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.filter_middle_layout, "field 'filterMiddleLayout' and method 'onViewClicked'");
    target.filterMiddleLayout = Utils.castView(view, R.id.filter_middle_layout, "field 'filterMiddleLayout'", FrameLayout.class);
    viewFilterMiddleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFilterBottom = Utils.findRequiredViewAsType(source, R.id.tv_filter_bottom, "field 'tvFilterBottom'", TextView.class);
    target.tvFilterBottomPercent = Utils.findRequiredViewAsType(source, R.id.tv_filter_bottom_percent, "field 'tvFilterBottomPercent'", TextView.class);
    target.filterBottomBg = Utils.findRequiredViewAsType(source, R.id.filter_bottom_bg, "field 'filterBottomBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.filter_bottom_layout, "field 'filterBottomLayout' and method 'onViewClicked'");
    target.filterBottomLayout = Utils.castView(view, R.id.filter_bottom_layout, "field 'filterBottomLayout'", FrameLayout.class);
    viewFilterBottomLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llEquipmentBg = Utils.findRequiredViewAsType(source, R.id.ll_equipment_bg, "field 'llEquipmentBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_filter, "field 'buyFilter' and method 'onViewClicked'");
    target.buyFilter = Utils.castView(view, R.id.buy_filter, "field 'buyFilter'", ImageView.class);
    viewBuyFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    X83ChangeFilterActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding holds no reference to the activity afterward.
    this.target = null;

    target.ivBack = null;
    target.toolbar = null;
    target.tvFilterTop = null;
    target.tvFilterTopPercent = null;
    target.filterTopBg = null;
    target.filterTopLayout = null;
    target.tvFilterMiddle = null;
    target.tvFilterMiddlePercent = null;
    target.filterMiddleBg = null;
    target.filterMiddleLayout = null;
    target.tvFilterBottom = null;
    target.tvFilterBottomPercent = null;
    target.filterBottomBg = null;
    target.filterBottomLayout = null;
    target.llEquipmentBg = null;
    target.buyFilter = null;

    // Listeners are removed so that the views stop calling into the activity once it is unbound.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewFilterTopLayout.setOnClickListener(null);
    viewFilterTopLayout = null;
    viewFilterMiddleLayout.setOnClickListener(null);
    viewFilterMiddleLayout = null;
    viewFilterBottomLayout.setOnClickListener(null);
    viewFilterBottomLayout = null;
    viewBuyFilter.setOnClickListener(null);
    viewBuyFilter = null;
  }
}
