/*
 * Context helpers for reading the screen size, converting dp to pixels and looking up colors,
 * where width and height each come from getPoint asking the default display for its size.
 */
package com.pelralia.watermap352.display

import android.content.Context
import android.graphics.Point
import android.util.TypedValue
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * 获取屏幕分辨率
 * */
fun Context.getPoint(): Point {
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    val point = Point()
    display.getSize(point)
    return point
}

/**
 * Every call creates a new Point, so reading the width and the height separately queries the
 * display twice.
 */
fun Context.getScreenWidth() = getPoint().x

fun Context.getScreenHeight() = getPoint().y

fun Context.dp2Px(dp: Float): Int {
    // Scales by the display density and then truncates, so 3dp at density 1.5 gives 4.5 and
    // returns 4.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.resources.displayMetrics).toInt()
}

fun Context.getColorRes(@ColorRes colorRes: Int) = ContextCompat.getColor(this, colorRes)
