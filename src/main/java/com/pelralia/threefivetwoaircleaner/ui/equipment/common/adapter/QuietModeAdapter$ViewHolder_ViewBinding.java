/*
 * Binds all fourteen views of a QuietModeAdapter row to its holder's fields and clears them on
 * unbind. Each view is found by id in the inflated row and cast to the field's type. If a view is
 * missing or of another type, construction throws, and the quoted field name appears in that
 * message, so the layout ids and view classes must match these declarations. unbind may be called
 * only once per binding, since it drops the target and rejects any further call.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class QuietModeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuietModeAdapter.ViewHolder target;

  @UiThread
  public QuietModeAdapter$ViewHolder_ViewBinding(QuietModeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemEquipmentIcon = Utils.findRequiredViewAsType(source, R.id.item_equipment_icon, "field 'itemEquipmentIcon'", ImageView.class);
    target.itemEquipmentName = Utils.findRequiredViewAsType(source, R.id.item_equipment_name, "field 'itemEquipmentName'", TextView.class);
    // Throws unless the view with this id is a Switch; ThresholdSwitchListener depends on this
    // view's checked changes.
    target.itemEquietModeSwitch = Utils.findRequiredViewAsType(source, R.id.item_equiet_mode_switch, "field 'itemEquietModeSwitch'", Switch.class);
    target.thresholdSetting = Utils.findRequiredViewAsType(source, R.id.threshold_setting, "field 'thresholdSetting'", TextView.class);
    target.pm25ThresholdName = Utils.findRequiredViewAsType(source, R.id.pm25_threshold_name, "field 'pm25ThresholdName'", TextView.class);
    target.pm25ThresholdValue = Utils.findRequiredViewAsType(source, R.id.pm25_threshold_value, "field 'pm25ThresholdValue'", TextView.class);
    // Declared as FrameLayout, so the layout must use that class for this id. It is the click
    // target that opens the threshold sheet.
    target.pm25ThresholdLayout = Utils.findRequiredViewAsType(source, R.id.pm25_threshold_layout, "field 'pm25ThresholdLayout'", FrameLayout.class);
    target.upGearsName = Utils.findRequiredViewAsType(source, R.id.up_gears_name, "field 'upGearsName'", TextView.class);
    target.upGearsValue = Utils.findRequiredViewAsType(source, R.id.up_gears_value, "field 'upGearsValue'", TextView.class);
    target.upGearsLayout = Utils.findRequiredViewAsType(source, R.id.up_gears_layout, "field 'upGearsLayout'", FrameLayout.class);
    target.downGearsName = Utils.findRequiredViewAsType(source, R.id.down_gears_name, "field 'downGearsName'", TextView.class);
    target.downGearsValue = Utils.findRequiredViewAsType(source, R.id.down_gears_value, "field 'downGearsValue'", TextView.class);
    target.downGearsLayout = Utils.findRequiredViewAsType(source, R.id.down_gears_layout, "field 'downGearsLayout'", FrameLayout.class);
    // Must be a LinearLayout. It is the panel whose visibility ThresholdSettingClickListener
    // toggles.
    target.thresholdSettingLayout = Utils.findRequiredViewAsType(source, R.id.threshold_setting_layout, "field 'thresholdSettingLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuietModeAdapter.ViewHolder target = this.target;
    // A second unbind finds null here and throws rather than clearing fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that any later call fails the guard above.
    this.target = null;

    // Clearing the fields lets the holder stop referencing the row's views after unbind.
    target.itemEquipmentIcon = null;
    target.itemEquipmentName = null;
    target.itemEquietModeSwitch = null;
    target.thresholdSetting = null;
    target.pm25ThresholdName = null;
    target.pm25ThresholdValue = null;
    target.pm25ThresholdLayout = null;
    target.upGearsName = null;
    target.upGearsValue = null;
    target.upGearsLayout = null;
    target.downGearsName = null;
    target.downGearsValue = null;
    target.downGearsLayout = null;
    target.thresholdSettingLayout = null;
  }
}
