/*
 * Small drop-down menu with screenshot and camera entries that reports action 1 or 2 and then
 * closes. The content is measured once in the constructor, which gives the popup a fixed size.
 * showAlignedRight uses that size to line the menu's right edge up with the anchor's.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelralia.threefivetwoaircleaner.R;

public class ShareMenuPopup extends PopupWindow implements View.OnClickListener {

    private OnShareActionListener listener;

    private int contentWidth, contentHeight;

    public ShareMenuPopup(Context context, OnShareActionListener listener) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_detector_share, null);
        // An UNSPECIFIED spec lets the layout take its natural size, and the result also becomes
        // the popup's width and height.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(measureSpec, measureSpec);
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();
        setWidth(contentWidth);
        setHeight(contentHeight);
        contentView.findViewById(R.id.ll_screenshot).setOnClickListener(this);
        contentView.findViewById(R.id.ll_camera).setOnClickListener(this);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
    }

    public void showAlignedRight(View anchor) {
        // The x offset is anchor width minus menu width: a 300 px anchor and a 200 px menu give
        // 100, so both right edges meet. A menu wider than the anchor gives a negative offset and
        // reaches further left.
        showAsDropDown(anchor, anchor.getWidth() - contentWidth, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_screenshot:
                if (listener != null) {
                    listener.onShareAction(1);
                }
                break;
            case R.id.ll_camera:
                if (listener != null) {
                    listener.onShareAction(2);
                }
                break;
        }
        dismiss();
    }

    public interface OnShareActionListener {
        void onShareAction(int action);
    }

}
