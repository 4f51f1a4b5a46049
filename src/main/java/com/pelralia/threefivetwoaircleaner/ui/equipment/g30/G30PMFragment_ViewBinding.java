/*
 * Binds four views of a G30 PM screen's layout to fields of a G30PMFragment and clears them again.
 * The constructor looks each view up by id in the given root view and assigns it to the fragment's
 * field. unbind nulls those fields and the target, so it is meant to run once per binding.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.g30;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;
import com.github.mikephil.charting.charts.LineChart;

public class G30PMFragment_ViewBinding implements Unbinder {
    private G30PMFragment target;

    @UiThread
    public G30PMFragment_ViewBinding(G30PMFragment g30PMFragment, View view) {
        this.target = g30PMFragment;
        // findRequiredViewAsType throws if the id is absent from the root view or the view is not
        // of the given class, so a layout change fails here rather than later as a null field.
        g30PMFragment.flPanel = Utils.findRequiredViewAsType(view, R.id.fl_panel, "field 'flPanel'", FrameLayout.class);
        g30PMFragment.bcChart = Utils.findRequiredViewAsType(view, R.id.bc_chart, "field 'bcChart'", LineChart.class);
        g30PMFragment.outdoorNum = Utils.findRequiredViewAsType(view, R.id.outdoor_num, "field 'outdoorNum'", TextView.class);
        g30PMFragment.indoorNum = Utils.findRequiredViewAsType(view, R.id.indoor_num, "field 'indoorNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        G30PMFragment g30PMFragment = this.target;
        if (g30PMFragment != null) {
            this.target = null;
            g30PMFragment.flPanel = null;
            g30PMFragment.bcChart = null;
            g30PMFragment.outdoorNum = null;
            g30PMFragment.indoorNum = null;
            return;
        }
        // A second unbind finds target already null and ends here instead of silently clearing
        // fields again.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
