/*
 * Fills and clears the view fields of MainX50Adapter.ViewHolder on behalf of ButterKnife, in the form of
 * the other _ViewBinding classes: the constructor finds each view by id in the item view, unbind
 * sets the fields back to null once.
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

/**
 * Found by ButterKnife.bind through the name MainX50Adapter$ViewHolder plus _ViewBinding. The
 * class and its package must keep matching the holder, whose fields must not be private.
 */
public class MainX50Adapter$ViewHolder_ViewBinding implements Unbinder {
  private MainX50Adapter.ViewHolder target;

  @UiThread
  public MainX50Adapter$ViewHolder_ViewBinding(MainX50Adapter.ViewHolder target, View source) {
    this.target = target;

    // Each of the nine ids must be present in the item layout with the field's view class.
    // Otherwise ButterKnife throws IllegalStateException naming the quoted field, at holder
    // creation.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.ivPower = Utils.findRequiredViewAsType(source, R.id.iv_power, "field 'ivPower'", ImageView.class);
    target.tvPm25Value = Utils.findRequiredViewAsType(source, R.id.tv_pm25_value, "field 'tvPm25Value'", TextView.class);
    target.rtvPm25Quality = Utils.findRequiredViewAsType(source, R.id.rtv_pm25_quality, "field 'rtvPm25Quality'", RoundTextView.class);
    target.tvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'tvConnect'", TextView.class);
    // Declared as View, so findRequiredView just checks the id exists, with no cast.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainX50Adapter.ViewHolder target = this.target;
    // target is set to null before the fields are cleared, so only the first unbind succeeds and
    // later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields nulled here must mirror the fields the constructor assigned.
    target.llRoot = null;
    target.tvDeviceName = null;
    target.ivPower = null;
    target.tvPm25Value = null;
    target.rtvPm25Quality = null;
    target.tvConnect = null;
    target.vLine = null;
    target.tvFrom = null;
    target.tvDelete = null;
  }
}
