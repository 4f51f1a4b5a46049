/*
 * Bottom sheet of the X50 lower linkage levels 1 through 3 plus a cancel button, the counterpart
 * of X50UpperLevelFragment. Tapping a level passes that level number to the
 * LevelSelectionListener and closes the sheet; cancel only closes it.
 */
package com.pelralia.threefivetwoaircleaner.widget.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.threefivetwoaircleaner.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * X50下层档位
 */
public class X50LowerLevelFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private LevelSelectionListener listener;

    public static X50LowerLevelFragment newInstance() {
        X50LowerLevelFragment fragment = new X50LowerLevelFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_x50_lower_level, container, false);
        view.findViewById(R.id.level_1).setOnClickListener(this);
        view.findViewById(R.id.level_2).setOnClickListener(this);
        view.findViewById(R.id.level_3).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    public void setListener(LevelSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (listener != null && id != R.id.tv_cancel) {
            listener.onLevelSelected(id == R.id.level_3 ? 3 : id == R.id.level_2 ? 2 : 1);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Receives a level from 1 to 3, and is never called for cancel.
     */
    public interface LevelSelectionListener {
        void onLevelSelected(int level);
    }
}
