/*
 * Base for app screens that keeps one progress dialog, created on first use, and reports each page
 * visit to AnalyticsTracker on resume and pause, using the name subclasses return from
 * getPageName. All the show helpers lead into showProgressDialog, which reuses that same dialog.
 * onDestroy dismisses it before the window is torn down. Every override calls super, so
 * RxBaseActivity still emits its lifecycle events.
 */
package com.pelralia.threefivetwoaircleaner.ui.base;

import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;

public abstract class BaseActivity extends RxBaseActivity {

    /**
     * Null until the first show and reused afterwards; dismissProgress checks for null, so it can
     * run before any dialog exists.
     */
    private ProgressDialog progressDialog;

    public void showProgressDialog(String msg, boolean cancelable) {
        // Only the first call builds the dialog. Later calls just update cancelable and message,
        // so a new message retargets the one dialog instead of stacking a second.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void showProgress(String msg) {
        showProgressDialog(msg, false);
    }

    public void showLoadingDialog(boolean cancelable) {
        showProgressDialog(getString(R.string.load_ing), cancelable);
    }

    public void showLoadingProgress() {
        showProgress(getString(R.string.load_ing));
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: the same page name is sent with false here and with true on
        // resume.
        AnalyticsTracker.trackPageVisit(false, getPageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackPageVisit(true, getPageName());
    }

    public abstract String getPageName();

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Sets the view's height to the status bar height from DeviceUtils. The view must already have
     * layout params, since they are read and written back.
     */
    protected void fitViewToScreenHeight(View view) {
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = statusBarHeight;
        view.setLayoutParams(layoutParams);
    }
}
