/*
 * Bottom sheet that picks the PM2.5 threshold of a linkage: 5, 10 or 15 μg/m³, the options the
 * clean-mode settings offer; the sheet then closes. Cancel only closes it. The listener may be
 * set after show, as long as it is set before a tap.
 */
package com.pelralia.threefivetwoaircleaner.widget.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.threefivetwoaircleaner.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * PM2.5阈值设置
 */
public class PM25ThresholdSettingFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private OnThresholdSelectListener listener;

    public static PM25ThresholdSettingFragment newInstance() {
        PM25ThresholdSettingFragment fragment = new PM25ThresholdSettingFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pm25_threshold_setting, container, false);
        view.findViewById(R.id.tv_pm_5).setOnClickListener(this);
        view.findViewById(R.id.tv_pm_10).setOnClickListener(this);
        view.findViewById(R.id.tv_pm_15).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    public void setOnBottomTPM25ThresholdSettingListener(OnThresholdSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (listener != null && id != R.id.tv_cancel) {
            listener.onThresholdSelected(id == R.id.tv_pm_15 ? 15 : id == R.id.tv_pm_10 ? 10 : 5);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Receives 5, 10 or 15; never called for cancel.
     */
    public interface OnThresholdSelectListener {
        void onThresholdSelected(int threshold);
    }
}
