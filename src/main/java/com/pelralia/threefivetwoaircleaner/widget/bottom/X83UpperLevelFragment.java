/*
 * Shows a bottom sheet of levels 2 through 6 plus a cancel button. Tapping a level passes that
 * level number straight to a LevelSelectListener and then dismisses the sheet; cancel only
 * dismisses. Views and click handling are bound in onCreateView and released in onDestroyView
 * through the stored Unbinder. On each resume, a one-shot layout listener sizes the sheet's peek
 * height to its content, so it opens fully shown. The listener must be set through setListener
 * before a level is tapped, and it is dropped on detach.
 */
package com.pelralia.threefivetwoaircleaner.widget.bottom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelralia.threefivetwoaircleaner.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * X83上层滤芯
 */
public class X83UpperLevelFragment extends BottomSheetDialogFragment{

    /**
     * Holds the binding made in onCreateView, which onDestroyView uses, so it must be set first.
     */
    Unbinder unbinder;
    @BindView(R.id.level_6)
    TextView level6;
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

    /**
     * Nulled on detach, so a fragment that is attached again has no listener until setListener is
     * called again.
     */
    private LevelSelectListener listener;

    /**
     * The measured height is only known after layout, so it is read inside the callback. The
     * listener then removes itself, so it fires once per registration.
     */
    private void  waitForLayout(View root) {
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                applyPeekHeight(v.getMeasuredHeight());
                v.removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * Expects the root view's parent to sit in a CoordinatorLayout, since the cast throws
     * otherwise. Returns null if that parent has no BottomSheetBehavior. getView() must be
     * non-null, so this only works while the view exists.
     */
    private BottomSheetBehavior getBottomSheetBehavior() {
        View parent = (View) getView().getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior == null || !(behavior instanceof BottomSheetBehavior)) {
            return null;
        } else {
            return (BottomSheetBehavior) behavior;
        }
    }

    /**
     * Skips quietly when there is no bottom sheet behavior; otherwise the collapsed sheet shows
     * exactly pickHeight pixels.
     */
    public void applyPeekHeight(int pickHeight) {
        BottomSheetBehavior behavior = getBottomSheetBehavior();
        if (behavior == null) {
            return;
        }
        behavior.setPeekHeight(pickHeight);
    }

    public X83UpperLevelFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle is empty; it only ensures that getArguments() returns a bundle rather than null.
     */
    public static X83UpperLevelFragment newInstance() {
        X83UpperLevelFragment fragment = new X83UpperLevelFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_x83_upper_level, container, false);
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

    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume means each return to the sheet re-fits the peek height to
        // the current content.
        waitForLayout(this.getView());
    }

    public void setListener(LevelSelectListener listener) {
        this.listener = listener;
    }


    /**
     * The value sent is the level itself, unlike the timing sheet, which sends an index: level_4
     * sends 4. Cancel dismisses without calling the listener, so the listener only ever sees
     * values from 2 to 6.
     */
    @OnClick({R.id.level_2, R.id.level_3, R.id.level_4, R.id.level_5,
            R.id.level_6,R.id.tv_cancel})
    public void onViewClicked(View view) {
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        switch (view.getId()) {
            case R.id.level_6:
                listener.onLevelSelected(6);
                dismissAllowingStateLoss();
                break;
            case R.id.level_5:
                listener.onLevelSelected(5);
                dismissAllowingStateLoss();
                break;
            case R.id.level_4:
                listener.onLevelSelected(4);
                dismissAllowingStateLoss();
                break;
            case R.id.level_3:
                listener.onLevelSelected(3);
                dismissAllowingStateLoss();
                break;
            case R.id.level_2:
                listener.onLevelSelected(2);
                dismissAllowingStateLoss();
                break;
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Receives a level from 2 to 6, and is never called for cancel.
     */
    public interface LevelSelectListener{
        void onLevelSelected(int level);
    }
}
