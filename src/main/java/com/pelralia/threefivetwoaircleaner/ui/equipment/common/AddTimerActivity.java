/*
 * Timer setup screen with three tappable rows: repeat, start and end. onCreate inflates the
 * layout, binds views, then calls initCalendar. Tapping the repeat row shows
 * BottomTimerRepeatSettingFragment, and tapping the start row shows BottomTimeSelectFragment, both
 * through the support fragment manager. The end row is routed to the click handler as well.
 * getPageName supplies a fixed label.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.widget.bottom.BottomTimeSelectFragment;
import com.pelralia.threefivetwoaircleaner.widget.bottom.BottomTimerRepeatSettingFragment;

import java.util.Calendar;

public class AddTimerActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.tv_repeat_title)
    TextView tvRepeatTitle;
    @BindView(R.id.tv_repeat_content)
    TextView tvRepeatContent;
    @BindView(R.id.fl_repeat_layout)
    FrameLayout flRepeatLayout;
    @BindView(R.id.tv_start_title)
    TextView tvStartTitle;
    @BindView(R.id.tv_start_content)
    TextView tvStartContent;
    @BindView(R.id.fl_start_layout)
    FrameLayout flStartLayout;
    @BindView(R.id.tv_end_title)
    TextView tvEndTitle;
    @BindView(R.id.tv_end_content)
    TextView tvEndContent;
    @BindView(R.id.fl_end_layout)
    FrameLayout flEndLayout;

    private void initCalendar() {
        Calendar.getInstance();
    }

    private void showTimeSelectDialog() {
        // The fragment's simple class name serves as the tag, so a later findFragmentByTag with
        // that name locates it. Each call creates and shows a new instance.
        BottomTimeSelectFragment.newInstance().show(getSupportFragmentManager(), BottomTimeSelectFragment.class.getSimpleName());
    }

    private void showRepeatSettingDialog() {
        BottomTimerRepeatSettingFragment.newInstance().show(getSupportFragmentManager(), BottomTimerRepeatSettingFragment.class.getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_timer);
        ButterKnife.bind(this);
        initCalendar();
    }

    @OnClick({R.id.fl_repeat_layout, R.id.fl_start_layout, R.id.fl_end_layout})
    public void onViewClicked(View view) {
        // Only the three row ids named in @OnClick arrive here. The back arrow and title are bound
        // as fields only and get no handler.
        switch (view.getId()) {
            case R.id.fl_repeat_layout:
                showRepeatSettingDialog();
                break;
            case R.id.fl_start_layout:
                showTimeSelectDialog();
                break;
            case R.id.fl_end_layout:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "添加定时设置";
    }
}
