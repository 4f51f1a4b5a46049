/*
 * Puts the views of an M25Activity layout into that activity's fields and sends clicks on five
 * views to its single onViewClicked handler, then undoes all of it in unbind. The constructor
 * looks up each id under the given source view, casts the view to the field's declared type and
 * stores it on the target. It also keeps its own reference to every view that gets a click
 * listener, so the listener can be removed later. Construction must happen on the UI thread after
 * the layout exists, and unbind works only once.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.m25;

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
import com.pelralia.threefivetwoaircleaner.widget.PM25ChartView;
import com.pelralia.threefivetwoaircleaner.widget.overscroll.ObservableScrollView;

public class M25Activity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, so it also serves as the
   * record that bindings were released.
   */
  private M25Activity target;

  /**
   * Views that carry click listeners are kept here, apart from the target's fields, because unbind
   * detaches their listeners after it has already nulled those fields. tvChartMoreView has no
   * target field at all.
   */
  private View ivBackView;

  private View ivShareView;

  private View ivMoreView;

  private View equipmentMainButtonBack3View;

  private View tvChartMoreView;

  @UiThread
  public M25Activity_ViewBinding(M25Activity target, View source) {
    this.target = target;

    // topStatusView and topStatusHint are stored as plain View, so no type check is made for them.
    target.topStatusView = Utils.findRequiredView(source, R.id.top_status_view, "field 'topStatusView'");
    target.topStatusHint = Utils.findRequiredView(source, R.id.top_status_hint, "field 'topStatusHint'");
    // view is reused for each clickable lookup, so one object is cast into the field, remembered
    // for unbind and given the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable
    // posted to the main thread has run, so a double tap does not call onViewClicked twice. All
    // five listeners call the same method, which tells them apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarHint = Utils.findRequiredViewAsType(source, R.id.toolbar_hint, "field 'toolbarHint'", FrameLayout.class);
    target.pm25Title = Utils.findRequiredViewAsType(source, R.id.pm25_title, "field 'pm25Title'", TextView.class);
    target.pm25Indicator = Utils.findRequiredViewAsType(source, R.id.pm25_indicator, "field 'pm25Indicator'", TextView.class);
    target.pm25Value = Utils.findRequiredViewAsType(source, R.id.pm25_value, "field 'pm25Value'", TextView.class);
    target.equipmentAirLevel = Utils.findRequiredViewAsType(source, R.id.equipment_air_level, "field 'equipmentAirLevel'", ImageView.class);
    target.equipmentAboutAnimImage = Utils.findRequiredViewAsType(source, R.id.equipment_about_anim_image, "field 'equipmentAboutAnimImage'", ImageView.class);
    target.pm25MidTitle = Utils.findRequiredViewAsType(source, R.id.pm25_mid_title, "field 'pm25MidTitle'", TextView.class);
    target.pm25MidIndicator = Utils.findRequiredViewAsType(source, R.id.pm25_mid_indicator, "field 'pm25MidIndicator'", TextView.class);
    target.pm25MidValue = Utils.findRequiredViewAsType(source, R.id.pm25_mid_value, "field 'pm25MidValue'", TextView.class);
    target.pm25MidTips = Utils.findRequiredViewAsType(source, R.id.pm25_mid_tips, "field 'pm25MidTips'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", FrameLayout.class);
    target.llEquipmentBg = Utils.findRequiredViewAsType(source, R.id.ll_equipment_bg, "field 'llEquipmentBg'", LinearLayout.class);
    target.outdoorNum = Utils.findRequiredViewAsType(source, R.id.outdoor_num, "field 'outdoorNum'", TextView.class);
    target.indoorNum = Utils.findRequiredViewAsType(source, R.id.indoor_num, "field 'indoorNum'", TextView.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    target.nsScroll = Utils.findRequiredViewAsType(source, R.id.ns_scroll, "field 'nsScroll'", ObservableScrollView.class);
    target.homeView = Utils.findRequiredViewAsType(source, R.id.home_view, "field 'homeView'", LinearLayout.class);
    // equipmentMainButtonBack is bound only as a field. Unlike equipmentMainButtonBack3 below, it
    // gets no click listener.
    target.equipmentMainButtonBack = Utils.findRequiredViewAsType(source, R.id.equipment_main_button_back, "field 'equipmentMainButtonBack'", TextView.class);
    target.equipmentOnlineStateView = Utils.findRequiredViewAsType(source, R.id.equipment_online_state_view, "field 'equipmentOnlineStateView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.equipment_main_button_back3, "field 'equipmentMainButtonBack3' and method 'onViewClicked'");
    target.equipmentMainButtonBack3 = Utils.castView(view, R.id.equipment_main_button_back3, "field 'equipmentMainButtonBack3'", TextView.class);
    equipmentMainButtonBack3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.equipmentOnlineStateView3 = Utils.findRequiredViewAsType(source, R.id.equipment_online_state_view3, "field 'equipmentOnlineStateView3'", FrameLayout.class);
    target.equipmentUpTxt = Utils.findRequiredViewAsType(source, R.id.equipment_up_txt, "field 'equipmentUpTxt'", TextView.class);
    // These three are typed as plain View, like the top status views, so any widget class under
    // these ids is accepted.
    target.equipmentOnlineOutsideLayout = Utils.findRequiredView(source, R.id.equipment_online_outside_layout, "field 'equipmentOnlineOutsideLayout'");
    target.equipmentOnlineLayout = Utils.findRequiredViewAsType(source, R.id.equipment_online_layout, "field 'equipmentOnlineLayout'", LinearLayout.class);
    target.topTransparentView = Utils.findRequiredView(source, R.id.top_transparent_view, "field 'topTransparentView'");
    target.toolbarTransparentView = Utils.findRequiredView(source, R.id.toolbar_transparent_view, "field 'toolbarTransparentView'");
    target.ivUpdateNotice = Utils.findRequiredViewAsType(source, R.id.iv_update_notice, "field 'ivUpdateNotice'", ImageView.class);
    target.ivArc = Utils.findRequiredViewAsType(source, R.id.iv_arc, "field 'ivArc'", ImageView.class);
    target.pmChartView = Utils.findRequiredViewAsType(source, R.id.pm_chart_view, "field 'pmChartView'", PM25ChartView.class);
    target.llCenterValue = Utils.findRequiredViewAsType(source, R.id.ll_center_value, "field 'llCenterValue'", LinearLayout.class);
    // tv_chart_more is needed only for its click, so it gets a listener and a saved reference but
    // no field on the target. The description therefore names only the method.
    view = Utils.findRequiredView(source, R.id.tv_chart_more, "method 'onViewClicked'");
    tvChartMoreView = view;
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
    M25Activity target = this.target;
    // Checking target before anything else makes a repeated unbind fail with a clear message,
    // instead of reaching the already-null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops the activity's hold on the view hierarchy. Activity code
    // that reads these fields after unbind gets null.
    target.topStatusView = null;
    target.topStatusHint = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.ivMore = null;
    target.toolbarHint = null;
    target.pm25Title = null;
    target.pm25Indicator = null;
    target.pm25Value = null;
    target.equipmentAirLevel = null;
    target.equipmentAboutAnimImage = null;
    target.pm25MidTitle = null;
    target.pm25MidIndicator = null;
    target.pm25MidValue = null;
    target.pm25MidTips = null;
    target.topLayout = null;
    target.llEquipmentBg = null;
    target.outdoorNum = null;
    target.indoorNum = null;
    target.bottomView = null;
    target.nsScroll = null;
    target.homeView = null;
    target.equipmentMainButtonBack = null;
    target.equipmentOnlineStateView = null;
    target.equipmentMainButtonBack3 = null;
    target.equipmentOnlineStateView3 = null;
    target.equipmentUpTxt = null;
    target.equipmentOnlineOutsideLayout = null;
    target.equipmentOnlineLayout = null;
    target.topTransparentView = null;
    target.toolbarTransparentView = null;
    target.ivUpdateNotice = null;
    target.ivArc = null;
    target.pmChartView = null;
    target.llCenterValue = null;

    // Each anonymous listener captures target, so detaching them stops the views from keeping the
    // activity reachable. These calls rely on the constructor having finished, because that is the
    // only place these fields are set.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    equipmentMainButtonBack3View.setOnClickListener(null);
    equipmentMainButtonBack3View = null;
    tvChartMoreView.setOnClickListener(null);
    tvChartMoreView = null;
  }
}
