/*
 * A bottom control bar for an air-cleaner device screen, with power, mode, fan-speed and light
 * buttons and a back button. The host pushes device state in through updateState, which stores
 * power, speed, mode and light and then redraws every button and both popups in refreshControls.
 * User taps go out through OnActionListener.onAction as an action code and a value. Mode and speed
 * are picked in bottom PopupWindows that are built once, lazily, and then reused. After a speed
 * drag, seekPending stays true for one second through resetHandler, and during that time
 * refreshControls does not repaint the mode-popup icons.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.ui.equipment.x50.X50Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.x83.X83Activity;
import com.pelralia.threefivetwoaircleaner.widget.blur.BlurringView;
import com.pelralia.threefivetwoaircleaner.widget.bubbleseek.IndicatorSeekBar;
import com.pelralia.threefivetwoaircleaner.widget.bubbleseek.OnSeekChangeListener;
import com.pelralia.threefivetwoaircleaner.widget.bubbleseek.SeekParams;

/**
 * The constructors inflate the layout into this view and bind it, so every bound field is set as
 * soon as construction returns.
 */
public class EquipmentBottomFunctionView extends FrameLayout {
    @BindView(R.id.ll_function)
    LinearLayout llFunction;
    @BindView(R.id.ll_mode)
    LinearLayout llMode;
    @BindView(R.id.blurring_view)
    BlurringView blurringView;
    @BindView(R.id.cb_power)
    AppCompatCheckBox cbPower;
    @BindView(R.id.cb_mode)
    AppCompatCheckBox cbMode;
    @BindView(R.id.cb_wind)
    AppCompatCheckBox cbWind;
    @BindView(R.id.cb_light)
    AppCompatCheckBox cbLight;
    /**
     * These three come from the mode popup, not from the bound layout, so they stay null until
     * initModePopup has run.
     */
    private AppCompatCheckBox cbModeAuto;
    private AppCompatCheckBox cbModeSleep;
    private AppCompatCheckBox cbModeFast;
    @BindView(R.id.equipment_main_botton_back)
    TextView equipmentMainBottonBack;

    // 联网状态相关
    @BindView(R.id.equipment_online_state_layout)
    RelativeLayout equipmentOnlineStateLayout;
    @BindView(R.id.fl_power)
    FrameLayout flPower;
    @BindView(R.id.fl_mode)
    FrameLayout flMode;
    @BindView(R.id.fl_wind)
    FrameLayout flWind;
    @BindView(R.id.fl_light)
    FrameLayout flLight;
    private static final String[] SPEED_VALUES = {"150", "220", "300", "400", "510", "600"};
    private EquipmentBottomFunctionView.OnActionListener actionListener;
    /**
     * Picks the seekbar range and the label style. Types 1 and 3 give five steps, type 2 gives
     * six, and only type 3 uses the new layout with a spaced label and a named level. The range is
     * applied only when the speed popup is first built, so this must be set before that happens.
     */
    private int equipmentType = 0;
    private PopupWindow speedPopup;
    private PopupWindow modePopup;
    private IndicatorSeekBar speedSeekBar;
    private TextView speedValue;
    private TextView speedLabel;
    private TextView oldSpeedLabel;
    private RelativeLayout newSpeedLayout;
    private RelativeLayout oldSpeedLayout;
    private Context context;
    /**
     * A 1-based level, as shown to the user. The seekbar reports it in the same scale, but the
     * listener receives it minus one.
     */
    private int speedLevel;
    /**
     * As refreshControls reads it, 1, 2 and 3 are auto, sleep and fast. 0 and 4 are the states in
     * which the wind button is active and shows the level.
     */
    private int modeType;
    private boolean powerOn;
    private boolean lightOn;
    /**
     * When true, refreshControls skips repainting the mode-popup icons and colours. It is set
     * after a speed drag and cleared by message 11 or by opening either popup.
     */
    private boolean seekPending;

    /**
     * The no-argument Handler runs on the looper of the thread that builds this view, so clearing
     * the flag happens on that thread. Only message 11 is acted on.
     */
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                seekPending = false;
            }
        }
    };


    public EquipmentBottomFunctionView(Context context) {
        this(context, null);
    }

    public EquipmentBottomFunctionView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as the default style attribute to the three-argument constructor, which does
        // all the setup.
        this(context, attrs, -1);
    }

    public EquipmentBottomFunctionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Must run after super, because inflation attaches children to this FrameLayout.
        bindViews();
    }

    private void bindViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With attach set to true, the layout becomes a child of this view. ButterKnife then finds
        // the ids in that subtree and routes the listed button clicks to onViewClicked.
        View view = layoutInflater.inflate(R.layout.view_equipment_bottom_function, this, true);
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.cb_power, R.id.cb_mode, R.id.cb_wind, R.id.cb_light,R.id.equipment_main_botton_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_power:
                // Flips the local power flag and sends 1 or 0 right away. The button only gets the
                // pressed icon here; its lasting icons come from the next updateState.
                powerOn = !powerOn;
                int isPower = powerOn ? 1 : 0;
                setDrawableTop(cbPower, R.mipmap.equipment_power_press_icon);
                if (actionListener != null) {
                    actionListener.onAction(1, isPower);
                }
                break;
            case R.id.cb_mode:
                Logger.log("EquipmentBottomFunction", "onViewClicked: cb_mode");
                // The mode popup sends the chosen mode itself, so nothing is sent to the listener
                // on this tap.
                showModePopup();
                break;
            case R.id.cb_wind:
                // showSpeedPopup runs first because it builds the popup, which creates the label
                // views used just below.
                showSpeedPopup();
                // Refreshes the labels each time the popup opens, since the popup is built only
                // once. For example, type 3 at level 3 shows "3 档" plus the third named level from
                // getSpeedText.
                if (equipmentType == 3) {
                    speedLabel.setText(speedLevel + " 档");
                    speedValue.setText(getSpeedText(speedLevel));
                } else {
                    oldSpeedLabel.setText(speedLevel + "档");
                }
                break;
            case R.id.cb_light:
                lightOn = !lightOn;
                int isLight = lightOn ? 1 : 0;
                setDrawableTop(cbLight, R.mipmap.equipment_light_press_icon);
                if (actionListener != null) {
                    actionListener.onAction(4, isLight);
                }
                break;
            case R.id.equipment_main_botton_back:
                // Only finishes the host when it is one of these two activity types; for any other
                // context, the back tap does nothing.
                if (context instanceof X50Activity){
                    ((X50Activity)context).finish();
                }else if (context instanceof X83Activity){
                    ((X83Activity)context).finish();
                }

                break;
        }
    }

    private void showSpeedPopup() {
        // Opening the popup ends any pending hold. A delayed message 11 that is still queued later
        // just sets the flag to false again.
        seekPending = false;
        initSpeedPopup();
        // Anchored to this view's window. Full width at bottom-left with no offset makes the popup
        // cover the bottom edge of the screen.
        speedPopup.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    private void initSpeedPopup() {
        // The popup is built only on the first call, and later calls keep the range and layout
        // chosen then. refreshControls also calls this, so the popup usually exists before any
        // tap.
        if (speedPopup == null) {
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_speed_change, null);
            // The height adds the navigation-bar height to 100dp so the controls sit above the
            // system bar. Passing true for focusable lets the popup take touches.
            speedPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dipToPx(100) + DeviceUtils.getNavigationBarHeight(getContext()), true);
            // An empty background drawable is what lets the outside-touch setting dismiss the
            // popup on older Android versions.
            speedPopup.setBackgroundDrawable(new BitmapDrawable());
            speedPopup.setOutsideTouchable(true);
            speedSeekBar = (IndicatorSeekBar) popView.findViewById(R.id.indicator_seekbar);
            speedLabel = (TextView) popView.findViewById(R.id.speed_label);
            speedValue = (TextView) popView.findViewById(R.id.speed_value);
            oldSpeedLabel = (TextView) popView.findViewById(R.id.old_speed_label);
            TextView oldSpeedValue = (TextView) popView.findViewById(R.id.old_speed_value);
            newSpeedLayout = (RelativeLayout) popView.findViewById(R.id.rl_new);
            oldSpeedLayout = (RelativeLayout) popView.findViewById(R.id.rl_old);
            // Any type other than 1, 2 or 3 leaves the seekbar at its own default range.
            switch (equipmentType) {
                case 1:
                case 3:
                    speedSeekBar.setMax(5f);
                    speedSeekBar.setMin(1f);
                    speedSeekBar.setTicksCount(5);
                    break;
                case 2:
                    speedSeekBar.setMax(6f);
                    speedSeekBar.setMin(1f);
                    speedSeekBar.setTicksCount(6);
                    break;
            }
            speedSeekBar.setProgress(speedLevel);
            if (equipmentType == 3) {
                newSpeedLayout.setVisibility(VISIBLE);
                oldSpeedLayout.setVisibility(GONE);
                speedLabel.setText(speedLevel + " 档");
                speedValue.setText(getSpeedText(speedLevel));
            } else {
                newSpeedLayout.setVisibility(GONE);
                oldSpeedLayout.setVisibility(VISIBLE);
                oldSpeedLabel.setText(speedLevel + "档");
            }
            speedSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                    // Sends the speed only for progress of 1 or more, as a 0-based value: dropping
                    // the thumb on 4 gives onAction(2, 3). The labels update at once, before the
                    // device reports back.
                    if (actionListener != null && seekBar.getProgress() >= 1) {
                        actionListener.onAction(2, seekBar.getProgress() - 1);
                        if (equipmentType == 3) {
                            speedLabel.setText(seekBar.getProgress() + " 档");
                            speedValue.setText(getSpeedText(seekBar.getProgress()));
                        } else {
                            oldSpeedLabel.setText(seekBar.getProgress() + "档");
                        }
                    }
                    // Runs even when nothing is sent, so every drag end starts the one-second
                    // hold.
                    scheduleSeekReset();
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                }

                @Override
                public void onSeeking(SeekParams seekParams) {
                }
            });
        }
    }

    /**
     * setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to the
     * intrinsic size first; without them the icon would not show. The other three sides are
     * cleared.
     */
    private void setDrawableTop(TextView button, int drawableId) {
        Drawable topDrawable = ContextCompat.getDrawable(getContext(), drawableId);
        topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
        button.setCompoundDrawables(null, topDrawable, null, null);
    }

    /**
     * Names levels 1 to 5; any other level, such as 0 or 6, gets an empty label.
     */
    private String getSpeedText(int level) {
        switch (level) {
            case 1:
                return "小卧室档";
            case 2:
                return "大卧室档";
            case 3:
                return "客厅档";
            case 4:
                return "办公室档";
            case 5:
                return "极速档";
        }
        return "";
    }

    private void showModePopup() {
        // Clears the post-drag hold so the next refresh can repaint the mode icons that this popup
        // shows.
        seekPending = false;
        initModePopup();
        modePopup.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    private void initModePopup() {
        // Built once. refreshControls also calls this, because it sets the enabled state and icons
        // of the three mode buttons.
        if (modePopup == null) {
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_mode_select, null);
            modePopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dipToPx(100) + DeviceUtils.getNavigationBarHeight(getContext()),
                    true);
            modePopup.setBackgroundDrawable(new BitmapDrawable());
            modePopup.setOutsideTouchable(true);
            cbModeAuto = (AppCompatCheckBox) popView.findViewById(R.id.cb_mode_auto);
            cbModeSleep = (AppCompatCheckBox) popView.findViewById(R.id.cb_mode_sleep);
            cbModeFast = (AppCompatCheckBox) popView.findViewById(R.id.cb_mode_fast);
            // Auto sends 0, sleep sends 1 and fast sends 2. These codes are not the modeType
            // values (1, 2, 3) that refreshControls reads for the same icons. The popup closes
            // only when a listener is set.
            cbModeAuto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDrawableTop(cbModeAuto, R.mipmap.equipment_auto_press_icon);
                    if (actionListener != null) {
                        actionListener.onAction(3, 0);
                        modePopup.dismiss();
                    }
                }
            });
            cbModeSleep.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDrawableTop(cbModeSleep, R.mipmap.equipment_sleep_press_icon);
                    if (actionListener != null) {
                        actionListener.onAction(3, 1);
                        modePopup.dismiss();
                    }
                }
            });
            cbModeFast.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDrawableTop(cbModeFast, R.mipmap.equipment_fast_press_icon);
                    if (actionListener != null) {
                        actionListener.onAction(3, 2);
                        modePopup.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Public entry for device state. When power is off, the speed, mode and light arguments are
     * ignored and stored as zero or false. For example, updateState(3, true, 2, 4, true) gives
     * manual mode with the wind button showing "2 档" and the light on.
     */
    public void updateState(int equipmentType, boolean powerOn, int windLevel, int workMode, boolean lightOn) {
        Logger.log("EquipmentBottomFunction", "updateControlPanel: " + windLevel + workMode);
        // Stored before refreshControls, so the first popup build uses this type's seekbar range.
        this.equipmentType = equipmentType;
        if (powerOn) {
            this.powerOn = true;
            this.speedLevel = windLevel;
            this.modeType = workMode;
            this.lightOn = lightOn;
        } else {
            this.powerOn = false;
            this.speedLevel = 0;
            this.modeType = 0;
            this.lightOn = false;
        }
        refreshControls();
    }

    private void refreshControls() {
        // Both popups are built before their views are touched below; without this, the seekbar
        // and mode buttons would still be null.
        initModePopup();
        initSpeedPopup();
        if (powerOn) {
            flPower.setVisibility(VISIBLE);
            flMode.setVisibility(VISIBLE);
            flWind.setVisibility(VISIBLE);
            flLight.setVisibility(VISIBLE);
            setDrawableTop(cbPower, R.mipmap.equipment_power_off_icon);
            // The wind icon is lit only in modes 0 and 4, the same states in which the wind button
            // shows a level.
            setDrawableTop(cbWind, (modeType == 0 || modeType == 4) ? R.mipmap.equipment_wind_on_icon : R.mipmap.equipment_wind_off_icon);
            // modeType 0 leaves cbMode's icon and text as they were here. The switch further down
            // sets the manual icon unless a drag hold is active.
            if (modeType == 1) {
                setDrawableTop(cbMode, R.mipmap.equipment_auto_on_icon);
                cbMode.setText("自动");
            } else if (modeType == 2) {
                setDrawableTop(cbMode, R.mipmap.equipment_sleep_on_icon);
                cbMode.setText("睡眠");
            } else if (modeType == 3) {
                setDrawableTop(cbMode, R.mipmap.equipment_fast_on_icon);
                cbMode.setText("极速");
            } else if (modeType == 4) {
                setDrawableTop(cbMode, R.mipmap.equipment_manual_on_icon);
                cbMode.setText("模式");
            }
            setDrawableTop(cbLight, lightOn ? R.mipmap.equipment_light_on_icon : R.mipmap.equipment_light_off_icon);
            cbPower.setTextColor(getResources().getColor(R.color.ff66_color));
            // In modes 0 and 4 the wind button shows the level and is highlighted while the mode
            // button is greyed. In the other modes it is the reverse, and the wind button shows a
            // fixed word instead of the level.
            if (modeType == 0 || modeType == 4) {
                if (equipmentType == 3) {
                    cbWind.setText(speedLevel + " 档");
                } else {
                    cbWind.setText(speedLevel + "档");
                }
                cbWind.setTextColor(getResources().getColor(R.color.wathet_blue));
                cbMode.setTextColor(getResources().getColor(R.color.gray_hint));
            } else {
                if (equipmentType == 3) {
                    cbWind.setText("手动");
                } else {
                    cbWind.setText("风量");
                }
                cbWind.setTextColor(getResources().getColor(R.color.gray_hint));
                cbMode.setTextColor(getResources().getColor(R.color.wathet_blue));
            }
            cbLight.setTextColor(lightOn ? getResources().getColor(R.color.wathet_blue) : getResources().getColor(R.color.gray_hint));
            cbWind.setEnabled(true);
            cbMode.setEnabled(true);
            cbLight.setEnabled(true);
        } else {
            // Off state hides every control except power; see setPowerOff.
            setPowerOff();
        }
        // Keeps the seekbar in step with the device on every refresh, even while the popup is
        // open.
        speedSeekBar.setProgress(speedLevel);
        // The mode popup can only be used while the device is on.
        cbModeAuto.setEnabled(powerOn);
        cbModeSleep.setEnabled(powerOn);
        cbModeFast.setEnabled(powerOn);
        // While a drag hold is active, this whole block is skipped, so a device report that
        // arrives just after the drag does not overwrite the mode icons or cbMode's colour.
        if (!seekPending) {
            if (!powerOn) {
                setDrawableTop(cbModeAuto, R.mipmap.equipment_auto_off_icon);
                setDrawableTop(cbModeSleep, R.mipmap.equipment_sleep_off_icon);
                setDrawableTop(cbModeFast, R.mipmap.equipment_fast_off_icon);
                cbModeAuto.setTextColor(getResources().getColor(R.color.ff66_color));
                cbModeSleep.setTextColor(getResources().getColor(R.color.ff66_color));
                cbModeFast.setTextColor(getResources().getColor(R.color.ff66_color));
            } else {
                switch (modeType) {
                    case 1:
                        setDrawableTop(cbModeAuto, R.mipmap.equipment_auto_on_icon);
                        setDrawableTop(cbModeSleep, R.mipmap.equipment_sleep_off_icon);
                        setDrawableTop(cbModeFast, R.mipmap.equipment_fast_off_icon);
                        setDrawableTop(cbMode, R.mipmap.equipment_auto_on_icon);
                        cbMode.setTextColor(getResources().getColor(R.color.wathet_blue));
                        cbModeAuto.setTextColor(getResources().getColor(R.color.wathet_blue));
                        cbModeSleep.setTextColor(getResources().getColor(R.color.ff66_color));
                        cbModeFast.setTextColor(getResources().getColor(R.color.ff66_color));
                        break;
                    case 2:
                        setDrawableTop(cbModeAuto, R.mipmap.equipment_auto_off_icon);
                        setDrawableTop(cbModeSleep, R.mipmap.equipment_sleep_on_icon);
                        setDrawableTop(cbModeFast, R.mipmap.equipment_fast_off_icon);
                        setDrawableTop(cbMode, R.mipmap.equipment_sleep_on_icon);
                        cbMode.setTextColor(getResources().getColor(R.color.wathet_blue));
                        cbModeAuto.setTextColor(getResources().getColor(R.color.ff66_color));
                        cbModeSleep.setTextColor(getResources().getColor(R.color.wathet_blue));
                        cbModeFast.setTextColor(getResources().getColor(R.color.ff66_color));
                        break;
                    case 3:
                        setDrawableTop(cbModeAuto, R.mipmap.equipment_auto_off_icon);
                        setDrawableTop(cbModeSleep, R.mipmap.equipment_sleep_off_icon);
                        setDrawableTop(cbModeFast, R.mipmap.equipment_fast_on_icon);
                        setDrawableTop(cbMode, R.mipmap.equipment_fast_on_icon);
                        cbMode.setTextColor(getResources().getColor(R.color.wathet_blue));
                        cbModeAuto.setTextColor(getResources().getColor(R.color.ff66_color));
                        cbModeSleep.setTextColor(getResources().getColor(R.color.ff66_color));
                        cbModeFast.setTextColor(getResources().getColor(R.color.wathet_blue));
                        break;

                    // Covers modes 0 and 4 and any unknown value: no popup mode is highlighted,
                    // and cbMode shows the manual icon, all in grey.
                    default:
                        setDrawableTop(cbModeAuto, R.mipmap.equipment_auto_off_icon);
                        setDrawableTop(cbModeSleep, R.mipmap.equipment_sleep_off_icon);
                        setDrawableTop(cbModeFast, R.mipmap.equipment_fast_off_icon);
                        setDrawableTop(cbMode, R.mipmap.equipment_manual_on_icon);
                        cbMode.setText("模式");
                        cbModeAuto.setTextColor(getResources().getColor(R.color.gray_hint));
                        cbModeSleep.setTextColor(getResources().getColor(R.color.gray_hint));
                        cbModeFast.setTextColor(getResources().getColor(R.color.gray_hint));
                        cbMode.setTextColor(getResources().getColor(R.color.gray_hint));
                        break;
                }
            }
        }
    }


    /**
     * Zeroes the stored state a second time, so calling this alone also leaves speed, mode and
     * light cleared. It hides mode, wind and light, leaving only power visible.
     */
    private void setPowerOff() {
        speedLevel = 0;
        modeType = 0;
        lightOn = false;
        flPower.setVisibility(VISIBLE);
        flMode.setVisibility(GONE);
        flWind.setVisibility(GONE);
        flLight.setVisibility(GONE);
        setDrawableTop(cbPower, R.mipmap.equipment_power_off_icon);
        setDrawableTop(cbWind, R.mipmap.equipment_wind_off_icon);
        setDrawableTop(cbMode, R.mipmap.equipment_auto_off_icon);
        setDrawableTop(cbLight, R.mipmap.equipment_light_off_icon);
        cbPower.setTextColor(getResources().getColor(R.color.ff66_color));
        cbWind.setTextColor(getResources().getColor(R.color.ff66_color));
        cbMode.setTextColor(getResources().getColor(R.color.ff66_color));
        cbLight.setTextColor(getResources().getColor(R.color.ff66_color));
        // These buttons stay enabled even though their containers are hidden.
        cbWind.setEnabled(true);
        cbMode.setEnabled(true);
        cbLight.setEnabled(true);
    }

    /**
     * Removing pending messages first restarts the one-second timer, so a drag ended within a
     * second of another keeps the hold for a full second after the last one.
     */
    private void scheduleSeekReset() {
        seekPending = true;
        resetHandler.removeMessages(11);
        resetHandler.sendEmptyMessageDelayed(11, 1000);
    }

    /**
     * Action codes: 1 is power (1 on, 0 off), 2 is speed (0-based level), 3 is mode (0 auto, 1
     * sleep, 2 fast) and 4 is light (1 on, 0 off).
     */
    public interface OnActionListener {
        void onAction(int mode, int data);
    }

    /**
     * Holds a single listener and replaces any earlier one. With no listener, taps still change
     * local flags and icons, but nothing is sent and the mode popup stays open.
     */
    public void setOnActionListener(EquipmentBottomFunctionView.OnActionListener listener) {
        this.actionListener = listener;
    }
}
