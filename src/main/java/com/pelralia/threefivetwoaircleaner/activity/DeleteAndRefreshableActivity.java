/*
 * Base activity that gives subclasses a shared popup window and progress dialog, with helpers that
 * show and dismiss them only while they are actually showing.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.ProgressDialog;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

/**
 * 删除和刷新的基类
 */
public abstract class DeleteAndRefreshableActivity extends FragmentActivity {
	
	protected PopupWindow popupWindow;
	protected ProgressDialog progressDialog;
	
    public void dismissPopupWindow(){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	
	public void showProgressDialog(){
		// Any dialog still showing is dismissed before the field is replaced, so at most one
		// progress dialog is left on screen.
		dismissProgressDialog();
	    progressDialog = new ProgressDialog(this);
	    progressDialog.setMessage(getResources().getString(2131296527));
	    // The user cannot close the dialog by touching outside it; only dismissProgressDialog
	    // closes it.
	    progressDialog.setCanceledOnTouchOutside(false);
	    progressDialog.show();
	}
	
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
}
