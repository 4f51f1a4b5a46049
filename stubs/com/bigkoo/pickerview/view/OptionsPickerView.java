/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view), which no
 * registry here serves. show(v) opens a dialog listing the options (one column), headed by the
 * custom layout when one was given; picking an option reports its index and v to the select
 * listener and closes the dialog, which then tells the dismiss listener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private final int layoutRes;
    private final CustomListener customListener;
    private List<T> options = new ArrayList<>();
    private OnDismissListener dismissListener;
    private AlertDialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener, int layoutRes,
                             CustomListener customListener) {
        this.context = context;
        this.selectListener = selectListener;
        this.layoutRes = layoutRes;
        this.customListener = customListener;
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    public OptionsPickerView<T> setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public void show(final View v) {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            // Items show their toString text here; the library's wheel shows getPickerViewText for
            // items that implement IPickerViewData.
            items[i] = String.valueOf(options.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, null);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
            // The custom layout only heads the list here; in the library it replaces the picker's
            // whole layout, wheels and buttons included.
            builder.setCustomTitle(custom);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (selectListener != null) {
                    selectListener.onOptionsSelect(which, 0, 0, v);
                }
                d.dismiss();
            }
        });
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(OptionsPickerView.this);
                }
            }
        });
        dialog.show();
    }

    private boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }
}
