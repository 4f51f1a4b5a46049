/*
 * One shared progress dialog with a message. showProgress replaces any dialog still open, and
 * dismissProgress may be called whether or not one is showing.
 */
package com.pelralia.watermap352.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialogUtils {

    private static ProgressDialog dialog;

    public static void showProgress(Activity activity, String message) {
        dismissProgress();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.show();
    }

    public static void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
