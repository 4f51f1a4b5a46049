/*
 * Binds MachineOnOffActivity's swipe field to the R.id.swipe view under the given root, and clears
 * it on unbind. ButterKnife.bind in onCreate runs this, so swipe is set before showStatus or the
 * refresh listener use it.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class MachineOnOffActivity_ViewBinding implements Unbinder {
  private MachineOnOffActivity target;

  @UiThread
  public MachineOnOffActivity_ViewBinding(MachineOnOffActivity target, View source) {
    this.target = target;

    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MachineOnOffActivity target = this.target;
    // target is cleared first, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
  }
}
