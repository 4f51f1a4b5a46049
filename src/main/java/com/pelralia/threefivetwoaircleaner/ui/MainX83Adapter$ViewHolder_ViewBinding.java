/*
 * Fills and clears the view fields of MainX83Adapter.ViewHolder on behalf of ButterKnife, which
 * creates this object when the holder calls ButterKnife.bind. The constructor looks up each view
 * id inside the item view and assigns it to the matching holder field. unbind sets all those
 * fields back to null and may run only once per binding.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.RoundTextView;

public class MainX83Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It becomes null in unbind, and that null is what marks the bindings as
   * cleared.
   */
  private MainX83Adapter.ViewHolder target;

  @UiThread
  public MainX83Adapter$ViewHolder_ViewBinding(MainX83Adapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted text names the field in that error message.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.ivPower = Utils.findRequiredViewAsType(source, R.id.iv_power, "field 'ivPower'", ImageView.class);
    target.tvIndoorPm25 = Utils.findRequiredViewAsType(source, R.id.tv_indoor_pm25, "field 'tvIndoorPm25'", TextView.class);
    target.tvPm25Value = Utils.findRequiredViewAsType(source, R.id.tv_pm25_value, "field 'tvPm25Value'", TextView.class);
    target.rtvPm25Quality = Utils.findRequiredViewAsType(source, R.id.rtv_pm25_quality, "field 'rtvPm25Quality'", RoundTextView.class);
    target.tvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'tvConnect'", TextView.class);
    // vLine is declared as a plain View, so only its presence is checked, not its type.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.itemMoreLayout = Utils.findRequiredViewAsType(source, R.id.item_more_layout, "field 'itemMoreLayout'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainX83Adapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.tvDeviceName = null;
    target.ivPower = null;
    target.tvIndoorPm25 = null;
    target.tvPm25Value = null;
    target.rtvPm25Quality = null;
    target.tvConnect = null;
    target.vLine = null;
    target.tvFrom = null;
    target.itemMoreLayout = null;
    target.tvDelete = null;
  }
}
