/*
 * Bottom popup with on and off buttons that reports the choice as 1 or 0 and then closes.
 * showDimmed dims the activity window while the popup is open, and dismiss restores it. Because
 * the restore sits in dismiss, every way of closing, outside touches included, undoes the dimming.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pelralia.threefivetwoaircleaner.R;

public class BacklightPopup extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private OnBacklightSelectedListener listener;

    public BacklightPopup(Activity activity, OnBacklightSelectedListener listener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.listener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_choose_backlight, null);
        view.findViewById(R.id.btn_on).setOnClickListener(this);
        view.findViewById(R.id.btn_off).setOnClickListener(this);
        setContentView(view);
        // A transparent background together with outside-touchable and focusable lets a touch
        // outside or the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
    }

    public void showDimmed(View anchor) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.4f;
        activity.getWindow().setAttributes(params);
        setAnimationStyle(R.style.popup_show_photo);
        super.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss, so it runs while the window is still dimmed. Any
        // other view id only closes the popup.
        switch (v.getId()) {
            case R.id.btn_off:
                if (listener != null) {
                    listener.onBacklightSelected(0);
                }
                break;
            case R.id.btn_on:
                if (listener != null) {
                    listener.onBacklightSelected(1);
                }
                break;
        }
        dismiss();
    }

    public interface OnBacklightSelectedListener {
        void onBacklightSelected(int state);
    }

}
