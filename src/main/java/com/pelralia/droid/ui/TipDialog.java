package com.pelralia.droid.ui;

import android.app.Activity;

/** A tip shown in the same OK dialog as MessageDialog. */
public class TipDialog extends MessageDialog {

    public TipDialog(Activity activity) {
        super(activity);
    }
}
