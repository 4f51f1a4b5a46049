/*
 * Single-line input field for one value, such as the verification code on the bind-email screen.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ValueEditText extends AppCompatEditText {

    public ValueEditText(Context context) {
        this(context, null);
    }

    public ValueEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }
}
