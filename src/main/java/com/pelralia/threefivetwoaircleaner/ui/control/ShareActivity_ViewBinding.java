/*
 * Wires the views of a ShareActivity to its fields and later releases them, following the
 * ButterKnife Unbinder contract. The constructor looks up eighteen views inside the given root and
 * stores each one in the matching field of the activity. unbind then nulls those same fields. The
 * two methods must stay in step: every field assigned in the constructor is cleared in unbind, and
 * unbind may run only once per binding.
 */
package com.pelralia.threefivetwoaircleaner.ui.control;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class ShareActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It is kept so unbind can reach them, and unbind sets it to
     * null to mark the binding as spent.
     */
    private ShareActivity target;

    /**
     * Must run on the UI thread once the layout holding these ids is under source. Each lookup
     * fails with an exception if an id is absent or its view is not of the stated class, and the
     * quoted string names the field in that failure message.
     */
    @UiThread
    public ShareActivity_ViewBinding(ShareActivity target, View source) {
        this.target = target;

        target.socialShareDrawOutside = Utils.findRequiredViewAsType(source, R.id.social_share_draw_outside, "field 'socialShareDrawOutside'", TextView.class);
        target.socialShareDrawOutsideTxt = Utils.findRequiredViewAsType(source, R.id.social_share_draw_outside_txt, "field 'socialShareDrawOutsideTxt'", TextView.class);
        target.socialShareDrawInside = Utils.findRequiredViewAsType(source, R.id.social_share_draw_inside, "field 'socialShareDrawInside'", TextView.class);
        target.socialShareDrawInsideTxt = Utils.findRequiredViewAsType(source, R.id.social_share_draw_inside_txt, "field 'socialShareDrawInsideTxt'", TextView.class);
        target.socialShareDraw = Utils.findRequiredViewAsType(source, R.id.social_share_draw, "field 'socialShareDraw'", LinearLayout.class);
        target.llSharePic = Utils.findRequiredViewAsType(source, R.id.ll_share_pic, "field 'llSharePic'", LinearLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
        target.socialShareDrawOutsideShow = Utils.findRequiredViewAsType(source, R.id.social_share_draw_outside_show, "field 'socialShareDrawOutsideShow'", TextView.class);
        target.socialShareDrawOutsideShowTxt = Utils.findRequiredViewAsType(source, R.id.social_share_draw_outside_show_txt, "field 'socialShareDrawOutsideShowTxt'", TextView.class);
        target.socialShareDrawInsideShow = Utils.findRequiredViewAsType(source, R.id.social_share_draw_inside_show, "field 'socialShareDrawInsideShow'", TextView.class);
        target.socialShareDrawInsideShowTxt = Utils.findRequiredViewAsType(source, R.id.social_share_draw_inside_show_txt, "field 'socialShareDrawInsideShowTxt'", TextView.class);
        target.socialShareDrawShow = Utils.findRequiredViewAsType(source, R.id.social_share_draw_show, "field 'socialShareDrawShow'", LinearLayout.class);
        target.socialShareDrawTips1 = Utils.findRequiredViewAsType(source, R.id.social_share_draw_tips1, "field 'socialShareDrawTips1'", TextView.class);
        target.socialShareDrawTips2 = Utils.findRequiredViewAsType(source, R.id.social_share_draw_tips2, "field 'socialShareDrawTips2'", TextView.class);
        // These three are bound as TextView, so the layout items with these ids must be TextView
        // instances or subclasses.
        target.ivWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'ivWechat'", TextView.class);
        target.ivMoments = Utils.findRequiredViewAsType(source, R.id.iv_moments, "field 'ivMoments'", TextView.class);
        target.ivSina = Utils.findRequiredViewAsType(source, R.id.iv_sina, "field 'ivSina'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a second call hits the check above and throws instead
        // of silently repeating.
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree after unbinding.
        target.socialShareDrawOutside = null;
        target.socialShareDrawOutsideTxt = null;
        target.socialShareDrawInside = null;
        target.socialShareDrawInsideTxt = null;
        target.socialShareDraw = null;
        target.llSharePic = null;
        target.ivBack = null;
        target.toolbar = null;
        target.socialShareDrawOutsideShow = null;
        target.socialShareDrawOutsideShowTxt = null;
        target.socialShareDrawInsideShow = null;
        target.socialShareDrawInsideShowTxt = null;
        target.socialShareDrawShow = null;
        target.socialShareDrawTips1 = null;
        target.socialShareDrawTips2 = null;
        target.ivWechat = null;
        target.ivMoments = null;
        target.ivSina = null;
    }
}
