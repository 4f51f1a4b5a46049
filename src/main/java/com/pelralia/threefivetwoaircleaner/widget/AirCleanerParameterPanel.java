/*
 * Shows the running parameters of an air cleaner: air flow (from the speed level and the fitted
 * filter type), mode, timer and child lock. A value that changes flashes (scales up and lifts for
 * a moment); flashMode picks which values may flash: "01" any flagged value, "02" only the air
 * flow (after a speed tap), "03" only the mode (after a mode tap), the last two reverting to "01"
 * after one flash. Below the readings an arrow drifts upward in a loop and fades as it rises,
 * while setArrowAnimating is on; setArrowVisibility hides it, e.g. while a screenshot is taken.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;

public class AirCleanerParameterPanel extends LinearLayout {

    /**
     * Mode names by mode code; codes outside 1 to 3 are shown with entry 0.
     */
    public static final int[] MODE_NAME_RES = {
            R.string.mode_manual, R.string.mode_auto, R.string.mode_sleep, R.string.mode_speed
    };

    /**
     * Air flow by speed level (0 to 6), one table per filter type; X83 has three filter types,
     * the X50 two.
     */
    private static final int[][] CLEANER_FLOWS = {
            {0, 140, 240, 360, 500, 610, 760},
            {0, 60, 140, 220, 330, 390, 500},
            {0, 130, 220, 330, 430, 500, 640}
    };
    private static final int[][] X50_FLOWS = {
            {0, 150, 220, 300, 400, 510, 600},
            {0, 120, 170, 240, 330, 430, 540}
    };

    private TextView flowText;
    private TextView modeText;
    private TextView timerText;
    private TextView lockText;

    private boolean x50Type;
    private String flashMode = "01";
    private boolean updating;

    private Drawable arrowDrawable;
    private int arrowOffset;
    private int arrowRangeTop;
    private int arrowRangeBottom;
    private int arrowStep;
    private boolean arrowVisible = true;
    private boolean arrowIdle = true;

    public AirCleanerParameterPanel(Context context) {
        this(context, null);
    }

    public AirCleanerParameterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrowStep = (int) (0.5f + DeviceUtils.dipToPx(2.0F));
        LayoutInflater.from(context).inflate(R.layout.layout_aircleaner_parameter_panel, this, true);
        flowText = findViewById(R.id.tv_flow);
        modeText = findViewById(R.id.tv_mode);
        timerText = findViewById(R.id.tv_timer);
        lockText = findViewById(R.id.tv_lock);
        arrowDrawable = ContextCompat.getDrawable(context, R.drawable.ico_arrow_up);
    }

    /**
     * The X50 moves other amounts of air per speed level than the X83, so it has its own tables.
     */
    public void setX50Type(boolean x50) {
        this.x50Type = x50;
    }

    /**
     * Puts the panel in its starting state: every reading blank and the arrow moving.
     */
    public void initViews() {
        flowText.setText(R.string.power_off_parameter);
        modeText.setText(R.string.power_off_parameter);
        timerText.setText(R.string.power_off_parameter);
        lockText.setText(R.string.power_off_parameter);
        setArrowAnimating(true);
    }

    public String getModeString() {
        return modeText.getText().toString();
    }

    public void setFlashMode(String mode) {
        this.flashMode = mode;
    }

    /**
     * Shows one state report. flowChanged and modeChanged flag the values that may flash.
     */
    public void update(int filterType, boolean power, int speed, int mode, int time, boolean lock,
                       boolean flowChanged, boolean modeChanged) {
        if (!power) {
            flowText.setText(R.string.power_off_parameter);
            modeText.setText(R.string.power_off_parameter);
            timerText.setText(R.string.power_off_parameter);
            lockText.setText(R.string.power_off_parameter);
            return;
        }
        updating = true;
        int[][] flows = x50Type ? X50_FLOWS : CLEANER_FLOWS;
        int flow = 0;
        if (filterType >= 0 && filterType < flows.length && speed >= 0 && speed < flows[filterType].length) {
            flow = flows[filterType][speed];
        }
        show(flowText, flow + getContext().getString(R.string.unit_speed), flowChanged);
        show(modeText, getContext().getString(MODE_NAME_RES[mode > 0 && mode < 4 ? mode : 0]), modeChanged);
        show(timerText, time > 0 ? time + getContext().getString(R.string.unit_time)
                : getContext().getString(R.string.power_off_parameter), false);
        show(lockText, getContext().getString(lock ? R.string.lock_on : R.string.lock_off), false);
        updating = false;
    }

    private void show(TextView textView, String text, boolean flash) {
        boolean changed = !text.equals(textView.getText().toString());
        textView.setText(text);
        if (!changed || !flash || !updating) {
            return;
        }
        if ("02".equals(flashMode) && textView != flowText || "03".equals(flashMode) && textView != modeText) {
            return;
        }
        if (!"01".equals(flashMode)) {
            // A speed or mode tap flashes its own value once, then any value may flash again.
            updating = false;
            flashMode = "01";
        }
        AnimatorSet flashAnim = new AnimatorSet();
        flashAnim.setDuration(800);
        flashAnim.playTogether(ObjectAnimator.ofFloat(textView, "scaleX", 1.0F, 1.3F, 1.0F),
                ObjectAnimator.ofFloat(textView, "scaleY", 1.0F, 1.3F, 1.0F),
                ObjectAnimator.ofFloat(textView, "translationY", 0.0F, -50.0F, 0.0F));
        flashAnim.start();
    }

    public void setArrowVisibility(boolean visible) {
        arrowVisible = visible;
        invalidate();
    }

    public void setArrowAnimating(boolean animating) {
        arrowIdle = !animating;
        removeCallbacks(arrowRunnable);
        if (animating) {
            post(arrowRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        setArrowAnimating(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The arrow runs from below the lowest reading to the bottom edge.
        arrowRangeTop = 0;
        for (int i = 0; i < getChildCount(); i++) {
            arrowRangeTop = Math.max(arrowRangeTop, getChildAt(i).getBottom());
        }
        arrowRangeBottom = Math.max(0, getHeight() - arrowDrawable.getIntrinsicHeight());
        arrowRangeTop = Math.min(arrowRangeTop, arrowRangeBottom);
        if (arrowOffset < arrowRangeTop || arrowOffset > arrowRangeBottom) {
            arrowOffset = arrowRangeBottom;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (arrowVisible && !arrowIdle && arrowRangeBottom != arrowRangeTop) {
            int center = getWidth() / 2;
            int w = arrowDrawable.getIntrinsicWidth();
            arrowDrawable.setBounds(center - w / 2, arrowOffset, center + w / 2,
                    arrowOffset + arrowDrawable.getIntrinsicHeight());
            float progress = (arrowOffset - arrowRangeTop) * 1.0f / (arrowRangeBottom - arrowRangeTop);
            arrowDrawable.setAlpha((int) (progress * 255));
            arrowDrawable.draw(canvas);
        }
    }

    private final Runnable arrowRunnable = new Runnable() {
        @Override
        public void run() {
            // One step up per tick; past the top the arrow starts again at the bottom.
            arrowOffset -= arrowStep;
            if (arrowOffset < arrowRangeTop) {
                arrowOffset = arrowRangeBottom;
            }
            ViewCompat.postInvalidateOnAnimation(AirCleanerParameterPanel.this);
            if (!arrowIdle) {
                postDelayed(arrowRunnable, 160);
            }
        }
    };
}
