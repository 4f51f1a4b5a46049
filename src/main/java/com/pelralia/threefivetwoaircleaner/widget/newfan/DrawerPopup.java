/*
 * Shows a full-width bottom panel with a speed slider and a level slider. When the user releases a
 * slider, the new position goes to an ActionListener as action 2 with a speed in m³/h, or as
 * action 5 with a level. Device state comes back in through updateFromValues or updateFromState.
 * After each user change, incoming state is ignored for one second so a late report cannot snap
 * the slider back; showAtAnchor clears that block when the panel opens. Speeds map to slider steps
 * as progress times 5 plus 40.
 */
package com.pelralia.threefivetwoaircleaner.widget.newfan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.widget.bubbleseek.IndicatorSeekBar;
import com.pelralia.threefivetwoaircleaner.widget.bubbleseek.OnSeekChangeListener;
import com.pelralia.threefivetwoaircleaner.widget.bubbleseek.SeekParams;

import com.google.gson.Gson;

public class DrawerPopup extends PopupWindow {
    private ActionListener actionListener;

    private TextView speedValueView;
    private TextView ptcValueView;

    private SeekBar speedSeekBar;
    private IndicatorSeekBar ptcSeekBar;

    /**
     * Last device speed as a slider step, written by updateFromState and updateFromValues; a speed
     * drag that ends on this step sends nothing.
     */
    private int currentSpeed = 1;
    private int currentLevel = 0;
    /**
     * While true, both update methods return without touching the sliders.
     */
    private boolean suppressUpdates;
    // Lifts the suppression of incoming state updates after a user change
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                suppressUpdates = false;
            }
        }
    };

    public DrawerPopup(Context context, ActionListener listener) {
        // Width matches the parent; height is 144 dp converted to pixels.
        super(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dipToPx(144));


        View view = LayoutInflater.from(context).inflate(R.layout.layout_g30_drawer_panel, null);

        setContentView(view);
        speedValueView = view.findViewById(R.id.tv_newaircleaner_speedvalue);
        speedSeekBar = view.findViewById(R.id.sb_newaircleaner_speed);
        ptcSeekBar = view.findViewById(R.id.ptc_seekbar);
        ptcValueView = view.findViewById(R.id.ptc_value);

        // The transparent background, together with outside touch and focus enabled, lets a tap
        // outside the panel dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        setOnActionListener(listener);

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.getMeasuredHeight();

        setupSeekListeners();
    }

    private void setOnActionListener(ActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void updatePtcLabel(int level) {
        // Level 0 and any value other than 1 or 2 use the first label.
        String label = "关闭";
        switch (level) {
            case 0:
                label = "关闭";
                break;
            case 1:
                label = "1档";
                break;
            case 2:
                label = "2档";
                break;
        }
        ptcValueView.setText(label);
    }

    private void setSpeedLabel(int speed) {
        speedValueView.setText(speed + "m³/h");
    }

    private void suppressUpdatesTemporarily() {
        suppressUpdates = true;
        // Removing the pending message before resending restarts the one-second window from the
        // latest change, so rapid changes stay blocked until one second after the last one.
        resetHandler.removeMessages(11);
        resetHandler.sendEmptyMessageDelayed(11, 1000);
    }

    /**
     * Type 0 allows steps 0 to 52 (40 to 300 m³/h) and type 3 allows steps 0 to 82 (40 to 450
     * m³/h); other values keep the current maximum.
     */
    public void setSpeedRange(int deviceType) {
        switch (deviceType) {
            case 0:
                speedSeekBar.setMax(52);
                break;
            case 3:
                speedSeekBar.setMax(82);
                break;
        }
    }

    private void setupSeekListeners() {
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Each seek step is 5 m³/h, starting at 40 m³/h
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs for programmatic setProgress, so the label follows every progress
                // change; for example, progress 10 shows 90 m³/h.
                int speed = seekBar.getProgress() * 5 + 40;
                setSpeedLabel(speed);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() != currentSpeed && actionListener != null) {
                    int speed = seekBar.getProgress() * 5 + 40;
                    actionListener.onAction(2, speed);
                    suppressUpdatesTemporarily();
                }
            }

        });

        ptcSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override public void onSeeking(SeekParams seekParams) {
            }

            @Override public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (seekBar.getProgress() != currentLevel && actionListener != null) {
                    int level = seekBar.getProgress();
                    actionListener.onAction(5, level);
                    // The label is set here because this bar's onSeeking callback does not update
                    // it.
                    updatePtcLabel(level);
                    suppressUpdatesTemporarily();
                }
            }
        });
    }

    public void showAtAnchor(View anchor) {
        suppressUpdates = false;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // The panel is always placed at the bottom-left of the window that holds the anchor, with
        // no offset.
        super.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

    }

    public void updateFromValues(boolean power, int speed, int ptcLevel) {
        if (suppressUpdates) {
            return;
        }

        speedSeekBar.setEnabled(power);
        ptcSeekBar.setEnabled(power);

        // Inverse of the slider mapping, using truncating division and clamped to the current
        // maximum: 93 m³/h gives step 10, and 30 gives -2, which is clamped to 0.
        int index = (speed-40) / 5;
        if (index < 0) {
            index = 0;
        } else if (index > speedSeekBar.getMax()) {
            index = speedSeekBar.getMax();
        }
        speedSeekBar.setProgress(index);
        currentSpeed = index;
        ptcSeekBar.setProgress(ptcLevel);
        currentLevel = ptcLevel;
        // Set after setProgress so the label shows the exact device speed rather than the rounded
        // step value written by onProgressChanged.
        setSpeedLabel(speed);
        updatePtcLabel(ptcLevel);
    }

    public void updateFromState(AirCleanerRunningState airCleanerRunningState) {
        Logger.debug("G30DrawerPopup", "updateValue: " + new Gson().toJson(airCleanerRunningState));
        if (airCleanerRunningState == null) {
            return;
        }

        if (suppressUpdates) {
            return;
        }

        boolean powerOn = airCleanerRunningState.isPower();
        // With power off, only the speed slider is disabled and no values are written;
        // updateFromValues, by contrast, still writes both sliders.
        if (!powerOn) {
            speedSeekBar.setEnabled(false);
            return;
        }

        speedSeekBar.setEnabled(true);
        currentSpeed = (airCleanerRunningState.getSpeed() - 40) / 5;

        if (currentSpeed < 0) {
            currentSpeed = 0;
        } else if (currentSpeed > speedSeekBar.getMax()) {
            currentSpeed = speedSeekBar.getMax();
        }

        speedSeekBar.setProgress(currentSpeed);
        setSpeedLabel(airCleanerRunningState.getSpeed());
    }

    public interface ActionListener {
        void onAction(int action, int value);
    }

}
