/*
 * Bottom sheet of the X50 upper linkage levels 2 through 5 plus a cancel button, the X50 twin of
 * X83UpperLevelFragment (which goes up to 6). Tapping a level passes that level number to the
 * LevelSelectionListener and dismisses the sheet; cancel only dismisses. Views and clicks are
 * bound by X50UpperLevelFragment_ViewBinding in onCreateView and released in onDestroyView.
 */
package com.pelralia.threefivetwoaircleaner.widget.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelralia.threefivetwoaircleaner.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * X50上层档位
 */
public class X50UpperLevelFragment extends BottomSheetDialogFragment {

    Unbinder unbinder;
    @BindView(R.id.level_5)
    TextView level5;
    @BindView(R.id.level_4)
    TextView level4;
    @BindView(R.id.level_3)
    TextView level3;
    @BindView(R.id.level_2)
    TextView level2;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private LevelSelectionListener listener;

    public static X50UpperLevelFragment newInstance() {
        X50UpperLevelFragment fragment = new X50UpperLevelFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_x50_upper_level, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void setListener(LevelSelectionListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.level_2, R.id.level_3, R.id.level_4, R.id.level_5, R.id.tv_cancel})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (listener != null && id != R.id.tv_cancel) {
            listener.onLevelSelected(id == R.id.level_5 ? 5 : id == R.id.level_4 ? 4 : id == R.id.level_3 ? 3 : 2);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Receives a level from 2 to 5, and is never called for cancel.
     */
    public interface LevelSelectionListener {
        void onLevelSelected(int level);
    }
}
