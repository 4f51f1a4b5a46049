package com.pelralia.droid.ui;

import android.app.Activity;
import android.widget.Toast;

/** Shows a short message over the activity as a toast. */
public class ToastHelper {

    protected final Activity activity;

    public ToastHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
