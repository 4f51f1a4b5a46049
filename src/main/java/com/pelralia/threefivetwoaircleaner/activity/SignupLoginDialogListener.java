/*
 * Answers the signup dialog's button: it opens LoginActivity, saves the entered phone and password
 * through PreferenceStore, then returns RESULT_OK with an empty Intent and finishes
 * SignupActivity.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

class SignupLoginDialogListener implements DialogInterface.OnClickListener{

    final SignupActivity activity;
    
    SignupLoginDialogListener(SignupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is never checked, so every button of this dialog runs the same steps.
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        //保存输入的用户名和密码
        PreferenceStore store = new PreferenceStore(activity);
        store.saveUsername(activity.phone);
        store.savePassword(activity.password);
        Intent result = new Intent();
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
