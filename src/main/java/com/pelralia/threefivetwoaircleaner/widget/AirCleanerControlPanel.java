/*
 * A bar of four buttons (power, speed, mode, light) that reports taps to a listener as (type,
 * param) pairs and redraws its icons and colours from device state passed to update. Tapping or
 * long-pressing speed opens a bottom popup of six level icons. Picking a level reports it, fills
 * the icons up to that level and spins the chosen icon. For one second after that, refreshState
 * leaves the icons alone so the spin is not overwritten. The popup is built lazily on the first
 * refresh or show, so setX50Type must come before that. Mode taps cycle through
 * CommandCodes.modeCodes and call the parameter panel, so setParameterView must be called before
 * the mode button is used.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.wifi.command.CommandCodes;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class AirCleanerControlPanel extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Types sent by this class: 1 is power (param 1 on, 0 off), 2 is speed (param is level minus
     * 1, so 0 to 5), 3 is mode (param is an index into CommandCodes.modeCodes) and 4 is light (1 or
     * 0).
     */
    public interface OnPanelActionListener{
        void onAction(int type, int param);
    }

    private TextView powerView;
    private TextView speedView;
    private TextView modeView;
    private TextView lightView;
    private ImageView speedOneView, speedTwoView, speedThreeView, speedFourView, speedFiveView, speedSixView;
    private ObjectAnimator rotationAnimator;

    private OnPanelActionListener actionListener;
    private boolean powerOn;
    //level start at 1
    private int speed;
    /**
     * Modes 0 and 4 are the states where the speed button is lit and the mode button dimmed; every
     * other mode code reverses this.
     */
    private int mode;
    private boolean lightOn;
    private AirCleanerParameterPanel parameterPanel;

    private PopupWindow speedPopup;
    /**
     * Read only when the popup is first built, where true hides the sixth level icon; changing it
     * afterwards has no effect on the popup.
     */
    private boolean x50Type;
    /**
     * Ordered by level, so setSpeedStyle picks the icon to spin with level minus 1.
     */
    List<ImageView> speedViews = new ArrayList<>();
    /**
     * Set by startSpeedTimeout and cleared by the handler one second later, or at once by
     * showSpeedPopup.
     */
    private boolean speedAnimating; // 风速的动画时候，不改变UI
    /**
     * Compared with the newly chosen level to pick the spin direction.
     */
    private int lastSpeed = 0;

    public AirCleanerControlPanel(Context context) {
        this(context, null);
    }

    public AirCleanerControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_aircleaner_control_panel, this, true);
        powerView = (TextView)findViewById(R.id.tv_power);
        speedView = (TextView)findViewById(R.id.tv_speed);
        modeView = (TextView)findViewById(R.id.tv_mode);
        lightView = (TextView)findViewById(R.id.tv_light);
        powerView.setOnClickListener(this);
        speedView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        lightView.setOnClickListener(this);
        // A long press opens the same popup; onLongClick returns true, so the long press is
        // consumed.
        speedView.setOnLongClickListener(AirCleanerControlPanel.this);
    }

    public void setOnActionListener(OnPanelActionListener listener){
        this.actionListener = listener;
    }

    public void setParameterView(AirCleanerParameterPanel panel){
        this.parameterPanel = panel;
    }

    public void setX50Type(boolean x50) {
        x50Type = x50;
    }

    /**
     * When off, the passed speed, mode and light are ignored and stored as zero or false, e.g.
     * update(false, 3, 2, true) leaves speed 0.
     */
    public void update(boolean on, int speed, int mode, boolean light){
        if (on) {
            this.powerOn = true;
            this.speed = speed;
            this.mode = mode;
            this.lightOn = light;
        }
        else {
            this.powerOn = false;
            this.speed = 0;
            this.mode = 0;
            this.lightOn = false;
        }
        refreshState();
    }

    /**
     * Redraws from the stored fields only. For example, powered on with mode 2, the speed button
     * gets its off icon and gray text while the mode button turns blue.
     */
    private void refreshState(){
        if (powerOn) {
            setTopDrawable(powerView, R.drawable.ico_power_on);
            setTopDrawable(speedView, (mode == 0 || mode ==4) ? R.drawable.ico_speed_on : R.drawable.ico_speed_off);
            setTopDrawable(modeView, (mode == 0 || mode ==4) ? R.drawable.ico_mode_off : R.drawable.ico_mode_on);
            setTopDrawable(lightView, lightOn ? R.drawable.ico_light_on : R.drawable.ico_light_off);
            powerView.setTextColor(getResources().getColor(R.color.blue));
            speedView.setTextColor((mode == 0 || mode==4) ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.gray_hint));
            modeView.setTextColor((mode == 4 || mode == 0) ? getResources().getColor(R.color.gray_hint) : getResources().getColor(R.color.blue));
            lightView.setTextColor(lightOn ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.gray_hint));
            speedView.setEnabled(true);
            modeView.setEnabled(true);
            lightView.setEnabled(true);
        } else {
            speed = 0;
            mode = 0;
            lightOn = false;
            setTopDrawable(powerView, R.drawable.ico_power_off);
            setTopDrawable(speedView, R.drawable.ico_speed_off);
            setTopDrawable(modeView, R.drawable.ico_mode_off);
            setTopDrawable(lightView, R.drawable.ico_light_off);
            powerView.setTextColor(getResources().getColor(R.color.gray_hint));
            speedView.setTextColor(getResources().getColor(R.color.gray_hint));
            modeView.setTextColor(getResources().getColor(R.color.gray_hint));
            lightView.setTextColor(getResources().getColor(R.color.gray_hint));
            speedView.setEnabled(false);
            modeView.setEnabled(false);
            lightView.setEnabled(false);
        }

        // 状态刷新
        initSpeedPopup();
        // The popup now exists, so the level icons are only touched while the fifth icon is
        // visible.
        if( speedFiveView == null || speedFiveView.getVisibility() != VISIBLE) return;
        speedOneView.setEnabled(powerOn);
        speedTwoView.setEnabled(powerOn);
        speedThreeView.setEnabled(powerOn);
        speedFourView.setEnabled(powerOn);
        speedFiveView.setEnabled(powerOn);
        speedSixView.setEnabled(powerOn);

        if (speedAnimating) return; // 动画时候不刷新

        if (powerOn) {
            // Icon one is blue whenever power is on; each other icon is blue once speed reaches
            // its level, so speed 3 lights icons one to three and grays four to six.
            speedOneView.setImageResource(powerOn ? R.drawable.icon_speed_blue : R.drawable.icon_speed_gray);
            speedTwoView.setImageResource(speed >= 2 ? R.drawable.icon_speed_blue : R.drawable.icon_speed_gray);
            speedThreeView.setImageResource(speed >= 3 ? R.drawable.icon_speed_blue : R.drawable.icon_speed_gray);
            speedFourView.setImageResource(speed >= 4 ? R.drawable.icon_speed_blue : R.drawable.icon_speed_gray);
            speedFiveView.setImageResource(speed >= 5 ? R.drawable.icon_speed_blue : R.drawable.icon_speed_gray);
            speedSixView.setImageResource(speed >= 6 ? R.drawable.icon_speed_blue : R.drawable.icon_speed_gray);
        } else {
            speedOneView.setImageResource(R.drawable.icon_speed_gray);
            speedTwoView.setImageResource(R.drawable.icon_speed_gray);
            speedThreeView.setImageResource(R.drawable.icon_speed_gray);
            speedFourView.setImageResource(R.drawable.icon_speed_gray);
            speedFiveView.setImageResource(R.drawable.icon_speed_gray);
            speedSixView.setImageResource(R.drawable.icon_speed_gray);
        }
    }

    /**
     * Builds the popup only once, and also fills speedViews in level order. The third constructor
     * argument makes the popup focusable; with a background drawable and outside touch enabled, a
     * touch outside dismisses it.
     */
    private void initSpeedPopup() {
        if(speedPopup == null) {
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_speed_x50, null);
            speedPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            speedPopup.setBackgroundDrawable(new BitmapDrawable());
            speedPopup.setOutsideTouchable(true);
            speedOneView = (ImageView) popView.findViewById(R.id.iv_speed_one);
            speedTwoView = (ImageView) popView.findViewById(R.id.iv_speed_two);
            speedThreeView = (ImageView) popView.findViewById(R.id.iv_speed_thr);
            speedFourView = (ImageView) popView.findViewById(R.id.iv_speed_four);
            speedFiveView = (ImageView) popView.findViewById(R.id.iv_speed_five);
            speedSixView = (ImageView) popView.findViewById(R.id.iv_speed_six);
            speedOneView.setOnClickListener(AirCleanerControlPanel.this);
            speedTwoView.setOnClickListener(AirCleanerControlPanel.this);
            speedThreeView.setOnClickListener(AirCleanerControlPanel.this);
            speedFourView.setOnClickListener(AirCleanerControlPanel.this);
            speedFiveView.setOnClickListener(AirCleanerControlPanel.this);
            speedSixView.setOnClickListener(AirCleanerControlPanel.this);
            speedViews.add(speedOneView);
            speedViews.add(speedTwoView);
            speedViews.add(speedThreeView);
            speedViews.add(speedFourView);
            speedViews.add(speedFiveView);
            speedViews.add(speedSixView);
            speedSixView.setVisibility(x50Type ? GONE : VISIBLE);
        }
    }

    /**
     * Message 11 marks the end of the one-second window in which refreshState must not repaint the
     * level icons.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                speedAnimating = false;   // 动画完成
            }
        }
    };
    /**
     * Removing any pending message first makes each new pick restart the one-second window from
     * the latest tap, rather than ending early from an older one.
     */
    private void startSpeedTimeout() {
        speedAnimating = true;
        handler.removeMessages(11);
        handler.sendEmptyMessageDelayed(11, 1000);
    }
    /**
     * 点击风速
     */
    private synchronized void setSpeedStyle(int speed) {
        if (actionListener != null) {
            actionListener.onAction(2, speed - 1);
        }

        speedOneView.setImageResource(powerOn ? R.drawable.icon_speed_blue : R.drawable.icon_speed_gray);
        speedTwoView.setImageResource(speed >= 2 ? R.drawable.icon_speed_blue : R.drawable.icon_speed_gray);
        speedThreeView.setImageResource(speed >= 3 ? R.drawable.icon_speed_blue : R.drawable.icon_speed_gray);
        speedFourView.setImageResource(speed >= 4 ? R.drawable.icon_speed_blue : R.drawable.icon_speed_gray);
        speedFiveView.setImageResource(speed >= 5 ? R.drawable.icon_speed_blue : R.drawable.icon_speed_gray);
        speedSixView.setImageResource(speed >= 6 ? R.drawable.icon_speed_blue : R.drawable.icon_speed_gray);

        // An equal level counts as increasing; going from 5 to 2 gives false, so the icon spins
        // backwards.
        boolean plus = lastSpeed <= speed; // 加减速方向
        // Levels run from 1 to 6, so level minus 1 is the icon's position in speedViews.
        startRotation(speedViews.get(speed - 1), plus);
        lastSpeed = speed;
        startSpeedTimeout();
    }

    @Override
    public void onClick(View v) {
        // A tap inside the guard's interval is dropped entirely, including popup icon taps.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.tv_power:
                // Only the local flag flips and a pressed icon is shown; the full redraw happens
                // when the device state comes back through update.
                powerOn = !powerOn;
                int powerAction = powerOn ? 1:0;
                setTopDrawable(powerView, R.drawable.ico_power_on_pre);
                if(actionListener != null){
                    actionListener.onAction(1, powerAction);
                }
                break;
            case R.id.tv_speed:
                showSpeedPopup();
                break;
            case R.id.tv_mode: {
                // 循环切换到下一个模式
                int index = 0;
                // From mode 0 or 4, cycling starts again at the first entry of modeCodes.
                if (mode == 4 || mode == 0) {
                    index = 0;
                } else {
                    // The scan skips the last entry and wraps modulo length minus 1, so cycling
                    // never lands on the last entry. With five entries, a match at position 3
                    // wraps to index 0. A mode that matches nothing also gives index 0.
                    for (int i = 0; i < CommandCodes.modeCodes.length - 1; i++) {
                        if (mode == CommandCodes.modeCodes[i]) {
                            index = (i + 1) % (CommandCodes.modeCodes.length - 1);
                            break;
                        }
                    }
                }
                mode = CommandCodes.modeCodes[index];
                setTopDrawable(modeView, R.drawable.ico_mode_on_pre);

                // Requires setParameterView to have been called; a null panel throws here before
                // the listener is told.
                parameterPanel.setFlashMode("03");
                if (actionListener != null) {
                    actionListener.onAction(3, index);
                }
                break;
            }
            // Works like power: the flag flips and a pressed icon shows until update redraws.
            case R.id.tv_light:
                lightOn = !lightOn;
                int lightAction = lightOn ? 1:0;
                setTopDrawable(lightView, R.drawable.ico_light_on_pre);
                if(actionListener != null){
                    actionListener.onAction(4, lightAction);
                }
                break;
            case R.id.iv_speed_one:
                setSpeedStyle(1);
                break;
            case R.id.iv_speed_two:
                setSpeedStyle(2);
                break;
            case R.id.iv_speed_thr:
                setSpeedStyle(3);
                break;
            case R.id.iv_speed_four:
                setSpeedStyle(4);
                break;
            case R.id.iv_speed_five:
                setSpeedStyle(5);
                break;
            case R.id.iv_speed_six:
                setSpeedStyle(6);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.tv_speed) {
            showSpeedPopup();
        }
        return true;
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, hence the intrinsic size
     * is set first.
     */
    private void setTopDrawable( TextView tv, int drawableId){
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Cancelling first means only one icon spins at a time. Each spin is a single 500 ms linear
     * turn of 359 degrees, clockwise when plus is true and counter-clockwise otherwise.
     */
    private synchronized void startRotation(ImageView iv, boolean plus){
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        if (plus) {
            rotationAnimator = ObjectAnimator.ofFloat(iv, "rotation", new float[]{0.0F,359.0F});
        } else {
            rotationAnimator = ObjectAnimator.ofFloat(iv, "rotation", new float[]{0.0F,-359.0F});
        }
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setRepeatCount(0);
        rotationAnimator.setDuration(500);
        rotationAnimator.start();
    }

    // Speed UI
    private void showSpeedPopup() {
        // Tracked with 3 for the x50 type and 2 otherwise.
        AnalyticsTracker.trackClickWindLevel(x50Type ? 3 : 2);

        // Clears any leftover guard and starts the direction from the device's current level, so
        // the first pick compares against that level.
        speedAnimating = false;
        lastSpeed = speed;
        initSpeedPopup();
        speedPopup.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, 0,0);
    }
}
