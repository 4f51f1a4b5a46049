package com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class LinkageEquipmentTitleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LinkageEquipmentTitleAdapter.ViewHolder target;

  @UiThread
  public LinkageEquipmentTitleAdapter$ViewHolder_ViewBinding(
      LinkageEquipmentTitleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemLinkagerTitle = Utils.findRequiredViewAsType(source, R.id.item_linkager_title, "field 'itemLinkagerTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageEquipmentTitleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLinkagerTitle = null;
  }
}
