/*
 * Connects G30Activity to its layout. The constructor finds each required view by id in source and
 * assigns it to the matching activity field. For eight clickable views it also installs a
 * debouncing click listener that forwards to target.onViewClicked(View), so that one method must
 * tell the views apart by the View it receives. unbind reverses the work by clearing the
 * activity's view fields and detaching the eight listeners, and it may be called only once after
 * construction.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.g30;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.EquipmentBottomG30FunctionView;
import com.pelralia.threefivetwoaircleaner.widget.overscroll.ObservableScrollView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class G30Activity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the binding as released.
   */
  private G30Activity target;

  /**
   * Each clickable view is kept here so that unbind can remove its listener; tvChartMoreView has
   * no activity field, so this is its only reference.
   */
  private View ivBackView;
  private View ivShareView;
  private View ivMoreView;
  private View pm25MidValueView;
  private View equipmentOnlineOutsideView;
  private View equipmentMainButtonBack3View;
  private View buyFilterView;
  private View tvChartMoreView;

  @UiThread
  public G30Activity_ViewBinding(final G30Activity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found once, cast into its field, stored for unbind
    // and then given its listener.
    View view;
    // These three are stored as plain View, so no cast or type check is made.
    target.topStatusView = Utils.findRequiredView(source, R.id.top_status_view, "field 'topStatusView'");
    target.topStatusHint = Utils.findRequiredView(source, R.id.top_status_hint, "field 'topStatusHint'");
    target.topTransparentView = Utils.findRequiredView(source, R.id.top_transparent_view, "field 'topTransparentView'");
    // The description names both the field and the method, so a missing id reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before its previous click has finished on
    // the main thread, so rapid repeat taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the captured constructor parameter, so clicks still reach the activity
        // after unbind clears this.target, until the listener itself is removed.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and type-checked in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarHint = Utils.findRequiredViewAsType(source, R.id.toolbar_hint, "field 'toolbarHint'", LinearLayout.class);
    target.toolbarTransparentView = Utils.findRequiredView(source, R.id.toolbar_transparent_view, "field 'toolbarTransparentView'");
    target.pm25Title = Utils.findRequiredViewAsType(source, R.id.pm25_title, "field 'pm25Title'", TextView.class);
    target.pm25Indicator = Utils.findRequiredViewAsType(source, R.id.pm25_indicator, "field 'pm25Indicator'", TextView.class);
    target.pm25Value = Utils.findRequiredViewAsType(source, R.id.pm25_value, "field 'pm25Value'", TextView.class);
    target.ivArc = Utils.findRequiredViewAsType(source, R.id.iv_arc, "field 'ivArc'", ImageView.class);
    target.equipmentAirLevel = Utils.findRequiredViewAsType(source, R.id.equipment_air_level, "field 'equipmentAirLevel'", ImageView.class);
    target.equipmentAboutAnimImage = Utils.findRequiredViewAsType(source, R.id.equipment_about_anim_image, "field 'equipmentAboutAnimImage'", ImageView.class);
    target.equipmentUpTxt = Utils.findRequiredViewAsType(source, R.id.equipment_up_txt, "field 'equipmentUpTxt'", TextView.class);
    target.pm25MidTitle = Utils.findRequiredViewAsType(source, R.id.pm25_mid_title, "field 'pm25MidTitle'", TextView.class);
    target.pm25MidIndicator = Utils.findRequiredViewAsType(source, R.id.pm25_mid_indicator, "field 'pm25MidIndicator'", TextView.class);
    // pm25MidValue is both a displayed value and a click target, so it goes through the find, cast
    // and listener sequence.
    view = Utils.findRequiredView(source, R.id.pm25_mid_value, "field 'pm25MidValue' and method 'onViewClicked'");
    target.pm25MidValue = Utils.castView(view, R.id.pm25_mid_value, "field 'pm25MidValue'", TextView.class);
    pm25MidValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWindValue = Utils.findRequiredViewAsType(source, R.id.tv_wind_value, "field 'tvWindValue'", TextView.class);
    target.tvWindTitle = Utils.findRequiredViewAsType(source, R.id.tv_wind_title, "field 'tvWindTitle'", TextView.class);
    target.tvCo2Value = Utils.findRequiredViewAsType(source, R.id.tv_co2_value, "field 'tvCo2Value'", TextView.class);
    target.tvCo2Title = Utils.findRequiredViewAsType(source, R.id.tv_co2_title, "field 'tvCo2Title'", TextView.class);
    target.tvTempValue = Utils.findRequiredViewAsType(source, R.id.tv_temp_value, "field 'tvTempValue'", TextView.class);
    target.tvTempTitle = Utils.findRequiredViewAsType(source, R.id.tv_temp_title, "field 'tvTempTitle'", TextView.class);
    target.tvHumidityValue = Utils.findRequiredViewAsType(source, R.id.tv_humidity_value, "field 'tvHumidityValue'", TextView.class);
    target.tvHumidityTitle = Utils.findRequiredViewAsType(source, R.id.tv_humidity_title, "field 'tvHumidityTitle'", TextView.class);
    // The lookup requires an EquipmentBottomG30FunctionView at this id; any other class throws at
    // bind time.
    target.bottomQeuipmentView = Utils.findRequiredViewAsType(source, R.id.bottom_qeuipment_view, "field 'bottomQeuipmentView'", EquipmentBottomG30FunctionView.class);
    // equipmentOnlineOutsideLayout is assigned as a plain View, so unlike the other clickable
    // views it is not cast.
    view = Utils.findRequiredView(source, R.id.equipment_online_outside_layout, "field 'equipmentOnlineOutsideLayout' and method 'onViewClicked'");
    target.equipmentOnlineOutsideLayout = view;
    equipmentOnlineOutsideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.equipment_main_button_back3, "field 'equipmentMainButtonBack3' and method 'onViewClicked'");
    target.equipmentMainButtonBack3 = Utils.castView(view, R.id.equipment_main_button_back3, "field 'equipmentMainButtonBack3'", TextView.class);
    equipmentMainButtonBack3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.equipmentOnlineStateView3 = Utils.findRequiredViewAsType(source, R.id.equipment_online_state_view3, "field 'equipmentOnlineStateView3'", FrameLayout.class);
    target.equipmentOnlineLayout = Utils.findRequiredViewAsType(source, R.id.equipment_online_layout, "field 'equipmentOnlineLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", FrameLayout.class);
    target.tvFilterTop = Utils.findRequiredViewAsType(source, R.id.tv_filter_top, "field 'tvFilterTop'", TextView.class);
    target.filterTopLayout = Utils.findRequiredViewAsType(source, R.id.filter_top_layout, "field 'filterTopLayout'", RelativeLayout.class);
    target.tvFilterMiddle = Utils.findRequiredViewAsType(source, R.id.tv_filter_middle, "field 'tvFilterMiddle'", TextView.class);
    target.filterMiddleLayout = Utils.findRequiredViewAsType(source, R.id.filter_middle_layout, "field 'filterMiddleLayout'", RelativeLayout.class);
    target.tvFilterBottom = Utils.findRequiredViewAsType(source, R.id.tv_filter_bottom, "field 'tvFilterBottom'", TextView.class);
    target.filterBottomLayout = Utils.findRequiredViewAsType(source, R.id.filter_bottom_layout, "field 'filterBottomLayout'", RelativeLayout.class);
    target.llEquipmentBg = Utils.findRequiredViewAsType(source, R.id.ll_equipment_bg, "field 'llEquipmentBg'", LinearLayout.class);
    // buyFilter is a TextView that also forwards its clicks to onViewClicked.
    view = Utils.findRequiredView(source, R.id.buy_filter, "field 'buyFilter' and method 'onViewClicked'");
    target.buyFilter = Utils.castView(view, R.id.buy_filter, "field 'buyFilter'", TextView.class);
    buyFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dataTitle = Utils.findRequiredViewAsType(source, R.id.data_title, "field 'dataTitle'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    // nsScroll must be the project's ObservableScrollView; a plain ScrollView at ns_scroll makes
    // binding fail.
    target.nsScroll = Utils.findRequiredViewAsType(source, R.id.ns_scroll, "field 'nsScroll'", ObservableScrollView.class);
    target.homeView = Utils.findRequiredViewAsType(source, R.id.home_view, "field 'homeView'", LinearLayout.class);
    target.ivUpdateNotice = Utils.findRequiredViewAsType(source, R.id.iv_update_notice, "field 'ivUpdateNotice'", ImageView.class);
    target.llCenterValue = Utils.findRequiredViewAsType(source, R.id.ll_center_value, "field 'llCenterValue'", LinearLayout.class);
    target.tvFilterTips = Utils.findRequiredViewAsType(source, R.id.filter_tips, "field 'tvFilterTips'", TextView.class);
    // tv_chart_more is wanted only for its click, so the description names just the method and no
    // activity field receives the view.
    view = Utils.findRequiredView(source, R.id.tv_chart_more, "method 'onViewClicked'");
    tvChartMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing target first means a second unbind throws before any field is touched.
    G30Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that runs after unbind must
    // not use them.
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
    target.ivArc = null;
    target.equipmentAirLevel = null;
    target.equipmentAboutAnimImage = null;
    target.equipmentUpTxt = null;
    target.pm25MidTitle = null;
    target.pm25MidIndicator = null;
    target.pm25MidValue = null;
    target.tvWindValue = null;
    target.tvWindTitle = null;
    target.tvCo2Value = null;
    target.tvCo2Title = null;
    target.tvTempValue = null;
    target.tvTempTitle = null;
    target.tvHumidityValue = null;
    target.tvHumidityTitle = null;
    target.bottomQeuipmentView = null;
    target.equipmentOnlineOutsideLayout = null;
    target.equipmentMainButtonBack3 = null;
    target.equipmentOnlineStateView3 = null;
    target.equipmentOnlineLayout = null;
    target.topLayout = null;
    target.tvFilterTop = null;
    target.filterTopLayout = null;
    target.tvFilterMiddle = null;
    target.filterMiddleLayout = null;
    target.tvFilterBottom = null;
    target.filterBottomLayout = null;
    target.llEquipmentBg = null;
    target.buyFilter = null;
    target.dataTitle = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.bottomView = null;
    target.nsScroll = null;
    target.homeView = null;
    target.ivUpdateNotice = null;
    target.llCenterValue = null;
    target.tvFilterTips = null;

    // The anonymous listeners capture the activity, so they are removed here; otherwise a view
    // outliving the binding would keep forwarding clicks and keep the activity reachable. These
    // view fields are set only in the constructor, so unbind relies on it having finished.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    pm25MidValueView.setOnClickListener(null);
    pm25MidValueView = null;
    equipmentOnlineOutsideView.setOnClickListener(null);
    equipmentOnlineOutsideView = null;
    equipmentMainButtonBack3View.setOnClickListener(null);
    equipmentMainButtonBack3View = null;
    buyFilterView.setOnClickListener(null);
    buyFilterView = null;
    tvChartMoreView.setOnClickListener(null);
    tvChartMoreView = null;
  }
}
