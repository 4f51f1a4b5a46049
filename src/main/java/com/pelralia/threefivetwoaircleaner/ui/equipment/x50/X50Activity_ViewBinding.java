/*
 * Connects an X50Activity to its layout by filling the activity's view fields and sending clicks
 * on seven of those views to the activity's onViewClicked method, using ButterKnife's Utils
 * helpers. The constructor looks up every view by resource id under the given source view and
 * casts it where the field has a specific type. It also keeps its own reference to each clickable
 * view. unbind undoes all of this: it nulls every activity field, removes the click listeners and
 * clears target, so a second call fails. The constructor must run on the UI thread before the
 * activity reads its fields, and unbind may run only once after that.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.x50;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.EquipmentBottomFunctionView;
import com.pelralia.threefivetwoaircleaner.widget.PM25ChartView;
import com.pelralia.threefivetwoaircleaner.widget.overscroll.ObservableScrollView;

public class X50Activity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set in the constructor and set back to null in
   * unbind, and that null is how a repeated unbind is detected.
   */
  private X50Activity target;

  /**
   * Holds the same view as target.ivBack so that unbind can still remove its click listener after
   * the activity field has been nulled. The other *View fields below do the same for the remaining
   * six clickable views.
   */
  private View ivBackView;

  private View ivBackHintView;

  private View ivShareView;

  private View ivMoreView;

  private View equipmentMainButtonBack3View;

  private View buyFilterView;

  private View tvChartMoreView;

  /**
   * source is the root view to search, usually the activity's decor view. Each findRequiredView
   * call fails when its id is not found under source, and the quoted description names the field
   * in that failure. So the layout must contain every id used here.
   */
  @UiThread
  public X50Activity_ViewBinding(final X50Activity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast into the activity field, saved
    // in the matching *View field and then given its listener.
    View view;
    // Fields declared as plain View need no cast, so findRequiredView alone is enough.
    target.topStatusView = Utils.findRequiredView(source, R.id.top_status_view, "field 'topStatusView'");
    target.topStatusHint = Utils.findRequiredView(source, R.id.top_status_hint, "field 'topStatusHint'");
    target.topTransparentView = Utils.findRequiredView(source, R.id.top_transparent_view, "field 'topTransparentView'");
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // All seven listeners call the same onViewClicked, so the activity must tell the sources apart
    // by v's id. The debouncing base class drops quick repeat clicks before doClick is reached.
    // The anonymous class captures target, which is why unbind later removes these listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_hint, "field 'ivBackHint' and method 'onViewClicked'");
    target.ivBackHint = Utils.castView(view, R.id.iv_back_hint, "field 'ivBackHint'", ImageView.class);
    ivBackHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, for views that have no
    // click handler. The cast fails if the view at that id is not of the named class.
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
    target.pm25MidValue = Utils.findRequiredViewAsType(source, R.id.pm25_mid_value, "field 'pm25MidValue'", TextView.class);
    target.equipmentSpeedTitle = Utils.findRequiredViewAsType(source, R.id.equipment_speed_title, "field 'equipmentSpeedTitle'", TextView.class);
    target.equipmentSpeedLayout = Utils.findRequiredViewAsType(source, R.id.equipment_speed_layout, "field 'equipmentSpeedLayout'", LinearLayout.class);
    target.equipmentX50Speed = Utils.findRequiredViewAsType(source, R.id.equipment_x50_speed, "field 'equipmentX50Speed'", TextView.class);
    // The cast succeeds only if the layout declares an EquipmentBottomFunctionView at this id. The
    // same holds below for PM25ChartView and ObservableScrollView.
    target.bottomQeuipmentView = Utils.findRequiredViewAsType(source, R.id.bottom_qeuipment_view, "field 'bottomQeuipmentView'", EquipmentBottomFunctionView.class);
    // Stored as a plain View, so any view type at this id is accepted.
    target.equipmentOnlineOutsideLayout = Utils.findRequiredView(source, R.id.equipment_online_outside_layout, "field 'equipmentOnlineOutsideLayout'");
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
    target.equipmentOnlineLayout = Utils.findRequiredViewAsType(source, R.id.equipment_online_layout, "field 'equipmentOnlineLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", FrameLayout.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    target.llEquipmentBg = Utils.findRequiredViewAsType(source, R.id.ll_equipment_bg, "field 'llEquipmentBg'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_filter, "field 'buyFilter' and method 'onViewClicked'");
    target.buyFilter = Utils.castView(view, R.id.buy_filter, "field 'buyFilter'", ImageView.class);
    buyFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.outdoorNum = Utils.findRequiredViewAsType(source, R.id.outdoor_num, "field 'outdoorNum'", TextView.class);
    target.indoorNum = Utils.findRequiredViewAsType(source, R.id.indoor_num, "field 'indoorNum'", TextView.class);
    target.pmChartView = Utils.findRequiredViewAsType(source, R.id.pm_chart_view, "field 'pmChartView'", PM25ChartView.class);
    view = Utils.findRequiredView(source, R.id.tv_chart_more, "field 'tvChartMore' and method 'onViewClicked'");
    target.tvChartMore = Utils.castView(view, R.id.tv_chart_more, "field 'tvChartMore'", TextView.class);
    tvChartMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    target.nsScroll = Utils.findRequiredViewAsType(source, R.id.ns_scroll, "field 'nsScroll'", ObservableScrollView.class);
    target.homeView = Utils.findRequiredViewAsType(source, R.id.home_view, "field 'homeView'", LinearLayout.class);
    target.ivUpdateNotice = Utils.findRequiredViewAsType(source, R.id.iv_update_notice, "field 'ivUpdateNotice'", ImageView.class);
    target.llCenterValue = Utils.findRequiredViewAsType(source, R.id.ll_center_value, "field 'llCenterValue'", LinearLayout.class);
    target.tvX50sFilterInfo = Utils.findRequiredViewAsType(source, R.id.tv_x50s_filter_info, "field 'tvX50sFilterInfo'", TextView.class);
    target.toolbarHintLeftLine = Utils.findRequiredView(source, R.id.toolbar_hint_left_line, "field 'toolbarHintLeftLine'");
    target.toolbarHintTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_hint_title, "field 'toolbarHintTitle'", TextView.class);
    target.toolbarHintRightLine = Utils.findRequiredView(source, R.id.toolbar_hint_right_line, "field 'toolbarHintRightLine'");
    target.filterHint = Utils.findRequiredViewAsType(source, R.id.filter_hint, "field 'filterHint'", LinearLayout.class);
    target.tvFilterUseTime = Utils.findRequiredViewAsType(source, R.id.tv_filter_use_time, "field 'tvFilterUseTime'", TextView.class);
    target.llX50sRemain = Utils.findRequiredViewAsType(source, R.id.ll_x50s_remain, "field 'llX50sRemain'", LinearLayout.class);
    target.tvFilterExtra = Utils.findRequiredViewAsType(source, R.id.tv_filter_extra, "field 'tvFilterExtra'", TextView.class);
    target.llFilterUserTime = Utils.findRequiredViewAsType(source, R.id.ll_filter_user_time, "field 'llFilterUserTime'", RelativeLayout.class);
    target.tvFilterUseTimeIndicator = Utils.findRequiredViewAsType(source, R.id.tv_filter_use_time_indicator, "field 'tvFilterUseTimeIndicator'", TextView.class);
    // This field is bound from the filter_tips id, although its name suggests a different id. The
    // description string names the field, not the id, so a failure message here reports
    // tvFilterTips.
    target.tvFilterTips = Utils.findRequiredViewAsType(source, R.id.filter_tips, "field 'tvFilterTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X50Activity target = this.target;
    // A repeated unbind, for example from both onDestroy and a manual call, ends here with an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view tree. After this, any
    // activity code that still reads one of these fields gets null.
    target.topStatusView = null;
    target.topStatusHint = null;
    target.topTransparentView = null;
    target.ivBack = null;
    target.ivBackHint = null;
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
    target.equipmentSpeedTitle = null;
    target.equipmentSpeedLayout = null;
    target.equipmentX50Speed = null;
    target.bottomQeuipmentView = null;
    target.equipmentOnlineOutsideLayout = null;
    target.equipmentMainButtonBack3 = null;
    target.equipmentOnlineStateView3 = null;
    target.equipmentOnlineLayout = null;
    target.topLayout = null;
    target.tvFilter = null;
    target.llEquipmentBg = null;
    target.buyFilter = null;
    target.outdoorNum = null;
    target.indoorNum = null;
    target.pmChartView = null;
    target.tvChartMore = null;
    target.bottomView = null;
    target.nsScroll = null;
    target.homeView = null;
    target.ivUpdateNotice = null;
    target.llCenterValue = null;
    target.tvX50sFilterInfo = null;
    target.toolbarHintLeftLine = null;
    target.toolbarHintTitle = null;
    target.toolbarHintRightLine = null;
    target.filterHint = null;
    target.tvFilterUseTime = null;
    target.llX50sRemain = null;
    target.tvFilterExtra = null;
    target.llFilterUserTime = null;
    target.tvFilterUseTimeIndicator = null;
    target.tvFilterTips = null;

    // The listeners are removed through the saved View references because the activity fields were
    // nulled above. Clearing them also removes the listeners' captured reference to the activity,
    // so the views no longer keep it reachable. Each saved reference is nulled right after its
    // listener is removed.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivBackHintView.setOnClickListener(null);
    ivBackHintView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    equipmentMainButtonBack3View.setOnClickListener(null);
    equipmentMainButtonBack3View = null;
    buyFilterView.setOnClickListener(null);
    buyFilterView = null;
    tvChartMoreView.setOnClickListener(null);
    tvChartMoreView = null;
  }
}
