/*
 * Bottom sheet with one wheel of speeds from 50 to 260 in steps of 5, starting at the speed passed
 * to newInstance. Each wheel selection goes to the SpeedSelectListener as an int. onCreate reads
 * the speed argument, onCreateView binds the views and fills the wheel, and onResume waits for the
 * first layout to set the peek height to the content's measured height. The cancel text only
 * dismisses the sheet; values were already reported as the wheel moved.
 */
package com.pelralia.threefivetwoaircleaner.widget.bottom;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.codec.ObjectUtils;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.widget.wheelview.WheelView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：最小风速设置 wv_hour tv_cancel
 */
public class BottomAutoMinFragment extends BottomSheetDialogFragment {

    @BindView(R.id.wv_hour)
    WheelView wvHour;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    Unbinder unbinder;

    /**
     * Index of the starting speed in speedItems; indexOf gives -1 when the speed is not one of the
     * listed steps.
     */
    private int speedIndex = 0;
    List<String> speedItems = new ArrayList<>();
    private static final String ARG_SPEED = "param_speed";
    /**
     * Stays 0 when no arguments were supplied.
     */
    private int speed;
    /**
     * These bounds and the step drive buildSpeedItems. They are static but not final, so a change
     * affects every instance.
     */
    private static int minSpeed = 50;//最小速度
    private static int maxSpeed = 260;//最大设置速度
    private static int speedStep = 5;//速度增量为5


    /**
     * Returns null when the parent's behavior is not a BottomSheetBehavior. The cast assumes the
     * view's parent sits in a CoordinatorLayout, and getView() must already be non-null.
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

        speedItems.addAll(buildSpeedItems());
        // Matches by string. Speed 120 finds "120" at index 14, while 52 matches nothing and gives
        // -1.
        speedIndex = speedItems.indexOf(String.valueOf(speed));
        Logger.log(BottomAutoMinFragment.class.getSimpleName(), "initData:mCurrentSpeed " + speed);
        Logger.log(BottomAutoMinFragment.class.getSimpleName(), "initData:mHourOffset " + speedIndex);

        wvHour.setOffset(2);
        wvHour.setItems(speedItems);
        wvHour.setSeletion(speedIndex);
        wvHour.setOnWheelViewListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                Log.d(BottomAutoMinFragment.class.getSimpleName(), "hour selectedIndex: " + selectedIndex + ", item: " + item);
                // Items are the decimal strings built below, so parseInt succeeds. Nothing is
                // reported when no listener is set.
                if (ObjectUtils.nonNull(listener))
                    listener.onSpeedSelected(Integer.parseInt(item));
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    private List<String> buildSpeedItems() {
        List<String> items = new ArrayList<>();
        // (260 - 50) / 5 = 42, and the inclusive loop adds 43 items, "50" through "260".
        int seqCount = (maxSpeed - minSpeed) / speedStep;
        for (int i = 0; i <= seqCount; i++) {
            items.add(String.valueOf(minSpeed + speedStep * i));
        }

        return items;
    }

    /**
     * 设置BottomSheetDialog 的最小显示高度
     */
    public void setPeekHeight(int peekHeight) {
        BottomSheetBehavior behavior = getBottomSheetBehavior();
        // Does nothing when the behavior cannot be found.
        if (behavior == null) {
            return;
        }
        behavior.setPeekHeight(peekHeight);

    }

    /**
     * The speed travels in the arguments so it is still there if the fragment is recreated.
     */
    public static BottomAutoMinFragment newInstance(int speed) {
        BottomAutoMinFragment fragment = new BottomAutoMinFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SPEED, speed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            speed = getArguments().getInt(ARG_SPEED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bottom_auto_min, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Must run after binding, because it uses wvHour and tvCancel.
        initWheels();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A listener is added on every resume; each one removes itself after its first layout
        // callback.
        waitForLayout(getView());
    }

    public interface SpeedSelectListener {

        void onSpeedSelected(int speed);
    }

    private SpeedSelectListener listener;

    public void setListener(SpeedSelectListener listener) {
        this.listener = listener;
    }

    private void waitForLayout(final View view) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The measured height is known only after layout, which is why this waits instead
                // of setting the peek height in onCreateView. Using the full height opens the
                // sheet without a collapsed part.
                setPeekHeight(view.getMeasuredHeight());
                view.removeOnLayoutChangeListener(this);
            }
        });
    }

}
