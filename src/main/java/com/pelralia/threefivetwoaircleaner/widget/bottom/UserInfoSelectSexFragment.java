/*
 * Bottom sheet that picks the user's sex: tapping male or female passes the tapped option's text
 * to the SexSelectionListener and closes the sheet; cancel only closes it.
 */
package com.pelralia.threefivetwoaircleaner.widget.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 选择性别
 */
public class UserInfoSelectSexFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private SexSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_select_sex, container, false);
        view.findViewById(R.id.tv_male).setOnClickListener(this);
        view.findViewById(R.id.tv_female).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    public void setOnBottomItemClickListener(SexSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getId() != R.id.tv_cancel) {
            listener.onSexSelected(((TextView) v).getText().toString());
        }
        dismissAllowingStateLoss();
    }

    /**
     * Receives the text of the tapped option; never called for cancel.
     */
    public interface SexSelectionListener {
        void onSexSelected(String name);
    }
}
