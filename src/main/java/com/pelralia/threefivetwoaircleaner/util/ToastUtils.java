/*
 * Short toasts. Creating a ToastUtils shows its text at once; the static methods show a text, a
 * string resource, or a text with an icon above it, using the application context.
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.content.Context;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.watermap352.util.ToastHelper;

public class ToastUtils {

    public ToastUtils(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        Toast.makeText(Air352App.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(Air352App.getContext().getString(resId));
    }

    public static void showToast(String text, int iconResId) {
        showToastWithIcon(text, iconResId);
    }

    /**
     * Centred toast with the icon above the text.
     */
    public static void showToastWithIcon(String text, int iconResId) {
        ToastHelper.showToastWithIcon(Air352App.getContext(), text, iconResId);
    }
}
