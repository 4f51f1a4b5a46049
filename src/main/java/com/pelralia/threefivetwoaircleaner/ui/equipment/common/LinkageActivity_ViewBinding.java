/*
 * Binds LinkageActivity's four annotated fields to the inflated layout: the back icon, the
 * toolbar, the recycler of linked and unlinked equipment and the layout shown when nothing is
 * linked. LinkageActivity has no @OnClick, so no listener is set. unbind nulls every field and
 * throws on a second call.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class LinkageActivity_ViewBinding implements Unbinder {
  private LinkageActivity target;

  @UiThread
  public LinkageActivity_ViewBinding(LinkageActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.quietLinkageEquipmentLayout = Utils.findRequiredViewAsType(source, R.id.quiet_linkage_equipment_layout, "field 'quietLinkageEquipmentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.quietLinkageEquipmentLayout = null;
  }
}
