/*
 * Fills each view field of the device row holder by looking up its id in the row view, and nulls
 * them all on unbind. The constructor must receive a view inflated from a layout that holds every
 * listed id with the expected type. Unbind works only once: the target is cleared first, so a
 * second call throws IllegalStateException.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.adapter;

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

public class QuickQuietDevicesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuickQuietDevicesAdapter.ViewHolder target;

  @UiThread
  public QuickQuietDevicesAdapter$ViewHolder_ViewBinding(QuickQuietDevicesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // that drops or retypes a view fails when the holder is built rather than later during
    // binding.
    target.ivDeviceImage = Utils.findRequiredViewAsType(source, R.id.iv_device_image, "field 'ivDeviceImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.shLinkage = Utils.findRequiredViewAsType(source, R.id.sh_linkage, "field 'shLinkage'", Switch.class);
    target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'ivArrowRight'", ImageView.class);
    // The class passed here must match the field type declared in the holder, so rl_set as
    // LinearLayout and the rl_ settings areas as FrameLayout, and the two must change together.
    target.rlSet = Utils.findRequiredViewAsType(source, R.id.rl_set, "field 'rlSet'", LinearLayout.class);
    target.tvPm25Pre = Utils.findRequiredViewAsType(source, R.id.tv_pm25_pre, "field 'tvPm25Pre'", TextView.class);
    target.tvPm25Content = Utils.findRequiredViewAsType(source, R.id.tv_pm25_content, "field 'tvPm25Content'", TextView.class);
    target.rlMp25 = Utils.findRequiredViewAsType(source, R.id.rl_mp25, "field 'rlMp25'", FrameLayout.class);
    target.tvUpGradePre = Utils.findRequiredViewAsType(source, R.id.tv_up_grade_pre, "field 'tvUpGradePre'", TextView.class);
    target.tvUpGradePreContent = Utils.findRequiredViewAsType(source, R.id.tv_up_grade_pre_content, "field 'tvUpGradePreContent'", TextView.class);
    target.rlUpGrade = Utils.findRequiredViewAsType(source, R.id.rl_up_grade, "field 'rlUpGrade'", FrameLayout.class);
    target.tvDeGradePre = Utils.findRequiredViewAsType(source, R.id.tv_de_grade_pre, "field 'tvDeGradePre'", TextView.class);
    target.tvDeGradePreContent = Utils.findRequiredViewAsType(source, R.id.tv_de_grade_pre_content, "field 'tvDeGradePreContent'", TextView.class);
    target.rlDeGrade = Utils.findRequiredViewAsType(source, R.id.rl_de_grade, "field 'rlDeGrade'", FrameLayout.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickQuietDevicesAdapter.ViewHolder target = this.target;
    // Reading the target into a local and nulling the field before touching the views makes a
    // repeated unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view reference leaves the holder without references to the row's views once
    // it is unbound.
    target.ivDeviceImage = null;
    target.tvName = null;
    target.shLinkage = null;
    target.ivArrowRight = null;
    target.rlSet = null;
    target.tvPm25Pre = null;
    target.tvPm25Content = null;
    target.rlMp25 = null;
    target.tvUpGradePre = null;
    target.tvUpGradePreContent = null;
    target.rlUpGrade = null;
    target.tvDeGradePre = null;
    target.tvDeGradePreContent = null;
    target.rlDeGrade = null;
    target.llMore = null;
  }
}
