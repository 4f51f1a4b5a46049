/*
 * Wraps an inflated text field and counter label, capping the field at a length given by an
 * attribute and showing the count as current/max after every change. The constructor wires the
 * cap, hint and counter listener, then sets the text once more so the counter reflects any initial
 * content.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;

import java.util.Locale;

public class LimitTextLayout extends LinearLayout {
    private EditText editText;
    private TextView limitView;

    private int maxLength;
    private int currentLength;

    public LimitTextLayout(Context context) {
        this(context, null);
    }

    public Editable getText(){
        return editText.getText();
    }

    public LimitTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The drawable state follows the children, such as focus on the text field.
        setAddStatesFromChildren(true);
        LayoutInflater.from(context).inflate(R.layout.layout_limit_text, this, true);
        editText = (EditText) findViewById(R.id.et_content);
        limitView = (TextView) findViewById(R.id.tv_limit);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LimitTextLayout);
        // Attribute index 1 is the cap and 0 the hint; with no cap attribute maxLength is 0, and a
        // zero-length filter accepts no input.
        maxLength = array.getInteger(1, 0);
        String hint = array.getString(0);
        array.recycle();
        limitView.setText(String.format(Locale.getDefault(), "%d/%d", currentLength, maxLength));
        editText.setHint(hint);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(new NoOpTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                limitView.setText(String.format(Locale.getDefault(), "%d/%d", currentLength, maxLength));
            }
        });
        // Setting the same text fires onTextChanged, which updates the counter from the current
        // content.
        editText.setText(editText.getText().toString());
    }

    /**
     * Extra watchers run alongside the counter listener, which stays attached.
     */
    public void addTextWatcher(TextWatcher textWatcher){
        editText.addTextChangedListener(textWatcher);
    }
}
