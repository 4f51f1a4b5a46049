/*
 * Wires the views of an X83Activity layout into that activity's fields and sends their clicks back
 * to the activity, using ButterKnife's Unbinder contract. The constructor finds each view by
 * resource id under a source view and casts it where the field has a specific type. It also
 * attaches a debouncing click listener to eleven clickable views, each of which calls back into
 * the activity. Those clickable views are also kept in this object's own fields, so unbind can
 * detach the listeners after the activity's fields have been cleared. The constructor must run on
 * the UI thread before the activity reads the fields, and unbind may run only once.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.x83;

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
import com.pelralia.threefivetwoaircleaner.widget.EquipmentBottomFunctionView;
import com.pelralia.threefivetwoaircleaner.widget.PM25ChartView;
import com.pelralia.threefivetwoaircleaner.widget.RoundTextView;
import com.pelralia.threefivetwoaircleaner.widget.overscroll.ObservableScrollView;

/**
 * Holds the bound activity plus one reference per clickable view. An instance serves exactly one
 * activity and cannot be used again after unbind.
 */
public class X83Activity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null value here as a second call.
   */
  private X83Activity target;

  /**
   * Each of these View fields mirrors a clickable view so that unbind can remove its listener.
   * They are needed because unbind nulls the matching activity fields first, and tvChartMore has
   * no activity field at all.
   */
  private View ivBackView;

  private View ivShareView;

  private View ivMoreView;

  private View pm25MidValueView;

  private View equipmentOnlineOutsideLayoutView;

  private View equipmentMainButtonBack3View;

  private View filterTopLayoutView;

  private View filterMiddleLayoutView;

  private View filterBottomLayoutView;

  private View buyFilterView;

  private View tvChartMoreView;

  /**
   * Binds views in order; the first missing id or wrong view type aborts with an
   * IllegalStateException whose message includes the quoted description string. In that case the
   * activity is left partly bound and no Unbinder is returned. source is the root that every id is
   * searched under.
   */
  @UiThread
  public X83Activity_ViewBinding(X83Activity target, View source) {
    this.target = target;

    // Plain View fields need no cast, so findRequiredView is enough. Typed fields use
    // findRequiredViewAsType, which finds and casts in one call.
    target.topStatusView = Utils.findRequiredView(source, R.id.top_status_view, "field 'topStatusView'");
    target.topStatusHint = Utils.findRequiredView(source, R.id.top_status_hint, "field 'topStatusHint'");
    target.topTransparentView = Utils.findRequiredView(source, R.id.top_transparent_view, "field 'topTransparentView'");
    // Reused for every clickable view: the same reference feeds the cast into the activity field,
    // the saved field for unbind, and the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks the found view against ImageView and fails with the field description if the
    // layout holds another type under iv_back.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a rapid double tap on back, share or more reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view except buyFilter shares this one onViewClicked(View) handler, so
        // the activity has to tell them apart from the clicked view it receives.
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.toolbarHint = Utils.findRequiredViewAsType(source, R.id.toolbar_hint, "field 'toolbarHint'", LinearLayout.class);
    target.toolbarTransparentView = Utils.findRequiredView(source, R.id.toolbar_transparent_view, "field 'toolbarTransparentView'");
    target.pm25Title = Utils.findRequiredViewAsType(source, R.id.pm25_title, "field 'pm25Title'", TextView.class);
    target.pm25Indicator = Utils.findRequiredViewAsType(source, R.id.pm25_indicator, "field 'pm25Indicator'", RoundTextView.class);
    target.pm25Value = Utils.findRequiredViewAsType(source, R.id.pm25_value, "field 'pm25Value'", TextView.class);
    target.equipmentAirLevel = Utils.findRequiredViewAsType(source, R.id.equipment_air_level, "field 'equipmentAirLevel'", ImageView.class);
    target.equipmentAboutAnimImage = Utils.findRequiredViewAsType(source, R.id.equipment_about_anim_image, "field 'equipmentAboutAnimImage'", ImageView.class);
    target.equipmentUpTxt = Utils.findRequiredViewAsType(source, R.id.equipment_up_txt, "field 'equipmentUpTxt'", TextView.class);
    target.pm25MidTitle = Utils.findRequiredViewAsType(source, R.id.pm25_mid_title, "field 'pm25MidTitle'", TextView.class);
    target.pm25MidIndicator = Utils.findRequiredViewAsType(source, R.id.pm25_mid_indicator, "field 'pm25MidIndicator'", TextView.class);
    // A TextView is made clickable here too. Its description names both the field and the method,
    // so a missing id reports both bindings.
    view = Utils.findRequiredView(source, R.id.pm25_mid_value, "field 'pm25MidValue' and method 'onViewClicked'");
    target.pm25MidValue = Utils.castView(view, R.id.pm25_mid_value, "field 'pm25MidValue'", TextView.class);
    pm25MidValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.equipmentSpeedTitle = Utils.findRequiredViewAsType(source, R.id.equipment_speed_title, "field 'equipmentSpeedTitle'", TextView.class);
    target.equipmentSpeed = Utils.findRequiredViewAsType(source, R.id.equipment_speed, "field 'equipmentSpeed'", TextView.class);
    // Custom widget types are checked the same way, so the layout must hold an
    // EquipmentBottomFunctionView or a subclass of it under this id.
    target.bottomQeuipmentView = Utils.findRequiredViewAsType(source, R.id.bottom_qeuipment_view, "field 'bottomQeuipmentView'", EquipmentBottomFunctionView.class);
    view = Utils.findRequiredView(source, R.id.equipment_online_outside_layout, "field 'equipmentOnlineOutsideLayout' and method 'onViewClicked'");
    // Assigned without a cast because the activity field is a plain View, unlike the neighbouring
    // typed fields.
    target.equipmentOnlineOutsideLayout = view;
    equipmentOnlineOutsideLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.equipment_main_button_back3, "field 'equipmentMainButtonBack3' and method 'onViewClicked'");
    target.equipmentMainButtonBack3 = Utils.castView(view, R.id.equipment_main_button_back3, "field 'equipmentMainButtonBack3'", TextView.class);
    equipmentMainButtonBack3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.equipmentOnlineStateView3 = Utils.findRequiredViewAsType(source, R.id.equipment_online_state_view3, "field 'equipmentOnlineStateView3'", FrameLayout.class);
    target.equipmentOnlineLayout = Utils.findRequiredViewAsType(source, R.id.equipment_online_layout, "field 'equipmentOnlineLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", FrameLayout.class);
    target.tvFilterTop = Utils.findRequiredViewAsType(source, R.id.tv_filter_top, "field 'tvFilterTop'", TextView.class);
    target.tvFilterTopPercent = Utils.findRequiredViewAsType(source, R.id.tv_filter_top_percent, "field 'tvFilterTopPercent'", TextView.class);
    target.filterTopBg = Utils.findRequiredViewAsType(source, R.id.filter_top_bg, "field 'filterTopBg'", LinearLayout.class);
    // The top, middle and bottom filter rows follow one pattern: label, percent text and
    // background, then a clickable FrameLayout. All three frames reach the shared handler and can
    // only be told apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.filter_top_layout, "field 'filterTopLayout' and method 'onViewClicked'");
    target.filterTopLayout = Utils.castView(view, R.id.filter_top_layout, "field 'filterTopLayout'", FrameLayout.class);
    filterTopLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvFilterMiddle = Utils.findRequiredViewAsType(source, R.id.tv_filter_middle, "field 'tvFilterMiddle'", TextView.class);
    target.tvFilterMiddlePercent = Utils.findRequiredViewAsType(source, R.id.tv_filter_middle_percent, "field 'tvFilterMiddlePercent'", TextView.class);
    target.filterMiddleBg = Utils.findRequiredViewAsType(source, R.id.filter_middle_bg, "field 'filterMiddleBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.filter_middle_layout, "field 'filterMiddleLayout' and method 'onViewClicked'");
    target.filterMiddleLayout = Utils.castView(view, R.id.filter_middle_layout, "field 'filterMiddleLayout'", FrameLayout.class);
    filterMiddleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvFilterBottom = Utils.findRequiredViewAsType(source, R.id.tv_filter_bottom, "field 'tvFilterBottom'", TextView.class);
    target.tvFilterBottomPercent = Utils.findRequiredViewAsType(source, R.id.tv_filter_bottom_percent, "field 'tvFilterBottomPercent'", TextView.class);
    target.filterBottomBg = Utils.findRequiredViewAsType(source, R.id.filter_bottom_bg, "field 'filterBottomBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.filter_bottom_layout, "field 'filterBottomLayout' and method 'onViewClicked'");
    target.filterBottomLayout = Utils.castView(view, R.id.filter_bottom_layout, "field 'filterBottomLayout'", FrameLayout.class);
    filterBottomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llEquipmentBg = Utils.findRequiredViewAsType(source, R.id.ll_equipment_bg, "field 'llEquipmentBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_filter, "field 'buyFilter' and method 'onViewClicked'");
    target.buyFilter = Utils.castView(view, R.id.buy_filter, "field 'buyFilter'", ImageView.class);
    buyFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // This listener calls the no-argument onViewClicked overload, so the buy-filter action
        // gets no view. It is separate from the shared handler used by the other ten clickable
        // views.
        target.onViewClicked();
      }
    });
    target.outdoorNum = Utils.findRequiredViewAsType(source, R.id.outdoor_num, "field 'outdoorNum'", TextView.class);
    target.indoorNum = Utils.findRequiredViewAsType(source, R.id.indoor_num, "field 'indoorNum'", TextView.class);
    target.pmChartView = Utils.findRequiredViewAsType(source, R.id.pm_chart_view, "field 'pmChartView'", PM25ChartView.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    target.nsScroll = Utils.findRequiredViewAsType(source, R.id.ns_scroll, "field 'nsScroll'", ObservableScrollView.class);
    target.homeView = Utils.findRequiredViewAsType(source, R.id.home_view, "field 'homeView'", LinearLayout.class);
    target.ivUpdateNotice = Utils.findRequiredViewAsType(source, R.id.iv_update_notice, "field 'ivUpdateNotice'", ImageView.class);
    target.ivArc = Utils.findRequiredViewAsType(source, R.id.iv_arc, "field 'ivArc'", ImageView.class);
    target.llCenterValue = Utils.findRequiredViewAsType(source, R.id.ll_center_value, "field 'llCenterValue'", LinearLayout.class);
    target.tvFilterTips = Utils.findRequiredViewAsType(source, R.id.filter_tips, "field 'tvFilterTips'", TextView.class);
    // Bound only for its click: no activity field receives this view, so tvChartMoreView is the
    // only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_chart_more, "method 'onViewClicked'");
    tvChartMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be cleared before any other work, so a repeated call fails
    // at the check below rather than running the clearing a second time.
    X83Activity target = this.target;
    // For example, if unbind were reached once from a teardown path and again from another
    // cleanup, the second call would throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the layout's views. After this the
    // activity must not read these fields, or it gets null.
    target.topStatusView = null;
    target.topStatusHint = null;
    target.topTransparentView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.ivMore = null;
    target.toolbarHint = null;
    target.toolbarTransparentView = null;
    target.pm25Title = null;
    target.pm25Indicator = null;
    target.pm25Value = null;
    target.equipmentAirLevel = null;
    target.equipmentAboutAnimImage = null;
    target.equipmentUpTxt = null;
    target.pm25MidTitle = null;
    target.pm25MidIndicator = null;
    target.pm25MidValue = null;
    target.equipmentSpeedTitle = null;
    target.equipmentSpeed = null;
    target.bottomQeuipmentView = null;
    target.equipmentOnlineOutsideLayout = null;
    target.equipmentMainButtonBack3 = null;
    target.equipmentOnlineStateView3 = null;
    target.equipmentOnlineLayout = null;
    target.topLayout = null;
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
    target.outdoorNum = null;
    target.indoorNum = null;
    target.pmChartView = null;
    target.bottomView = null;
    target.nsScroll = null;
    target.homeView = null;
    target.ivUpdateNotice = null;
    target.ivArc = null;
    target.llCenterValue = null;
    target.tvFilterTips = null;

    // Each anonymous listener captured the activity, so detaching it removes the path from the
    // view back to the activity. This step uses the saved View fields because the activity fields
    // above are already null. None of them can be null here, since a constructor that returns
    // normally has assigned all eleven.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    pm25MidValueView.setOnClickListener(null);
    pm25MidValueView = null;
    equipmentOnlineOutsideLayoutView.setOnClickListener(null);
    equipmentOnlineOutsideLayoutView = null;
    equipmentMainButtonBack3View.setOnClickListener(null);
    equipmentMainButtonBack3View = null;
    filterTopLayoutView.setOnClickListener(null);
    filterTopLayoutView = null;
    filterMiddleLayoutView.setOnClickListener(null);
    filterMiddleLayoutView = null;
    filterBottomLayoutView.setOnClickListener(null);
    filterBottomLayoutView = null;
    buyFilterView.setOnClickListener(null);
    buyFilterView = null;
    tvChartMoreView.setOnClickListener(null);
    tvChartMoreView = null;
  }
}
