/*
 * Bottom sheet with an hour wheel ("00" to "23") and a minute wheel ("00" to "59"). When the
 * tv_cancel text is clicked, it hands the chosen hour and minute to a TimeSelectListener and
 * dismisses itself. Each wheel callback stores its index minus one in selectedHour or
 * selectedMinute, and those fields are what the click reports, so a value no callback changed goes
 * out as its starting 1. onResume waits for the first layout and sets the peek height to the
 * content's measured height.
 */
package com.pelralia.threefivetwoaircleaner.widget.bottom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.pelralia.threefivetwoaircleaner.widget.wheelview.WheelView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BottomTimeSelectFragment extends BottomSheetDialogFragment {

    @BindView(R.id.wv_hour)
    WheelView wvHour;
    @BindView(R.id.wv_minute)
    WheelView wvMinute;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    Unbinder unbinder;
    private TimeSelectListener listener;
    /**
     * Both start at 1 and are reported as 1 if the matching wheel never calls back.
     */
    private int selectedHour = 1;
    private int selectedMinute = 1;

    /**
     * Starting wheel positions passed to setSeletion; nothing here changes them from 0.
     */
    private int initialHour = 0;
    private int initialMinute = 0;

    /**
     * Returns null when the parent's behavior is not a BottomSheetBehavior. The cast assumes the
     * view's parent sits in a CoordinatorLayout, and getView() must be non-null.
     */
    private BottomSheetBehavior getBottomSheetBehavior() {
        /**
         * 取出当前对话框的容器，并且解析当前容器的布局参数，然后通过布局参数获取容器Behavior
         */
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) getView().getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if(behavior == null || !(behavior instanceof BottomSheetBehavior)){
            return null;
        }

        return (BottomSheetBehavior) behavior;
    }

    private void initWheels() {

        wvHour.setOffset(2);
        wvHour.setItems(buildHours());
        wvHour.setOnWheelViewListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                Log.d("BottomTimeSelectFragmen", "hour selectedIndex: " + selectedIndex + ", item: " + item);
                // Stored as index minus one, so an index of 1 gives 0 and an index of 24 gives 23.
                selectedHour = selectedIndex - 1;
            }
        });
        // Called after the listener is attached, so any callback the selection fires reaches it.
        wvHour.setSeletion(initialHour);

        wvMinute.setOffset(2);
        wvMinute.setItems(buildMinutes());
        wvMinute.setOnWheelViewListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                Log.d("BottomTimeSelectFragmen", "minute selectedIndex: " + selectedIndex + ", item: " + item);
                selectedMinute = selectedIndex - 1;
            }
        });
        wvMinute.setSeletion(initialMinute);
    }


    private List<String> buildHours() {
        List<String> itemsHour = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            String hour = String.valueOf(i);
            // Pads single digits to two characters, so 7 becomes "07"; minutes use the same rule.
            if (hour.length() == 1) {
                hour = "0" + hour;
            }
            itemsHour.add(hour);
        }
        return itemsHour;
    }

    private List<String> buildMinutes() {
        List<String> itemsMinute = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            String minute = String.valueOf(i);
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
            itemsMinute.add(minute);
        }
        return itemsMinute;
    }

    /**
     * The arguments stay empty; nothing is read from them.
     */
    public static BottomTimeSelectFragment newInstance() {
        BottomTimeSelectFragment fragment = new BottomTimeSelectFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置BottomSheetDialog 的最小显示高度
     */
    public void setPeekHeight(int peekHeight) {
        BottomSheetBehavior behavior = getBottomSheetBehavior();
        if (behavior == null) {
            return;
        }
        behavior.setPeekHeight(peekHeight);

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bottom_time_select, container, false);
        unbinder = ButterKnife.bind(this, view);
        initWheels();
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
        // Cleared on detach. onViewClicked skips the call when no listener is set, so setListener
        // must be called again for the next click to be reported.
        listener = null;
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:

                // Reports the stored values, not the wheel labels, and does so before the dismiss.
                if (listener != null) {
                    listener.onTimeSelected(selectedHour, selectedMinute);
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adds a one-shot layout listener each time the fragment resumes.
        waitForLayout(getView());
    }

    public interface TimeSelectListener {

        void onTimeSelected(int hour, int minute);
    }

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }


    private void waitForLayout(final View view){
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Sets the peek height to the measured content height once layout has run, so the
                // sheet opens at full height.
                setPeekHeight(view.getMeasuredHeight());
                view.removeOnLayoutChangeListener(this);
            }
        });
    }
}
