/*
 * Assigns PwdView's annotated fields from a view tree by id, checking each view's type, and clears
 * them on unbind. findRequiredViewAsType fails with the field name in its message when an id is
 * missing or has the wrong type. Unbind works once; a second call throws.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class PwdView_ViewBinding implements Unbinder {
  private PwdView target;

  @UiThread
  public PwdView_ViewBinding(PwdView target, View source) {
    this.target = target;

    target.lockIcon = Utils.findRequiredViewAsType(source, R.id.lock_icon, "field 'lockIcon'", ImageView.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.pwd_edit, "field 'pwdEdit'", EditText.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.checkHint = Utils.findRequiredViewAsType(source, R.id.check_hint, "field 'checkHint'", AppCompatCheckBox.class);
    target.pwdErrorInfo = Utils.findRequiredViewAsType(source, R.id.pwd_error_info, "field 'pwdErrorInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdView target = this.target;
    // The target is cleared before the fields, so any repeat call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockIcon = null;
    target.pwdEdit = null;
    target.delete = null;
    target.checkHint = null;
    target.pwdErrorInfo = null;
  }
}
