/*
 * Looks up the holder's three TextViews in its row view by id and stores them in the holder,
 * throwing if one is missing or has the wrong type. unbind nulls them and rejects a second call.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class AddDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddDeviceListAdapter.ViewHolder target;

  @UiThread
  public AddDeviceListAdapter$ViewHolder_ViewBinding(AddDeviceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The field description appears in the exception message when the view cannot be found.
    target.itemMainEquipmentName = Utils.findRequiredViewAsType(source, R.id.item_main_equipment_name, "field 'itemMainEquipmentName'", TextView.class);
    target.itemMainIndoortName = Utils.findRequiredViewAsType(source, R.id.item_main_indoort_name, "field 'itemMainIndoortName'", TextView.class);
    target.pm25Indicator = Utils.findRequiredViewAsType(source, R.id.pm25_indicator, "field 'pm25Indicator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceListAdapter.ViewHolder target = this.target;
    // target is set to null just after this check, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMainEquipmentName = null;
    target.itemMainIndoortName = null;
    target.pm25Indicator = null;
  }
}
