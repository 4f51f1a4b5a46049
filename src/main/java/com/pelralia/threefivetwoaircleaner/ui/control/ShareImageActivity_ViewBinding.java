/*
 * Binds the five views of a ShareImageActivity to its @BindView fields by id, and unbind nulls
 * them again. The fields set in the constructor and those cleared in unbind must match.
 */
package com.pelralia.threefivetwoaircleaner.ui.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class ShareImageActivity_ViewBinding implements Unbinder {
  private ShareImageActivity target;

  @UiThread
  public ShareImageActivity_ViewBinding(ShareImageActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or its view is not of the stated class.
    // The quoted text names the field in the error.
    target.tvSharePic = Utils.findRequiredViewAsType(source, R.id.tv_share_pic, "field 'tvSharePic'", ImageView.class);
    target.shareWechat = Utils.findRequiredViewAsType(source, R.id.share_wechat, "field 'shareWechat'", TextView.class);
    target.shareFriend = Utils.findRequiredViewAsType(source, R.id.share_friend, "field 'shareFriend'", TextView.class);
    target.shareWeibo = Utils.findRequiredViewAsType(source, R.id.share_weibo, "field 'shareWeibo'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareImageActivity target = this.target;
    // Target is cleared just below, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSharePic = null;
    target.shareWechat = null;
    target.shareFriend = null;
    target.shareWeibo = null;
    target.tvCancel = null;
  }
}
