/*
 * Row of four buttons (power, speed, mode, light) for a fan device. bindRunningState copies power,
 * mode and light from the latest running state, repaints the buttons and updates the speed popup.
 * A click flips local state at once, shows a pressed icon and reports an action code and value to
 * the listener; the final look comes from the next bind. The panel also takes over vertical drags
 * and asks its AirCleanerLayout parent to expand or collapse. After a speed or mode click it tells
 * the linked G30ParameterPanel which reading to flash.
 */
package com.pelralia.threefivetwoaircleaner.widget.newfan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerLayout;

public class G30ControlPanel extends LinearLayout implements View.OnClickListener {

    private boolean powerOn;
    /**
     * Mode codes as this code reads them: 1 and 5 select the mode button's two lit states, 4
     * lights the speed icon, and 0 is forced while power is off.
     */
    private int mode = 1;
    private boolean lightOn;

    private TextView powerText;
    private TextView speedText;
    private TextView modeText;
    private TextView lightText;

    /**
     * Popup for choosing a speed. Its choice reaches the listener as action 2.
     */
    private DrawerPopup dialHelper;

    private OnActionListener actionListener;

    private G30ParameterPanel parameterPanel;

    public G30ControlPanel(Context context) {
        this(context, null);
    }

    public G30ControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_g30_control_panel, this, true);

        powerText = findViewById(R.id.tv_power);
        speedText = findViewById(R.id.tv_speed);
        modeText = findViewById(R.id.tv_mode);
        lightText = findViewById(R.id.tv_light);

        powerText.setOnClickListener(this);
        speedText.setOnClickListener(this);
        modeText.setOnClickListener(this);
        lightText.setOnClickListener(this);

        initDialHelper(context);
    }

    /**
     * A null state is ignored and leaves the buttons as they are.
     */
    public void bindRunningState(AirCleanerRunningState state) {
        if (state == null) {
            return;
        }

        this.powerOn = state.isPower();
        this.mode = state.getMode();
        this.lightOn = state.isLight();

        refreshButtons();

        if (dialHelper != null) {
            dialHelper.updateFromState(state);
        }
    }

    private void refreshButtons() {

        if (powerOn) {

            setTopIcon(powerText, R.drawable.ico_power_on);

            int resId;
            // Only mode 4 lights the speed icon. For modes 0 and 4 the speed text turns blue and
            // the mode text turns gray.
            resId = this.mode == 4 ? R.drawable.ico_speed_on : R.drawable.ico_speed_off;
            setTopIcon(speedText, resId);

            if (this.mode == 1) {
                setTopIcon(modeText, R.drawable.ico_mode_auto_on);
                modeText.setText(getContext().getString(R.string.mode_auto));
            } else if (this.mode == 5) {
                setTopIcon(modeText, R.drawable.ico_mode_clean_on);
                modeText.setText(getContext().getString(R.string.mode_clean));
            } else {
                setTopIcon(modeText, R.drawable.ico_mode_auto_off);
                modeText.setText(getContext().getString(R.string.mode_auto));
            }

            resId = lightOn ? R.drawable.ico_light_on : R.drawable.ico_light_off;
            setTopIcon(lightText, resId);

            powerText.setTextColor(getResources().getColor(R.color.blue));
            modeText.setTextColor(this.mode == 4 || this.mode == 0 ? getResources().getColor(R.color.gray_hint) : getResources().getColor(R.color.blue));
            speedText.setTextColor(this.mode == 0 || this.mode == 4 ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.gray_hint));
            lightText.setTextColor(lightOn ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.gray_hint));

            speedText.setEnabled(true);
            modeText.setEnabled(true);
            lightText.setEnabled(true);

            speedText.setEnabled(true);
            modeText.setEnabled(true);
            lightText.setEnabled(true);

        } else {

            // Power off resets mode and light, so getOldMode returns 0 until the next bind with
            // power on.
            mode = 0;
            lightOn = false;

            setTopIcon(powerText, R.drawable.ico_power_off);
            setTopIcon(speedText, R.drawable.ico_speed_off);
            setTopIcon(modeText, R.drawable.ico_mode_auto_off);
            setTopIcon(lightText, R.drawable.ico_light_off);

            powerText.setTextColor(getResources().getColor(R.color.gray_hint));
            modeText.setTextColor(getResources().getColor(R.color.gray_hint));
            speedText.setTextColor(getResources().getColor(R.color.gray_hint));
            lightText.setTextColor(getResources().getColor(R.color.gray_hint));
            modeText.setText(getContext().getString(R.string.mode_auto));

            speedText.setEnabled(false);
            modeText.setEnabled(false);
            lightText.setEnabled(false);
        }
    }

    /**
     * Returns the mode as last bound or clicked locally, not a value read from the device.
     */
    public int getOldMode() {
        return mode;
    }

    @Override
    public void onClick(View view) {
        int action = -1;
        int value = 0;
        switch (view.getId()) {
            case R.id.tv_power:
                // Toggled locally before the device confirms. The pressed icon stays until the
                // next bind repaints the button.
                powerOn = !powerOn;
                action = 1;
                value = powerOn ? 1 : 0;
                setTopIcon(powerText, R.drawable.ico_power_on_pre);
                break;
            case R.id.tv_speed:
                onSpeedClick();
                // The speed button sends no action of its own; the popup reports the chosen speed
                // later as action 2. The listener still receives -1 with value 0 for this click.
                action = -1;
                value = 0;
                // setParameterView must be called before any speed or mode click, because the
                // parameter panel is used here without a null check.
                parameterPanel.setFlashMode("02");
                break;
            case R.id.tv_mode:
                // Alternates between 1 and 5; from any other mode, such as 4, it goes to 1. The
                // value sent always equals the new mode.
                mode = mode == 1 ? 5 : 1;
                action = 3;
                value = mode == 5 ? 5 : 1;
                setTopIcon(modeText, mode == 5 ? R.drawable.ico_mode_clean_pre : R.drawable.ico_mode_auto_pre);
                modeText.setTextColor(getResources().getColor(R.color.blue_light));
                parameterPanel.setFlashMode("03");
                break;
            case R.id.tv_light:
                lightOn = !lightOn;
                action = 4;
                value = lightOn ? 1 : 0;
                setTopIcon(lightText, R.drawable.ico_light_on_pre);
                break;
        }
        if (actionListener != null) {
            actionListener.onAction(action, value);
        }
    }

    private float touchDownY;
    private boolean touching;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                touching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A vertical move from the down point that reaches the touch slop takes the
                // gesture away from the child buttons. Smaller moves leave it to the buttons as
                // clicks.
                if (Math.abs(touchDownY - ev.getY()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    touching = true;
                } else {
                    touching = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
        }
        return touching;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an AirCleanerLayout parent can be expanded or collapsed. With any other parent the
        // event is not consumed.
        if (getParent() == null || !(getParent() instanceof AirCleanerLayout)) {
            return false;
        }
        AirCleanerLayout containerView = (AirCleanerLayout) getParent();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                // Releasing below the down point collapses the panel; releasing level with it or
                // above expands it. touchDownY is recorded by onInterceptTouchEvent on the down
                // event.
                if (event.getY() > touchDownY) {
                    containerView.collapsePanel();
                } else {
                    containerView.expandPanel();
                }
                break;

        }
        super.onTouchEvent(event);
        return true;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.actionListener = onActionListener;
    }

    public interface OnActionListener {
        void onAction(int action, int value);
    }

    public void setParameterView(G30ParameterPanel parameterPanel) {
        this.parameterPanel = parameterPanel;
    }

    private void setTopIcon(TextView item, int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        // setCompoundDrawables draws with the bounds exactly as set, so they are first sized to
        // the drawable's intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        item.setCompoundDrawables(null, drawable, null, null);
    }

    private void initDialHelper(Context context) {
        if (dialHelper == null) {
            // Created only once. The popup's group id is ignored and only the chosen mode is
            // forwarded.
            dialHelper = new DrawerPopup(context, new DrawerPopup.ActionListener() {

                @Override
                public void onAction(int action, int value) {
                    if(actionListener != null) {
                        actionListener.onAction(2, value);
                    }
                }
            });
        }
    }

    private void onSpeedClick() {
        if (dialHelper != null) {
            AnalyticsTracker.trackClickWindLevel(4);
            dialHelper.showAtAnchor(this);
        }
    }
}
