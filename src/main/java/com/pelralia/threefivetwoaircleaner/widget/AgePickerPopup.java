/*
 * Bottom popup with a number picker of birth years that reports an age when it closes.
 * showAroundAge turns the age into a starting year, sets up the picker and dims the activity
 * window. dismiss restores the window, and the dismiss listener turns the picked year back into an
 * age.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.picker.tools.NumberPicker;

import java.util.Calendar;

public class AgePickerPopup extends PopupWindow {

    private Activity activity;
    private NumberPicker agePicker;
    private OnAgeChosenListener listener;

    public AgePickerPopup(Activity activity, OnAgeChosenListener listener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.listener = listener;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_choose_age, null);
        agePicker = (NumberPicker) contentView.findViewById(R.id.np_picker);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        // Runs on every close, including Cancel and outside touches, so the listener always gets
        // an age. Age 30 starts the picker at year − 29, and with the max at year an unchanged
        // pick gives year − (year − 29) + 1 = 30.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The picker holds a birth year; the age is derived from the current (max) year.
                int age = agePicker.getMaxValue() - agePicker.getValue() + 1;
                if (listener != null) {
                    listener.onAgeChosen(age);
                }
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
        super.dismiss();
    }

    public void showAroundAge(View anchor, int age) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The birth year is year + 1 − age, clamped to 1900..year: age 0 gives year + 1 and is cut
        // to year, and age 200 falls below 1900 and is raised to 1900.
        int birthYear = Math.max(1900, year + 1 - age);
        birthYear = Math.min(birthYear, year);
        agePicker.setRange(birthYear, 1900, year);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the activity to 40% while the popup is open; dismiss sets it back to 1.0.
        params.alpha = 0.4f;
        activity.getWindow().setAttributes(params);
        setAnimationStyle(R.style.popup_show_photo);
        super.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public interface OnAgeChosenListener {
        void onAgeChosen(int age);
    }

}
