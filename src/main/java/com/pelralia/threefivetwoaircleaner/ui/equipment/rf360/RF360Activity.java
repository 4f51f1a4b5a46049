/*
 * Shows an RF360 device home screen. It lets the layout draw behind the status bar, binds its
 * views, runs frame animations on equipmentAirLevel and equipmentAboutAnimImage, and handles back
 * and settings taps. The two animators are built once in onCreate, paused in onPause, resumed in
 * onResume when paused, and stopped in onDestroy.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.rf360;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.FrameAnimationFactory;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.EquipmentSettingActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.PageNamed;
import com.pelralia.threefivetwoaircleaner.widget.FrameAnimator;

public class RF360Activity extends BaseActivity implements PageNamed {

    /**
     * The fields are package-private because RF360Activity_ViewBinding assigns them directly. They
     * stay null until ButterKnife.bind runs.
     */
    @BindView(R.id.top_status_view)
    View topStatusView;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.data_title)
    TextView dataTitle;

    @BindView(R.id.iv_share)
    ImageView ivShare;

    @BindView(R.id.iv_more)
    ImageView ivMore;

    @BindView(R.id.pm25_title)
    TextView pm25Title;

    @BindView(R.id.pm25_indicator)
    TextView pm25Indicator;

    @BindView(R.id.pm25_value)
    TextView pm25Value;

    @BindView(R.id.equipment_air_level)
    ImageView equipmentAirLevel;

    @BindView(R.id.equipment_about_anim_image)
    ImageView equipmentAboutAnimImage;

    @BindView(R.id.pm25_mid_title)
    TextView pm25MidTitle;

    @BindView(R.id.pm25_mid_indicator)
    TextView pm25MidIndicator;

    @BindView(R.id.pm25_mid_value)
    TextView pm25MidValue;

    private FrameAnimator airLevelAnimator;
    private FrameAnimator aboutAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the layout extend under the status bar while keeping the insets stable.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_rf360);
        // bind must follow setContentView, because it looks up the ids in the inflated content.
        // initViews must follow bind, because it reads the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * The animators are created here, during onCreate and before the first onStart, which is why
     * onResume and onPause call them without null checks.
     */
    private void initViews() {
        fitViewToScreenHeight(topStatusView);
        airLevelAnimator = FrameAnimationFactory.createFrameAnimation(this, equipmentAirLevel, R.array.level6, 50, true);
        aboutAnimator = FrameAnimationFactory.createFrameAnimation(this, equipmentAboutAnimImage, R.array.g30DeviceCycleAnim, 50, true);
    }

    @Override
    public String getPageName() {
        return "G30设备首页";
    }

    /**
     * This is the shared handler for the bound click listeners and picks its action by view id.
     * iv_back closes the screen, and iv_more opens EquipmentSettingActivity with the fixed
     * argument 2L.
     */
    @OnClick({R.id.iv_back, R.id.iv_more, R.id.iv_share})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_more) {
            EquipmentSettingActivity.launch(this, 2L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These null checks cover the case where onCreate stopped before initViews assigned the
        // animators.
        if (airLevelAnimator != null) {
            airLevelAnimator.stop();
        }
        if (aboutAnimator != null) {
            aboutAnimator.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        airLevelAnimator.pause();
        aboutAnimator.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resume is called only when isPaused reports true, which pairs it with the pause made in
        // onPause.
        if (airLevelAnimator.isPaused()) {
            airLevelAnimator.resume();
        }
        if (aboutAnimator.isPaused()) {
            aboutAnimator.resume();
        }
    }
}
