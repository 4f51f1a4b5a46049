/*
 * Binds fourteen views of the RF360Activity layout to that activity's fields and attaches
 * debounced click listeners to the back, share and more icons, each forwarding to onViewClicked.
 * unbind reverses this in a fixed order. It checks and clears target first, then nulls the fields,
 * then detaches the three listeners.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.rf360;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class RF360Activity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a null value means the bindings were already released.
   */
  private RF360Activity target;

  /**
   * Kept apart from the target's fields so unbind can detach listeners after it has nulled those
   * fields.
   */
  private View ivBackView;

  private View ivShareView;

  private View ivMoreView;

  @UiThread
  public RF360Activity_ViewBinding(RF360Activity target, View source) {
    this.target = target;

    target.topStatusView = Utils.findRequiredView(source, R.id.top_status_view, "field 'topStatusView'");
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The three listeners call one handler, which chooses its action from v's id. The debouncing
    // drops a second tap that arrives before the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    // The remaining text and image views are only looked up and type-checked, with no listeners.
    // Their order does not matter, because nothing reads them before the constructor returns.
    target.pm25Title = Utils.findRequiredViewAsType(source, R.id.pm25_title, "field 'pm25Title'", TextView.class);
    target.pm25Indicator = Utils.findRequiredViewAsType(source, R.id.pm25_indicator, "field 'pm25Indicator'", TextView.class);
    target.pm25Value = Utils.findRequiredViewAsType(source, R.id.pm25_value, "field 'pm25Value'", TextView.class);
    target.equipmentAirLevel = Utils.findRequiredViewAsType(source, R.id.equipment_air_level, "field 'equipmentAirLevel'", ImageView.class);
    target.equipmentAboutAnimImage = Utils.findRequiredViewAsType(source, R.id.equipment_about_anim_image, "field 'equipmentAboutAnimImage'", ImageView.class);
    target.pm25MidTitle = Utils.findRequiredViewAsType(source, R.id.pm25_mid_title, "field 'pm25MidTitle'", TextView.class);
    target.pm25MidIndicator = Utils.findRequiredViewAsType(source, R.id.pm25_mid_indicator, "field 'pm25MidIndicator'", TextView.class);
    target.pm25MidValue = Utils.findRequiredViewAsType(source, R.id.pm25_mid_value, "field 'pm25MidValue'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.dataTitle = Utils.findRequiredViewAsType(source, R.id.data_title, "field 'dataTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RF360Activity target = this.target;
    // A second unbind throws here, before it can call setOnClickListener on the already-null view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topStatusView = null;
    target.ivBack = null;
    target.ivShare = null;
    target.ivMore = null;
    target.pm25Title = null;
    target.pm25Indicator = null;
    target.pm25Value = null;
    target.equipmentAirLevel = null;
    target.equipmentAboutAnimImage = null;
    target.pm25MidTitle = null;
    target.pm25MidIndicator = null;
    target.pm25MidValue = null;
    target.title = null;
    target.dataTitle = null;

    // Removing the listeners releases the reference each anonymous listener holds to the activity,
    // so the views no longer keep it alive.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
  }
}
