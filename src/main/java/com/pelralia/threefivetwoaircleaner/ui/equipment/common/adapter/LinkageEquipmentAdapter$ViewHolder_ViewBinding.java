/*
 * Looks up the check icon, equipment icon and name views of a LinkageEquipmentAdapter row by id
 * and stores them in the holder. unbind clears them. Lookups throw if an id is missing or the view
 * has the wrong type.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class LinkageEquipmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LinkageEquipmentAdapter.ViewHolder target;

  @UiThread
  public LinkageEquipmentAdapter$ViewHolder_ViewBinding(LinkageEquipmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string names the field in the error raised when this view cannot be found or cast.
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.itemEquipmentIcon = Utils.findRequiredViewAsType(source, R.id.item_equipment_icon, "field 'itemEquipmentIcon'", ImageView.class);
    target.itemEquipmentName = Utils.findRequiredViewAsType(source, R.id.item_equipment_name, "field 'itemEquipmentName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageEquipmentAdapter.ViewHolder target = this.target;
    // Guards against unbinding twice; the second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above catches every later call.
    this.target = null;

    target.ivCheck = null;
    target.itemEquipmentIcon = null;
    target.itemEquipmentName = null;
  }
}
