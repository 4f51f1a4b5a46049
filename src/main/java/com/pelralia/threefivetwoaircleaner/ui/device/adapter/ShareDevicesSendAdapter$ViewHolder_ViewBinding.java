/*
 * Connects the annotated fields of ShareDevicesSendAdapter.ViewHolder to the views in a row, and
 * clears them again on unbind.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class ShareDevicesSendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareDevicesSendAdapter.ViewHolder target;

  @UiThread
  public ShareDevicesSendAdapter$ViewHolder_ViewBinding(ShareDevicesSendAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs a view with the given ID and type; otherwise ButterKnife throws, naming
    // the quoted field in its message.
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    target.anchor = Utils.findRequiredViewAsType(source, R.id.anchor, "field 'anchor'", Space.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // divider is bound as a plain View, so no type check applies.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDevicesSendAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.ivPortrait = null;
    target.anchor = null;
    target.tvNickname = null;
    target.tvTip = null;
    target.btnCancel = null;
    target.divider = null;
  }
}
