package com.pelralia.droid.ui;

import android.app.Activity;

/** A short input prompt, shown as a toast like ToastHelper. */
public class MessagePrompt extends ToastHelper {

    public MessagePrompt(Activity activity) {
        super(activity);
    }
}
