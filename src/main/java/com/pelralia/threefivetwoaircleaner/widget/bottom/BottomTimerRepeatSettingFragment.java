/*
 * Bottom sheet for the days a timer repeats on: one check box per week day (RepetitionPeriodActivity
 * names them) and a confirm text that closes the sheet.
 */
package com.pelralia.threefivetwoaircleaner.widget.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner.RepetitionPeriodActivity;

public class BottomTimerRepeatSettingFragment extends BottomSheetDialogFragment {

    /**
     * Returns a sheet with no arguments; all of its content is built in onCreateView, so nothing
     * needs to be passed in.
     */
    public static BottomTimerRepeatSettingFragment newInstance() {
        return new BottomTimerRepeatSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content is built in code rather than inflated, so the inflater and container go
        // unused; this vertical column holds the check boxes first and the confirm text last.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Adds one unchecked box per entry of WEEK_DAYS, in the array's order; an empty array
        // leaves only the confirm text.
        for (String day : RepetitionPeriodActivity.WEEK_DAYS) {
            CheckBox box = new CheckBox(getContext());
            box.setText(day);
            root.addView(box);
        }
        TextView confirm = new TextView(getContext());
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only dismisses the sheet, as cancel does in the sibling sheets.
                dismiss();
            }
        });
        root.addView(confirm);
        return root;
    }
}
