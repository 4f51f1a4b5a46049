/*
 * Circular panel showing a PM reading. The inflated layout supplies three TextViews: a level
 * badge, the numeric value and a unit. updatePm sets the value text and size, the level label,
 * colour and background, and the visibility of each view from the power, detector and light flags.
 * onLayout then places the value at the centre, the level above it and the unit below it.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;

import java.util.Locale;

public class AirCleanerCirclePanel extends FrameLayout {


    /**
     * Holds the last pm passed to updatePm; it is the number shown while the panel is active.
     */
    private int pmValue;


    /**
     * Turns true on the first active update and false on any inactive one.
     */
    private boolean isTiming;

    private TextView unitView;
    private TextView valueView;
    private TextView levelView;
    /**
     * Kept for the getString call in updatePm.
     */
    private Context context;

    public AirCleanerCirclePanel(Context context) {
        this(context, null);
    }

    public AirCleanerCirclePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        isTiming = false;

        setPadding(0, 0, 0, 0);
        LayoutInflater.from(context).inflate(R.layout.layout_aircleaner_circle_panel, this, true);
        // ViewGroups skip onDraw by default. This turns drawing on.
        setWillNotDraw(false);

        levelView = findViewById(R.id.tv_level);
        valueView = findViewById(R.id.tv_value);
        unitView = findViewById(R.id.tv_unit);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/din_regular.ttf");
        if (typeface != null) {
            valueView.setTypeface(typeface);
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AirCleanerCirclePanel);
        // The starting PM value comes from styleable index 1, or 0 if absent.
        pmValue = typedArray.getInteger(1, 0);
        typedArray.getDrawable(2);
        boolean powerOn=false;
        // The first render is always the powered-off state, so the value shows the power_off
        // string and the level and unit are hidden.
        updatePm(powerOn, false, pmValue, false, false);


        typedArray.recycle();
    }


    public void updatePm(boolean isPowerOn, boolean isSleep, int pm, boolean isInDetectorMode, boolean openLight) {
        Log.d("AirCleanerCirclePanel", "updatePm() called with: isPowerOn = [" + isPowerOn + "], isSleep = [" + isSleep + "], value = [" + pm + "], isInDetectorMode = [" + isInDetectorMode + "], openLight = [" + openLight + "]");
        pmValue = pm;
        // pmValue is stored before this early return, so the layout editor keeps the value but no
        // views are changed.
        if (isInEditMode()) return;

        boolean isActive = isPowerOn;

        if (isActive) {
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
            if (isTiming == false) {
                isTiming = true;
                long startTime = System.currentTimeMillis();
            }
        } else {
             // When powered off, the panel still counts as active only if detector mode and the
             // light are both on. Active gives 60sp text; inactive gives 24sp.
             isActive = isInDetectorMode && openLight;
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isActive ? 60 : 24);
            isTiming = false;
        }
        // These defaults cover pm below 0, because no band below matches. Bands: 0–35, 36–75,
        // 76–115, 116–150, 151–250, and 251 or more. For example, pm 80 gives level 2, and pm -1
        // keeps level 5.
        int levelString = R.string.pm_level_5;
        int levelDrawable = R.drawable.aircleaner_pm_level_5;
        if (pm >= 0 && pm < 36) {
            levelString = R.string.pm_level_0;
            levelDrawable = R.drawable.aircleaner_pm_level_0;
        } else if (pm >= 36 && pm < 76) {
            levelString = R.string.pm_level_1;
            levelDrawable = R.drawable.aircleaner_pm_level_1;
        } else if (pm >= 76 && pm < 116) {
            levelString = R.string.pm_level_2;
            levelDrawable = R.drawable.aircleaner_pm_level_2;
        } else if (pm >= 116 && pm < 151) {
            levelString = R.string.pm_level_3;
            levelDrawable = R.drawable.aircleaner_pm_level_3;
        } else if (pm >= 151 && pm < 251) {
            levelString = R.string.pm_level_4;
            levelDrawable = R.drawable.aircleaner_pm_level_4;
        } else if (pm >= 251) {
            levelString = R.string.pm_level_5;
            levelDrawable = R.drawable.aircleaner_pm_level_5;
        }
        if ((pm >= 36 && pm < 76)) {
            // Only the 36–75 band gets semi-transparent black text. All others are opaque white.
            levelView.setTextColor(0xB0000000);
        } else {
            levelView.setTextColor(Color.WHITE);
        }
        levelView.setText(levelString);
        levelView.setBackgroundResource(levelDrawable);
        levelView.setVisibility(isActive ? VISIBLE : INVISIBLE);
        unitView.setVisibility(isActive ? VISIBLE : INVISIBLE);
        // When inactive, the power_off string is shown instead of the number.
        valueView.setText(isActive ? String.format(Locale.getDefault(), "%d", pmValue) : context.getString(R.string.power_off));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Replaces FrameLayout's placement and does not call super. Children keep the sizes
     * FrameLayout's onMeasure gave them.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int centerX = getWidth() / 2;

        int anchorOffset = DeviceUtils.dipToPx(28);

        int centerY = getHeight() / 2;

        int valueViewWidth = valueView.getMeasuredWidth();
        int valueViewHeight = valueView.getMeasuredHeight();
        // Halving truncates on both sides, so an odd width loses a pixel: a width of 101 is laid
        // out 100 wide.
        valueView.layout(centerX - valueViewWidth / 2, centerY - valueViewHeight / 2, centerX + valueViewWidth / 2, centerY + valueViewHeight / 2);


        int levelViewWidth = levelView.getMeasuredWidth();
        int levelViewHeight = levelView.getMeasuredHeight();
        // The level badge is centred midway between y = margin and the value's top. For example,
        // margin 84 and top 200 give a centre at 142. The value must be laid out first, because
        // its top is read here.
        int levelViewCenterY = (valueView.getTop() + anchorOffset) / 2;
        levelView.layout(centerX - levelViewWidth / 2, levelViewCenterY - levelViewHeight / 2, centerX + levelViewWidth / 2, levelViewCenterY + levelViewHeight / 2);

        int unitViewWidth = unitView.getMeasuredWidth();
        int unitViewHeight = unitView.getMeasuredHeight();
        // The unit is centred between the value's bottom and height minus margin. For example,
        // bottom 400, height 600 and margin 84 give (400 + 516) / 2 = 458.
        int unitViewCenterY = (valueView.getBottom() + getHeight() - anchorOffset) / 2;
        unitView.layout(centerX - unitViewWidth / 2, unitViewCenterY - unitViewHeight / 2, centerX + unitViewWidth / 2, unitViewCenterY + unitViewHeight / 2);

    }

}
