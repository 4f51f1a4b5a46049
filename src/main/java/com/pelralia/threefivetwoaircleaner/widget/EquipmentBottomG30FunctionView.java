/*
 * Shows the bottom control bar of a device screen, with power, mode, wind and light buttons that
 * are redrawn from the device state passed to applyState. applyState stores the values, then
 * refreshState builds the mode popup and the DrawerPopup wind drawer on first use and sets icons,
 * colours and visibility from powerOn, windMode and lightOn. Button taps and popup choices are not
 * kept as final state: they are reported as (action, value) pairs to the ActionListener. The view
 * only settles when the caller feeds the new state back through applyState. The wind drawer
 * forwards its own actions to the same listener unchanged.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.codec.ObjectUtils;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.widget.blur.BlurringView;
import com.pelralia.threefivetwoaircleaner.widget.bubbleseek.IndicatorSeekBar;
import com.pelralia.threefivetwoaircleaner.widget.newfan.DrawerPopup;

public class EquipmentBottomG30FunctionView extends FrameLayout {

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
    @BindView(R.id.fl_power)
    FrameLayout flPower;
    @BindView(R.id.fl_mode)
    FrameLayout flMode;
    @BindView(R.id.fl_wind)
    FrameLayout flWind;
    @BindView(R.id.fl_light)
    FrameLayout flLight;

    private IndicatorSeekBar seekBar;

    private ActionListener actionListener;

    // 设备是否开机
    private boolean powerOn;
    /**
     * Holds the speed argument of applyState, or 0 when off, and is passed to the wind drawer as
     * its second value in showWindPanel.
     */
    private int speed;
    /**
     * Holds the ptc argument of applyState, or 0 when off, and is the third value passed to the
     * wind drawer.
     */
    private int ptc;
    // 风模式
    private int windMode;
    // 灯光开关
    private boolean lightOn;
    // 模式控制层
    private PopupWindow modePopup;
    /**
     * Auto and fast items of the mode popup. They are null until initModePopup runs, which
     * refreshState always calls before touching them.
     */
    private AppCompatCheckBox modeAutoCheckBox;
    private AppCompatCheckBox modeFastCheckBox;
    //快捷风速抽屉
    private DrawerPopup fanController;
    /**
     * Context from the constructor, used later to build the wind drawer.
     */
    private Context context;

    // 延迟操作点击
    private boolean clickBlocked;

    /**
     * A message with what == 11 clears clickBlocked. While clickBlocked is true, refreshState
     * leaves the mode popup items as they are.
     */
    private Handler clickDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                clickBlocked = false;
            }
        }
    };

    /**
     * Passed to the wind drawer as its speed range. It is stored so that a drawer created later by
     * refreshState also gets the value.
     */
    private int deviceType = 0;

    /**
     * Updates an existing drawer at once; otherwise initFanController applies the stored value
     * when it creates the drawer, so this may be called before or after the first applyState.
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        if (ObjectUtils.nonNull(fanController)) {
            fanController.setSpeedRange(deviceType);
        }
    }

    public EquipmentBottomG30FunctionView(Context context) {
        this(context, null);
    }

    public EquipmentBottomG30FunctionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors end here, the two-argument one passing -1 as defStyleAttr. Views
     * are bound before the constructor returns, so the bound fields are non-null from then on.
     */
    public EquipmentBottomG30FunctionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        // With attachToRoot true, inflate returns this view itself, so the bind below searches the
        // children just inflated into it.
        View v = LayoutInflater.from(this.getContext()).inflate(R.layout.view_equipment_g30_bottom_function, this, true);
        ButterKnife.bind(this, v);
    }


    public void setOnActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    // 根据设备状态刷新控件，关机时清空状态
    public void applyState(int type, boolean powerOn, int speed, int mode, boolean light, int ptc) {
        // When power is off every field is zeroed, e.g. applyState(t, false, 3, 1,
        // true, 2) leaves windMode 0 and lightOn false.
        if (powerOn) {
            this.powerOn = true;
            this.speed = speed;
            this.windMode = mode;
            this.lightOn = light;
            this.ptc=ptc;
        } else {
            this.powerOn = false;
            this.speed = 0;
            this.windMode = 0;
            this.lightOn = false;
            this.ptc=0;
        }
        // refreshState runs first because it creates the drawer on the first call, so even on that
        // call the drawer exists for the update below.
        refreshState();
        if(fanController != null) {
            // Receives the raw arguments, not the fields, so when power is off it still gets the
            // passed speed and ptc together with powerOn false.
            fanController.updateFromValues(powerOn, speed, ptc);
        }
    }

    /**
     * Redraws in two passes: first the bar buttons, then, unless clickBlocked is set, which item
     * of the mode popup is highlighted.
     */
    private void refreshState() {
        // The mode popup must exist before the code below touches modeAutoCheckBox and
        // modeFastCheckBox, which stay null until it is built.
        initModePopup();
        initFanController(context);

        // When the device is on, all four buttons are visible; when it is off, only the power
        // button remains.
        if (this.powerOn) {
            this.flPower.setVisibility(VISIBLE);
            this.flMode.setVisibility(VISIBLE);
            this.flWind.setVisibility(VISIBLE);
            this.flLight.setVisibility(VISIBLE);

            setIconDrawable(cbPower, R.mipmap.equipment_power_off_icon);
            setIconDrawable(cbLight, this.lightOn ? R.mipmap.equipment_light_on_icon : R.mipmap.equipment_light_off_icon);
            // The wind button shows its on icon only for windMode 4.
            setIconDrawable(cbWind,this.windMode==4 ? R.mipmap.equipment_wind_on_icon : R.mipmap.equipment_wind_off_icon);
            // Mode 1 shows the auto icon and label and mode 5 the fast icon and label. Mode 4 and
            // any other value show the manual icon and reset both popup items to off.
            switch (this.windMode) {
                case 1:
                    setIconDrawable(this.cbMode, R.mipmap.equipment_auto_on_icon);
                    this.cbMode.setText(getContext().getString(R.string.mode_auto));
                    break;
                case 5:
                    setIconDrawable(this.cbMode, R.mipmap.equipment_fast_on_icon);
                    this.cbMode.setText(getContext().getString(R.string.mode_speed));
                    break;
                case 4:
                    setIconDrawable(this.cbMode, R.mipmap.equipment_manual_on_icon);
                    this.cbMode.setText("模式");
                    setIconDrawable(modeAutoCheckBox, R.mipmap.equipment_auto_off_icon);
                    setIconDrawable(modeFastCheckBox, R.mipmap.equipment_fast_off_icon);
                    modeAutoCheckBox.setTextColor(getResources().getColor(R.color.ff66_color));
                    modeFastCheckBox.setTextColor(getResources().getColor(R.color.ff66_color));
                    break;
                default:
                    setIconDrawable(this.cbMode, R.mipmap.equipment_manual_on_icon);
                    this.cbMode.setText("模式");
                    setIconDrawable(this.modeAutoCheckBox, R.mipmap.equipment_auto_off_icon );
                    setIconDrawable(this.modeFastCheckBox, R.mipmap.equipment_fast_off_icon );
                    modeAutoCheckBox.setTextColor(getResources().getColor(R.color.ff66_color));
                    modeFastCheckBox.setTextColor(getResources().getColor(R.color.ff66_color));
                    break;
            }

            this.cbPower.setTextColor(getResources().getColor(R.color.ff66_color));
            // The mode and wind colours are opposites. For windMode 4 or 0 the wind button is
            // highlighted and the mode button grey; windMode 1 gives a highlighted mode button and
            // a grey wind button.
            this.cbMode.setTextColor(this.windMode == 4 || this.windMode == 0 ? getResources().getColor(R.color.gray_hint) : getResources().getColor(R.color.wathet_blue));
            this.cbWind.setTextColor(this.windMode == 4 || this.windMode == 0 ? getResources().getColor(R.color.wathet_blue) : getResources().getColor(R.color.gray_hint));
            this.cbLight.setTextColor(this.lightOn ? getResources().getColor(R.color.wathet_blue) : getResources().getColor(R.color.gray_hint));
            cbWind.setEnabled(true);
            cbMode.setEnabled(true);
            cbLight.setEnabled(true);
        } else {
            this.flPower.setVisibility(VISIBLE);
            this.flMode.setVisibility(GONE);
            this.flWind.setVisibility(GONE);
            this.flLight.setVisibility(GONE);

            // Clears the fields again so they match the off display.
            speed = 0;
            windMode = 0;
            lightOn = false;
            setIconDrawable(cbPower, R.mipmap.equipment_power_off_icon);
            setIconDrawable(cbWind, R.mipmap.equipment_wind_off_icon);
            setIconDrawable(cbMode, R.mipmap.equipment_auto_off_icon);
            setIconDrawable(cbLight, R.mipmap.equipment_light_off_icon);
            this.cbPower.setTextColor(getResources().getColor(R.color.ff66_color));
            this.cbWind.setTextColor(getResources().getColor(R.color.ff66_color));
            this.cbMode.setTextColor(getResources().getColor(R.color.ff66_color));
            this.cbLight.setTextColor(getResources().getColor(R.color.ff66_color));
            this.cbMode.setText(getContext().getString(R.string.mode_auto));
            cbWind.setEnabled(true);
            cbMode.setEnabled(true);
            cbLight.setEnabled(true);
        }
        if (seekBar != null) {
            seekBar.setProgress(speed);
        }
        // Popup items can only be tapped while the device is on. This runs before the clickBlocked
        // check, so it applies even while blocked.
        modeAutoCheckBox.setEnabled(powerOn);
        modeFastCheckBox.setEnabled(powerOn);
        if (clickBlocked) {// 锁定期间不刷新模式弹窗状态
            return;
        }
        // The second pass highlights the auto item for mode 1 and the fast item for mode 5; for
        // any other mode neither item is highlighted.
        if (this.powerOn) {
            switch (this.windMode) {
                case 1:  // 自动模式
                    setIconDrawable(modeAutoCheckBox, R.mipmap.equipment_auto_on_icon);
                    setIconDrawable(modeFastCheckBox, R.mipmap.equipment_fast_off_icon);
                    modeAutoCheckBox.setTextColor(getResources().getColor(R.color.wathet_blue));
                    modeFastCheckBox.setTextColor(getResources().getColor(R.color.ff66_color));
                    break;
                case 4:  // 模式
                    setIconDrawable(cbMode, R.mipmap.equipment_manual_on_icon);
                    this.cbMode.setText("模式");
                    setIconDrawable(modeAutoCheckBox, R.mipmap.equipment_auto_off_icon);
                    setIconDrawable(modeFastCheckBox, R.mipmap.equipment_fast_off_icon);
                    modeAutoCheckBox.setTextColor(getResources().getColor(R.color.ff66_color));
                    modeFastCheckBox.setTextColor(getResources().getColor(R.color.ff66_color));
                    break;
                case 5:  // 快速模式
                    setIconDrawable(modeAutoCheckBox, R.mipmap.equipment_auto_off_icon);
                    setIconDrawable(modeFastCheckBox, R.mipmap.equipment_fast_on_icon);
                    modeAutoCheckBox.setTextColor(getResources().getColor(R.color.ff66_color));
                    modeFastCheckBox.setTextColor(getResources().getColor(R.color.wathet_blue));
                    break;
                default:
                    setIconDrawable(modeAutoCheckBox, R.mipmap.equipment_auto_off_icon);
                    setIconDrawable(modeFastCheckBox, R.mipmap.equipment_fast_off_icon);
                    setIconDrawable(cbMode, R.mipmap.equipment_manual_on_icon);
                    modeAutoCheckBox.setTextColor(getResources().getColor(R.color.ff66_color));
                    modeFastCheckBox.setTextColor(getResources().getColor(R.color.ff66_color));
                    break;
            }
        } else {
            // When the device is off, both popup items are drawn unselected.
            setIconDrawable(modeAutoCheckBox, R.mipmap.equipment_auto_off_icon);
            setIconDrawable(modeFastCheckBox, R.mipmap.equipment_fast_off_icon);
            modeAutoCheckBox.setTextColor(getResources().getColor(R.color.ff66_color));
            modeFastCheckBox.setTextColor(getResources().getColor(R.color.ff66_color));
        }
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are first
     * set to its intrinsic size. The icon is placed above the text.
     */
    private void setIconDrawable(TextView tv, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Called through the binding for the four buttons. Power and light flip the local flag, show a
     * pressed icon and report action 1 or 4, with value 1 for on and 0 for off; the real icon
     * comes back with the next applyState. Mode and wind only open their popups.
     */
    @OnClick({R.id.cb_power, R.id.cb_mode, R.id.cb_wind, R.id.cb_light})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_power:
                // The flag is flipped before reporting, so a second tap before applyState arrives
                // sends the opposite value: from on, the first tap sends 0 and the next tap sends
                // 1.
                this.powerOn = !this.powerOn;
                int power = this.powerOn ? 1 : 0;
                setIconDrawable(cbPower,R.mipmap.equipment_power_press_icon);
                if (this.actionListener != null) {
                    this.actionListener.onAction(1, power);
                }
                break;
            case R.id.cb_mode:
                this.showModePopup();
                break;
            case R.id.cb_wind:
                showWindPanel();
                break;
            case R.id.cb_light:
                this.lightOn = !this.lightOn;
                int light = this.lightOn ? 1 : 0;
                setIconDrawable(cbLight,R.mipmap.equipment_light_press_icon);
                if (this.actionListener != null) {
                    this.actionListener.onAction(4, light);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until the first applyState has created the drawer. After showing it, the drawer
     * is refreshed with speed and ptc, which hold applyState's speed and ptc values.
     */
    private void showWindPanel() {
        if (fanController != null) {
            AnalyticsTracker.trackClickWindLevel(4);
            fanController.showAtAnchor(this);
            fanController.updateFromValues(powerOn, speed, ptc);

        }

    }


    private void initModePopup() {
        if (modePopup == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_g30_mode_select, null);
            // Full width; the height is 100 dp plus the navigation bar height, since the popup is
            // shown at the bottom edge. The last argument makes the popup focusable.
            modePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dipToPx(100) + DeviceUtils.getNavigationBarHeight(getContext()), true);
            // A background drawable is set so that, with outside touch enabled, a tap outside the
            // popup dismisses it.
            modePopup.setBackgroundDrawable(new BitmapDrawable());
            modePopup.setOutsideTouchable(true);
            modeAutoCheckBox = contentView.findViewById(R.id.cb_mode_auto);
            modeFastCheckBox = contentView.findViewById(R.id.cb_mode_fast);
            // Auto sends action 3 with value 1 and fast sends action 3 with value 5, the same
            // windMode values refreshState draws as auto and fast. The popup is dismissed only
            // when a listener is set.
            modeAutoCheckBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIconDrawable(modeAutoCheckBox, R.mipmap.equipment_auto_press_icon);
                    if (actionListener != null) {
                        actionListener.onAction(3, 1);
                        modePopup.dismiss();
                    }
                }
            });
            modeFastCheckBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIconDrawable(modeFastCheckBox, R.mipmap.equipment_fast_press_icon);
                    if (actionListener != null) {
                        actionListener.onAction(3, 5);
                        modePopup.dismiss();
                    }
                }
            });
        }
    }

    private void initFanController(Context context) {
        if (fanController == null) {
            // Forwards every drawer action unchanged to this view's listener. The listener is read
            // at call time, so one set after the drawer exists still receives the actions.
            fanController = new DrawerPopup(context, new DrawerPopup.ActionListener() {

                @Override
                public void onAction(int action, int value) {
                    if (EquipmentBottomG30FunctionView.this.actionListener != null) {
                        EquipmentBottomG30FunctionView.this.actionListener.onAction(action, value);
                    }
                }

            });
            fanController.setSpeedRange(deviceType);
        }
    }


    private void showModePopup() {
        // Reset so that the next refreshState again redraws the popup items from windMode.
        clickBlocked = false;
        this.initModePopup();
        // Anchored to the bottom-left of the window that holds this view, with no offset.
        this.modePopup.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Receives user commands as (action, value) pairs: 1 for power, 3 for mode and 4 for light
     * from this view, plus whatever the wind drawer sends.
     */
    public interface ActionListener {
        void onAction(int action, int value);
    }
}
