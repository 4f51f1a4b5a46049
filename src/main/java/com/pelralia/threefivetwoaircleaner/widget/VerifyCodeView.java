/*
 * A compound verification-code field inflated from widget_verify_code_layout: the code edit text
 * (et_code), the send-code button (tv_send_code) and an error text (pwd_error_info). The hosting
 * screen finds those children by id and drives the countdown on the button; reset puts the
 * button's original label back when the countdown ends.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;

public class VerifyCodeView extends RelativeLayout {

    private final TextView sendCodeView;
    private final CharSequence sendCodeText;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_verify_code_layout, this, true);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        sendCodeText = sendCodeView.getText();
    }

    public void reset() {
        sendCodeView.setText(sendCodeText);
    }
}
