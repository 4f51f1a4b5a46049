/*
 * Shows a toast with the message, using the long duration by default.
 */
package com.pelralia.watermap352.display

import android.content.Context
import android.widget.Toast

/**
 * Toast显示
 */
fun Context.showToast(message: String, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, message, duration).show()
}
