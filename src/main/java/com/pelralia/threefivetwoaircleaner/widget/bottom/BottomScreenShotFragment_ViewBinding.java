/*
 * Assigns the image and the four text views of the screenshot dialog to the fragment's fields.
 * Clicks on the cancel text and the three share buttons are sent to onViewClicked. Each clickable
 * view is also kept in a field so unbind can remove its listener. unbind then nulls the fragment's
 * fields and these references, and a second call throws.
 */
package com.pelralia.threefivetwoaircleaner.widget.bottom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class BottomScreenShotFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value is how a repeat call is detected.
   */
  private BottomScreenShotFragment target;

  private View cancelView;
  private View shareWechatView;
  private View shareFriendView;
  private View shareWeiboView;

  @UiThread
  public BottomScreenShotFragment_ViewBinding(final BottomScreenShotFragment target, View source) {
    this.target = target;

    View view;
    target.tvSharePic = Utils.findRequiredViewAsType(source, R.id.tv_share_pic, "field 'tvSharePic'", ImageView.class);
    // The message names both the field and the method, so a missing view reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its posted
    // reset, so a quick double tap does not share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat, "field 'shareWechat' and method 'onViewClicked'");
    target.shareWechat = Utils.castView(view, R.id.share_wechat, "field 'shareWechat'", TextView.class);
    shareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_friend, "field 'shareFriend' and method 'onViewClicked'");
    target.shareFriend = Utils.castView(view, R.id.share_friend, "field 'shareFriend'", TextView.class);
    shareFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo, "field 'shareWeibo' and method 'onViewClicked'");
    target.shareWeibo = Utils.castView(view, R.id.share_weibo, "field 'shareWeibo'", TextView.class);
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomScreenShotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSharePic = null;
    target.tvCancel = null;
    target.shareWechat = null;
    target.shareFriend = null;
    target.shareWeibo = null;

    // Removing the listeners lets go of the anonymous classes that hold the fragment as target.
    cancelView.setOnClickListener(null);
    cancelView = null;
    shareWechatView.setOnClickListener(null);
    shareWechatView = null;
    shareFriendView.setOnClickListener(null);
    shareFriendView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
  }
}
