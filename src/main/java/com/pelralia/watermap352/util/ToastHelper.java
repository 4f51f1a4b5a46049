/*
 * Toasts for the air and water screens: a plain text toast through the display ToastUtils, and a
 * centred toast with an icon above the text, drawn on a dark rounded background.
 */
package com.pelralia.watermap352.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.watermap352.display.ToastUtilsKt;

public class ToastHelper {

    public static void showToast(Context context, String message) {
        ToastUtilsKt.showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastWithIcon(Context context, String message, int iconRes) {
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int padding = DeviceUtils.dpToPx(16);
        view.setPadding(padding, padding, padding, padding);
        view.setCompoundDrawablePadding(DeviceUtils.dpToPx(8));
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DeviceUtils.dpToPx(8));
        view.setBackground(background);

        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
