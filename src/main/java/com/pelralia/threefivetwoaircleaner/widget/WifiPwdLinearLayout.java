/*
 * Wraps a password field in a LinearLayout that wires up its own direct children: an EditText for
 * the text, a CheckBox that toggles whether the password is shown, and an ImageView that clears
 * the text. The children are found once after inflation, and the layout registers itself as their
 * text, focus, check and click listener. Every text or focus change works out again whether the
 * clear image is visible, and text changes are then passed on to an optional outside listener.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class WifiPwdLinearLayout extends LinearLayout implements TextWatcher,
        View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private EditText passwordEdit;
    private ImageView clearButton;
    private CheckBox showPasswordBox;

    /**
     * Optional receiver of every text change, set through setOnTextChangedListener or directly;
     * while it is null nothing is passed on.
     */
    public OnTextChangedListener textChangedListener;

    public WifiPwdLinearLayout(Context context) {
        this(context, null);
    }

    public WifiPwdLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiPwdLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Swapping the transformation method redraws the text as plain or masked, and the cursor is
     * then put back at the end because changing the method can leave it elsewhere. Does nothing
     * until onFinishInflate has found the EditText.
     */
    private void setPasswordVisible(boolean visible) {
        if (passwordEdit == null) {
            return;
        }
        if (visible) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == showPasswordBox) {
            setPasswordVisible(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // setText("") goes through onTextChanged, so the clear image is hidden and the outside
        // listener also sees the empty text.
        if (v == clearButton) {
            if (passwordEdit != null) {
                passwordEdit.setText("");
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are scanned, and if a type appears twice the later child wins.
        // EditText is tested first, then CheckBox, then ImageView.
        int count = getChildCount();
        for (int i=0; i<count; i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                passwordEdit = (EditText) child;
                passwordEdit.addTextChangedListener(this);
                passwordEdit.setOnFocusChangeListener(this);
            } else if (child instanceof CheckBox) {
                showPasswordBox = (CheckBox) child;
                // Starts unchecked so the password begins masked; the listener is attached after
                // this call, so no check event fires here.
                showPasswordBox.setChecked(false);
                showPasswordBox.setOnCheckedChangeListener(this);
            } else if (child instanceof ImageView) {
                clearButton = (ImageView) child;
                clearButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditText) {
            updateClearButton(((EditText)v).getText().toString(), hasFocus);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs when the view first gets its size, after all children are known, and applies the
        // clear-image and masking state once. The text is trimmed here, so spaces alone count as
        // empty.
        if (passwordEdit != null) {
            updateClearButton(passwordEdit.getText().toString().trim(),
                    passwordEdit.isFocused());
        }
        if (showPasswordBox != null) {
            setPasswordVisible(showPasswordBox.isChecked());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null == passwordEdit) {
            return;
        }
        updateClearButton(s.toString(), passwordEdit.isFocused());
        if (textChangedListener != null) {
            textChangedListener.onTextChanged(s, start, before, count);
        }
    }

    // The clear button is only shown while the field has focus and is not empty.
    private void updateClearButton(String content, boolean focus) {
        if (clearButton == null) {
            return;
        }
        if (!TextUtils.isEmpty(content) && focus) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        textChangedListener = listener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

}
