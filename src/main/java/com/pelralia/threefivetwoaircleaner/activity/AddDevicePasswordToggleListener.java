/*
 * Shows or masks the password in AddDeviceActivity's passwordEdit as its toggle is checked or
 * cleared, switching the input type and the text color. It then puts the cursor back at the end of
 * the text.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class AddDevicePasswordToggleListener implements OnCheckedChangeListener {

    final AddDeviceActivity activity;
    
    AddDevicePasswordToggleListener(AddDeviceActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            // Visible text uses the visible-password variation together with TYPE_CLASS_TEXT.
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // The two color resources mark the visible and masked states; UserInfoGenderListener
            // uses the same pair for the selected and unselected gender.
            activity.passwordEdit.setTextColor(activity.getResources().getColor(2131099877));
        } else {
            activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.passwordEdit.setTextColor(activity.getResources().getColor(2131099876));
        }
        Editable text = activity.passwordEdit.getText();
        // The selection is placed at text.length(), for example 3 for "abc", so the cursor sits
        // after the last character once the input type has changed.
        Selection.setSelection(text, text.length());
    }
}
