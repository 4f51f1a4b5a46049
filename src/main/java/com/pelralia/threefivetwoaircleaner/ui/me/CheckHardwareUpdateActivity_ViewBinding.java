/*
 * Connects the activity's fields to views found by id in its layout, and routes clicks on the back
 * button and the three header layouts to onViewClicked. Each view is looked up as required, so a
 * layout lacking one of these ids fails at bind time with the message string naming the field.
 * unbind releases every field and listener and may be called only once.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class CheckHardwareUpdateActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value marks the bindings as already
     * released.
     */
    private CheckHardwareUpdateActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners later.
     */
    private View ivBackView;

    private View llCheckView;

    private View llLatestView;

    private View llNewVersionView;

    @UiThread
    public CheckHardwareUpdateActivity_ViewBinding(final CheckHardwareUpdateActivity target, View source) {
        this.target = target;
        // The description string is used only in the error raised when the id is absent from the
        // layout.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.ivBackView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so
        // onViewClicked is not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Non-clickable views are bound directly with a typed lookup and are not kept for unbind.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
        View view1 = Utils.findRequiredView(source, R.id.ll_check, "field 'llCheck' and method 'onViewClicked'");
        target.llCheck = Utils.castView(view1, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
        this.llCheckView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.ll_latest, "field 'llLatest' and method 'onViewClicked'");
        target.llLatest = Utils.castView(view2, R.id.ll_latest, "field 'llLatest'", LinearLayout.class);
        this.llLatestView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tvNewVersion'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.ll_new_version, "field 'llNewVersion' and method 'onViewClicked'");
        target.llNewVersion = Utils.castView(view3, R.id.ll_new_version, "field 'llNewVersion'", LinearLayout.class);
        this.llNewVersionView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first, so a second unbind reaches the exception below.
        CheckHardwareUpdateActivity checkHardwareUpdateActivity = this.target;
        if (checkHardwareUpdateActivity != null) {
            this.target = null;
            checkHardwareUpdateActivity.ivBack = null;
            checkHardwareUpdateActivity.toolbar = null;
            checkHardwareUpdateActivity.llCheck = null;
            checkHardwareUpdateActivity.tvVersion = null;
            checkHardwareUpdateActivity.llLatest = null;
            checkHardwareUpdateActivity.tvNewVersion = null;
            checkHardwareUpdateActivity.llNewVersion = null;
            checkHardwareUpdateActivity.recyclerView = null;
            // Clearing the listeners drops the anonymous listeners that hold the activity, so the
            // views no longer reference it.
            this.ivBackView.setOnClickListener(null);
            this.ivBackView = null;
            this.llCheckView.setOnClickListener(null);
            this.llCheckView = null;
            this.llLatestView.setOnClickListener(null);
            this.llLatestView = null;
            this.llNewVersionView.setOnClickListener(null);
            this.llNewVersionView = null;
            return;
        }
        // Reached only when unbind runs after the bindings were already released.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
