/*
 * Shows a centered confirm dialog with a title, a name line and cancel and OK buttons. ButterKnife
 * fills the view fields from the layout and sends both button clicks to one handler, which
 * dismisses the dialog and, for OK, then notifies the registered listener.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;

public class CommonDialog extends Dialog {

    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_name)
    TextView dialogName;
    @BindView(R.id.dialog_cancel)
    TextView dialogCancel;
    @BindView(R.id.dialog_ok)
    TextView dialogOk;

    private OnOkClickListener okListener;

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.AppDialog);
        setContentView(R.layout.dialog_common_layout);
        ButterKnife.bind(this);
        // The transparent background lets the layout's own shape show. The width is fixed at 80%
        // of the screen width and truncated to int, so a 1080 px screen gives 864 px.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = Gravity.CENTER;
        windowAttributes.width = (int)(DeviceUtils.getScreenWidth(context) * 0.8);
        window.setAttributes(windowAttributes);
    }

    /**
     * A null title leaves the text from the layout unchanged.
     */
    public void setDialogTitle(String title) {
        if (title != null) {
            dialogTitle.setText(title);
        }
    }

    /**
     * A null name leaves the text from the layout unchanged.
     */
    public void setDialogName(String name) {
        if (name != null) {
            dialogName.setText(name);
        }
    }

    @OnClick({R.id.dialog_cancel, R.id.dialog_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            // OK dismisses before calling back, so the listener runs with the dialog already
            // closing; with no listener set, OK only dismisses.
            case R.id.dialog_ok:
                dismiss();
                if (okListener != null) {
                    okListener.onOkClicked();
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the OK callback off.
     */
    public void setOnClickOkListener(OnOkClickListener listener) {
        okListener = listener;
    }

    public interface OnOkClickListener {
        void onOkClicked();
    }
}
