/*
 * Bottom popup that asks where a photo should come from: camera, album or cancel. Picking camera
 * or album closes the popup and tells the PhotoSourceListener. While it is shown the activity
 * window is dimmed, as AgePickerPopup does.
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

public class PhotoSourcePopup extends PopupWindow implements View.OnClickListener {

    private final Activity activity;
    private final PhotoSourceListener listener;

    public PhotoSourcePopup(Activity activity, PhotoSourceListener listener) {
        // Full screen width, as tall as its content.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.listener = listener;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_photo_source, null);
        contentView.findViewById(R.id.option_photo_camera).setOnClickListener(this);
        contentView.findViewById(R.id.option_photo_gallery).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        setContentView(contentView);
        // A background drawable, with outside touches and focus enabled, lets a tap outside or the
        // back key close the popup through dismiss, which also restores the window brightness.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, so the window is at full brightness when the camera
        // or album opens; cancel reaches neither branch and only closes.
        dismiss();
        if (v.getId() == R.id.option_photo_camera) {
            listener.onCameraChosen();
        } else if (v.getId() == R.id.option_photo_gallery) {
            listener.onAlbumChosen();
        }
    }

    @Override
    public void dismiss() {
        // Every way of closing goes through dismiss, so the activity window returns to alpha 1.0
        // whichever way the popup ends.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
        super.dismiss();
    }

    public void showAtBottom(View anchor) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the activity window to 0.4 alpha until dismiss restores it; the animation style is
        // set before showAtLocation so this showing uses it.
        params.alpha = 0.4f;
        activity.getWindow().setAttributes(params);
        setAnimationStyle(R.style.popup_show_photo);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only camera and album are reported; cancel has no callback.
     */
    public interface PhotoSourceListener {
        void onAlbumChosen();

        void onCameraChosen();
    }
}
