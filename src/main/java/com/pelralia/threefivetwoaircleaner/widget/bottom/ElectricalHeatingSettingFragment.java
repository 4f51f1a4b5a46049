/*
 * Bottom sheet that picks the electric heating (PTC) level: off reports 0, level 1 reports 1 and
 * level 2 reports 2, the values the settings screen shows as 关闭, 1档 and 2档; the sheet then
 * closes. Cancel only closes it. The listener may be set after show, as long as it is set before
 * a tap.
 */
package com.pelralia.threefivetwoaircleaner.widget.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.threefivetwoaircleaner.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 电加热设置
 */
public class ElectricalHeatingSettingFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private OnHeatingSelectListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_electrical_heating_setting, container, false);
        view.findViewById(R.id.tv_ptc_off).setOnClickListener(this);
        view.findViewById(R.id.tv_ptc_1).setOnClickListener(this);
        view.findViewById(R.id.tv_ptc_2).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    public void setOnBottomItemClickListener(OnHeatingSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getId() != R.id.tv_cancel) {
            listener.onHeatingSelected(v.getId() == R.id.tv_ptc_2 ? 2 : v.getId() == R.id.tv_ptc_1 ? 1 : 0);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Receives a level from 0 (off) to 2; never called for cancel.
     */
    public interface OnHeatingSelectListener {
        void onHeatingSelected(int level);
    }
}
