/*
 * Shows a bottom sheet of timer choices (1, 2, 3, 5 and 8 hours, plus cancel). It reports the pick
 * to a TimingSelectListener as an index into TIMING_VALUES and then dismisses itself. Views are
 * bound in onCreateView and released in onDestroyView through the stored Unbinder. On every
 * resume, a one-shot layout listener sets the sheet's peek height to the content's measured
 * height, so the whole sheet shows without dragging. The listener must be set through
 * setOnBottomItemClickListener before a choice is tapped, and it is dropped on detach.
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
 * X83定时设置
 */
public class X83TimingFragment extends BottomSheetDialogFragment{

    /**
     * Set by ButterKnife.bind in onCreateView, so onDestroyView relies on onCreateView having run
     * first.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_timing_1h)
    TextView tvTiming1h;
    @BindView(R.id.tv_timing_2h)
    TextView tvTiming2h;
    @BindView(R.id.tv_timing_3h)
    TextView tvTiming3h;
    @BindView(R.id.tv_timing_5h)
    TextView tvTiming5h;
    @BindView(R.id.tv_timing_8h)
    TextView tvTiming8h;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    //定时时长对应的数组，索引值索引【0，取消，1:1小时,2:2小时;3:3小时，4:5小时，5：8小时】
    public static final int[] TIMING_VALUES=new int[] {0, 1, 2, 3,5,8};
    /**
     * Cleared in onDetach, so a fragment that is attached again has no listener until one is set
     * again.
     */
    private TimingSelectListener listener;

    /**
     * The height is read inside the callback because it is only measured after a layout pass. The
     * listener removes itself after its first call, so each registration applies the peek height
     * once.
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
     * Needs getView() to be non-null and the root's parent to be laid out by a CoordinatorLayout,
     * since the cast throws otherwise. Returns null when that parent carries no
     * BottomSheetBehavior.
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
     * Returns quietly when no BottomSheetBehavior is found; otherwise the collapsed sheet shows
     * exactly pickHeight pixels.
     */
    public void applyPeekHeight(int pickHeight) {
        BottomSheetBehavior behavior = getBottomSheetBehavior();
        if (behavior == null) {
            return;
        }
        behavior.setPeekHeight(pickHeight);
    }

    public X83TimingFragment() {
        // Required empty public constructor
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
        View view = inflater.inflate(R.layout.fragment_x83_timing_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and detaches their click listeners once the view is gone.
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
        // Registers a fresh one-shot listener on each resume, so returning to the sheet re-fits
        // the peek height to its current layout.
        waitForLayout(this.getView());
    }

    public void setOnBottomItemClickListener(TimingSelectListener listener) {
        this.listener = listener;
    }


    /**
     * The value sent is an index, not a number of hours. Tapping 5h sends 4 and tapping 8h sends
     * 5, which TIMING_VALUES maps back to 5 and 8 hours; cancel sends 0. The sheet is dismissed
     * after every tap, including cancel, and dismissAllowingStateLoss lets this happen even after
     * the state has been saved.
     */
    @OnClick({R.id.tv_timing_8h, R.id.tv_timing_5h, R.id.tv_timing_3h, R.id.tv_timing_2h, R.id.tv_timing_1h, R.id.tv_cancel})
    public void onViewClicked(View view) {
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        switch (view.getId()) {
            case R.id.tv_timing_1h:
                listener.onTimingSelected(1);
                break;
            case R.id.tv_timing_2h:
                listener.onTimingSelected(2);
                break;
            case R.id.tv_timing_3h:
                listener.onTimingSelected(3);
                break;
            case R.id.tv_timing_5h:
                listener.onTimingSelected(4);
                break;
            case R.id.tv_timing_8h:
                listener.onTimingSelected(5);
                break;
            case R.id.tv_cancel:
                listener.onTimingSelected(0);
                break;
        }
        dismissAllowingStateLoss();
    }



    /**
     * Receives the index chosen in onViewClicked, where 0 stands for cancel.
     */
    public interface TimingSelectListener{
        void onTimingSelected(int timer);
    }
}
