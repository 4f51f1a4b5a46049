/*
 * Shows four readings (PM2.5, CO2, temperature, humidity) and briefly scales and lifts a value
 * when it changes, with flashMode choosing which value may flash. Below the readings, an arrow
 * drawable drifts upward in a loop and fades as it rises. onLayout sets the arrow's vertical
 * range, a repeating runnable moves it, and dispatchDraw paints it over the children.
 * setArrowAnimating starts and stops the loop, and detaching from the window stops it.
 */
package com.pelralia.threefivetwoaircleaner.widget.newfan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;

public class G30ParameterPanel extends LinearLayout {

    private TextView pm25Text;
    private TextView co2Text;
    private TextView tempText;
    private TextView humidityText;

    private Drawable arrowDrawable;
    private int arrowOffset;
    private int arrowRangeTop;
    private int arrowRangeBottom;
    /**
     * Pixels per arrow step, about 2 dp. It is static, so every instance shares the value last
     * computed in any constructor.
     */
    private static int arrowStep;
    private boolean arrowVisible;

    /**
     * "01" lets any flagged change flash, "02" flashes only PM2.5, and "03" flashes only CO2.
     * Modes "02" and "03" revert to "01" after one flash.
     */
    public String flashMode = "01";
    private String defaultFlashMode = "01";  //正常显示

    /**
     * True only inside updateParameters. A flash in mode "02" or "03" clears it early, so no later
     * field flashes in the same pass.
     */
    private boolean updating = false;    //更新数据

    public G30ParameterPanel(Context context) {
        this(context, null);
    }

    public G30ParameterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        arrowStep = (int) (0.5f + DeviceUtils.dipToPx(2.0F));

        LayoutInflater.from(context).inflate(R.layout.layout_g30_parameter_panel, this, true);

        pm25Text = findViewById(R.id.tv_pm25);
        co2Text = findViewById(R.id.tv_co2);
        tempText = findViewById(R.id.tv_temp);
        humidityText = findViewById(R.id.tv_humidity);

        arrowDrawable = ContextCompat.getDrawable(context, R.drawable.ico_arrow_up);

        arrowVisible = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if(arrowVisible) {
            if (!arrowIdle) {
                // With an empty range, the progress below would divide by zero, so nothing is
                // drawn.
                if (arrowRangeBottom != arrowRangeTop) {
                    int horizontalCenter = getWidth() / 2;
                    int arrowWidth = arrowDrawable.getIntrinsicWidth();
                    int arrowHeight = arrowDrawable.getIntrinsicHeight();
                    arrowDrawable.setBounds(horizontalCenter - arrowWidth / 2, arrowOffset,
                            horizontalCenter + arrowWidth / 2, arrowOffset + arrowHeight);

                    // Alpha grows with distance below the top of the range. For example, with top
                    // 100, bottom 200 and offset 150, progress is 0.5 and alpha is 127, so the
                    // arrow fades as it climbs.
                    float progress = (arrowOffset - arrowRangeTop) * 1.0f / (arrowRangeBottom - arrowRangeTop);
                    arrowDrawable.setAlpha((int) (progress * 255));
                    arrowDrawable.draw(canvas);
                }
            }
        }
    }

    private boolean arrowIdle = true;

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop before detaching, so the runnable does not keep reposting itself on a
        // detached view.
        setArrowAnimating(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int oldStart = arrowRangeTop;
        int oldEnd = arrowRangeBottom;

        int heightOfArrow = arrowDrawable.getIntrinsicHeight();

        // The range top is the lowest child bottom, and the range bottom leaves room for the whole
        // arrow. Both are clamped so the bottom is never negative and the top never passes the
        // bottom.
        arrowRangeTop = 0;
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            arrowRangeTop = Math.max(arrowRangeTop, child.getBottom());
        }
        arrowRangeBottom = getHeight() - heightOfArrow;
        arrowRangeBottom = Math.max(0, arrowRangeBottom);
        arrowRangeTop = Math.min(arrowRangeTop, arrowRangeBottom);

        // The offset keeps its relative place across a resize. For example, old range 100 to 200
        // with offset 150 and new range 120 to 220 gives 170. With no previous range, the arrow
        // starts at the bottom.
        if (oldEnd != oldStart) {
            arrowOffset = (int) (arrowRangeTop + (arrowRangeBottom - arrowRangeTop) * (arrowOffset - oldStart) * 1.0f / (oldEnd - oldStart));
        }else {
            arrowOffset = arrowRangeBottom;
        }
    }

    private boolean pm25Pending = false;

    public void updateParameters(AirCleanerRunningState state, boolean pm25Changed, boolean co2Changed) {
        if (state == null) {
            return;
        }

        if (!state.isPower()) {
            pm25Text.setText(R.string.power_off_parameter);
            co2Text.setText(R.string.power_off_parameter);
            tempText.setText(R.string.power_off_parameter);
            humidityText.setText(R.string.power_off_parameter);
        } else {

            updating = true;

            String newData;

            String old = co2Text.getText().toString();
            newData = state.getCo2() + getContext().getString(R.string.unit_ppm);
            animateTextChange(co2Text, old, newData, co2Changed);

            // When both values are flagged in the default mode, PM2.5 flashes only if the CO2 text
            // stayed the same. If the CO2 text changed, PM2.5 updates without a flash.
            if(co2Changed && pm25Changed) {
                if (TextUtils.equals(flashMode, defaultFlashMode)) {
                    if (TextUtils.equals(old, newData)) {
                        //二氧化碳值未发生改变,pm2.5值发生改变
                        pm25Pending = true;
                    }
                }
            }

            old = pm25Text.getText().toString();
            newData = state.getPm25() + getContext().getString(R.string.unit_pm);
            if (co2Changed && pm25Changed && TextUtils.equals(flashMode, defaultFlashMode)) {
                animateTextChange(pm25Text, old, newData, pm25Pending);
            } else {
                animateTextChange(pm25Text, old, newData, pm25Changed);
            }

            // Reset so the flag never carries over into the next update.
            pm25Pending = false;

            old = tempText.getText().toString();
            newData = state.getTemp() + getContext().getString(R.string.unit_temp);
            // Temperature and humidity are always passed false, so they never flash.
            animateTextChange(tempText, old, newData, false);

            old = humidityText.getText().toString();
            newData = state.getHumidity() + getContext().getString(R.string.unit_rh);
            animateTextChange(humidityText, old, newData, false);

            updating = false;
        }
    }

    /**刷新数据闪烁*/
    private synchronized void animateTextChange(TextView textView, String oldText, String newText, boolean animate) {
        // For null or unchanged text, the text is only set and nothing is animated.
        if (newText == null || newText.equals(oldText)) {
            textView.setText(newText);
            return;
        }

        /**闪烁动画*/
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(textView, "scaleY", new float[]{1.0F, 1.3F, 1.0F});
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(textView, "translationY", new float[]{0.0F, -50.0F, 0.0F});
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(textView, "scaleX", new float[]{1.0F, 1.3F, 1.0F});

        AnimatorSet scaleAnim = new AnimatorSet();
        // Over 800 ms the text scales to 1.3 while rising 50 px, then returns to its normal size
        // and place.
        scaleAnim.setDuration(800);
        scaleAnim.playTogether(scaleYAnimator, translationYAnimator, scaleXAnimator);

        //闪烁
        textView.setText(newText);
        if (animate) {
            switch (flashMode) {
                case "01":    //初始化状态，正常显示
                    // In mode "01", every flagged field may flash during the pass.
                    if (updating) {
                        scaleAnim.start();
                    }
                    break;
                case "02":   //点击档位时，pm2.5闪烁
                    if (textView.equals(pm25Text)) {
                        if (updating) {
                            scaleAnim.start();
                            updating = false;
                            flashMode = defaultFlashMode;
                        }
                    }
                    break;
                case "03":  //点击模式时，二氧化碳闪烁
                    if (textView.equals(co2Text)) {
                        if (updating) {
                            scaleAnim.start();
                            updating = false;
                            flashMode = defaultFlashMode;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sets whether the arrow is drawn.
     * @param visible true:show  otherwise:hide
     */
    public void setArrowVisibility(boolean visible) {
        arrowVisible = visible;
    }

    /**
     * set flash mode.
     * @param mode flash mode
     */
    public void setFlashMode(String mode) {
        this.flashMode = mode;
    }

    private Runnable arrowRunnable = new Runnable() {
        @Override
        public void run() {
            // The arrow moves up one step per tick. Going past the top wraps it down by whole
            // range widths: with top 100, bottom 200 and offset 96, d is 4, c is 1 and the offset
            // becomes 196.
            arrowOffset -= arrowStep;
            // wrap the arrow back into its range
            if (arrowOffset < arrowRangeTop) {
                if (arrowRangeBottom != arrowRangeTop) {
                    int overshoot = arrowRangeTop - arrowOffset;
                    int rangeWidth = arrowRangeBottom - arrowRangeTop;
                    int wraps = overshoot / rangeWidth;
                    if (overshoot % rangeWidth != 0) {
                        wraps++;
                    }
                    arrowOffset += wraps * rangeWidth;
                    Log.i("arrowRunnable","arrowOffset = "+arrowOffset + ",arrowRangeTop = "+arrowRangeTop + ",arrowRangeBottom = "+arrowRangeBottom +" ,rangeWidth = "+ rangeWidth);
                }
            }
            // Redraws on the next frame and reschedules itself every 160 ms while animating.
            ViewCompat.postInvalidateOnAnimation(G30ParameterPanel.this);
            if (!arrowIdle) {
                postDelayed(arrowRunnable, 160);
            }
        }
    };

    /**
     * set arrow anim idle.
     * @param animating true: start   false:stop
     */
    public void setArrowAnimating(boolean animating) {
        // Starting posts the runnable; stopping removes any pending run so the loop ends.
        arrowIdle = !animating;
        if (!arrowIdle) {
            post(arrowRunnable);
        } else {
            removeCallbacks(arrowRunnable);
        }
    }
}
