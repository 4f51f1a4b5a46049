/*
 * Dialog showing the official WeChat account (layout fragment_wechat_detail); a tap anywhere on it
 * closes it.
 */
package com.pelralia.threefivetwoaircleaner.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.pelralia.threefivetwoaircleaner.R;

public class WechatDetailFragment extends DialogFragment {

    /**
     * Takes no arguments; the dialog needs no state besides its layout.
     */
    public static WechatDetailFragment newInstance() {
        return new WechatDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view in the dialog
        // itself.
        View view = inflater.inflate(R.layout.fragment_wechat_detail, container, false);
        // The listener is on the root, so taps reach it only where no clickable child handles
        // them.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
