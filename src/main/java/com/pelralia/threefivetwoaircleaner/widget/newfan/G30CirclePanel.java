/*
 * Round display panel that shows one integer reading with a unit label when the device is on, and
 * a power-off message otherwise. The constructor inflates the two text views, applies a font
 * bundled in assets to the value, and renders the initial off state. Callers then push new states
 * through updateDisplay. Layout is done by hand in onLayout, which centres the value and places
 * the unit below it.
 */
package com.pelralia.threefivetwoaircleaner.widget.newfan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;

import java.util.Locale;

public class G30CirclePanel extends FrameLayout {

    private TextView valueText;
    private TextView unitText;

    private int style;

    public G30CirclePanel(Context context) {
        this(context, null);
    }

    public G30CirclePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(0, 0, 0, 0);
        LayoutInflater.from(context).inflate(R.layout.layout_g30_circle_panel, this, true);
        setWillNotDraw(false);

        valueText = findViewById(R.id.tv_value);
        unitText = findViewById(R.id.tv_unit);

        // Loaded from the app's assets and applied only to the value text, not to the unit.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/din_regular.ttf");
        if (typeface != null) {
            valueText.setTypeface(typeface);
        }

        //style
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AirCleanerCirclePanel);
        // Attribute index 1 of the styleable gives the starting value, or 0 when it is absent. The
        // panel still starts in its off state.
        style = typedArray.getInteger(1, 0);
        updateDisplay(false, false, style);

        typedArray.recycle();
    }

    public void updateDisplay(boolean on, boolean pm25Empty, int value) {

        // Stored before the edit-mode check, so the layout preview keeps the value even though the
        // views are left untouched.
        this.style = value;

        if (isInEditMode()) {
            return;
        }

        if (on) {
            unitText.setVisibility(View.VISIBLE);
            // Formatted with the default locale, so the digits follow the device's locale.
            String content = String.format(Locale.getDefault(), "%d", style);
            valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
            valueText.setText(content);
        } else {
            unitText.setVisibility(View.INVISIBLE);
            valueText.setText(R.string.power_off);
            valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed only here, without calling the FrameLayout layout pass. This padding
        // is the unit label's bottom margin in pixels.
        int padding = DeviceUtils.dipToPx(28.0F);

        // Half of this panel's size, which is the panel's centre point.
        int availableWidth = getWidth() / 2;
        int availableHeight = getHeight() / 2;

        int halfWidth = valueText.getMeasuredWidth() / 2;
        int halfHeight = valueText.getMeasuredHeight() / 2;
        valueText.layout(availableWidth - halfWidth, availableHeight - halfHeight,
                availableWidth + halfWidth, availableHeight + halfHeight);

        // The unit is centred between the value's bottom edge and the padding line. For example,
        // with height 400, value bottom 230 and a padding of 84 px, the unit's centre is (230 +
        // 400 - 84) / 2 = 273.
        int centerY = (valueText.getBottom() + getHeight() - padding) / 2;
        halfWidth = unitText.getMeasuredWidth() / 2;
        halfHeight = unitText.getMeasuredHeight() / 2;
        unitText.layout(availableWidth - halfWidth, centerY - halfHeight,
                availableWidth + halfWidth, centerY + halfHeight);
    }
}
