/*
 * Fills a CustomTimeAdapter row holder's four view fields from its inflated row by id, and clears
 * them again on unbind. Each lookup names its field so that a missing or wrongly typed view fails
 * with a readable message. unbind works once only.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class CustomTimeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomTimeAdapter.ViewHolder target;

  @UiThread
  public CustomTimeAdapter$ViewHolder_ViewBinding(CustomTimeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Uses the untyped lookup because vLine is declared as a plain View, so no cast check is
    // needed.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTimeAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the reference before clearing the fields, so the guard above trips on any later call.
    this.target = null;

    target.ivCheck = null;
    target.tvTitle = null;
    target.vLine = null;
    target.flRoot = null;
  }
}
