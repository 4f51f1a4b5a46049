/*
 * Bottom sheet that picks a detector's screen backlight: "always on" reports 1 and "backlight off
 * after 5 minutes" reports 0, the same values BacklightPopup sends; the sheet then closes. Cancel
 * only closes it. The listener may be set after show, as long as it is set before a tap.
 */
package com.pelralia.threefivetwoaircleaner.widget.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.threefivetwoaircleaner.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 屏幕显示设置
 */
public class ScreenDisplaySettingFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private DisplayOptionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_display_setting, container, false);
        view.findViewById(R.id.tv_screen_on).setOnClickListener(this);
        view.findViewById(R.id.tv_screen_close).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    public void setOnBottomItemClickListener(DisplayOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getId() != R.id.tv_cancel) {
            listener.onDisplayOptionSelected(v.getId() == R.id.tv_screen_on ? 1 : 0);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Receives 1 for always on and 0 for off after 5 minutes; never called for cancel.
     */
    public interface DisplayOptionListener {
        void onDisplayOptionSelected(int index);
    }
}
