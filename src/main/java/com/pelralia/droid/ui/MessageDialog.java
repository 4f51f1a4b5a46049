package com.pelralia.droid.ui;

import android.app.Activity;
import android.app.AlertDialog;

/** Shows a message in a dialog that the user closes with OK. */
public class MessageDialog {

    protected final Activity activity;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
