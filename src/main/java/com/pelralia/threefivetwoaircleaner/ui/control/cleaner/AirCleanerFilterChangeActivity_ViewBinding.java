/*
 * ButterKnife-style binding for AirCleanerFilterChangeActivity. The constructor looks up each
 * required view in source and casts it into the activity's fields. It routes clicks on the back
 * icon, the scan icon and the change button to onViewClicked. The three clickable views are also
 * kept here so that unbind can detach their listeners after it nulls the activity's fields.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.cleaner;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class AirCleanerFilterChangeActivity_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, which is how a second unbind call detects that bindings were already
     * cleared.
     */
    private AirCleanerFilterChangeActivity target;

    private View viewIvBack;
    private View viewBtnChange;
    private View viewIvQrcode;

    @UiThread
    public AirCleanerFilterChangeActivity_ViewBinding(final AirCleanerFilterChangeActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from the layout, so layout ids and fields
        // must stay in step. The description string names the field and method in that failure.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
        target.etFilterSn = Utils.findRequiredViewAsType(source, R.id.et_filter_sn, "field 'etFilterSn'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_qrcode, "field 'ivQrcode' and method 'onViewClicked'");
        target.ivQrcode = Utils.castView(view, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
        viewIvQrcode = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.rlFilterSn = Utils.findRequiredViewAsType(source, R.id.rl_filter_sn, "field 'rlFilterSn'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_change, "field 'btnChange' and method 'onViewClicked'");
        target.btnChange = Utils.castView(view, R.id.btn_change, "field 'btnChange'", Button.class);
        viewBtnChange = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.explain = Utils.findRequiredViewAsType(source, R.id.explain, "field 'explain'", TextView.class);
        target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    }

    /**
     * Clears target first so that a repeated call throws IllegalStateException. It then nulls
     * every bound field and removes the three click listeners, so the views no longer reference
     * the activity.
     */
    @Override
    @CallSuper
    public void unbind()
    {
        AirCleanerFilterChangeActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.toolbar = null;
        target.etFilterSn = null;
        target.ivQrcode = null;
        target.rlFilterSn = null;
        target.btnChange = null;
        target.explain = null;
        target.llMain = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvQrcode.setOnClickListener(null);
        viewIvQrcode = null;
        viewBtnChange.setOnClickListener(null);
        viewBtnChange = null;

    }
}
