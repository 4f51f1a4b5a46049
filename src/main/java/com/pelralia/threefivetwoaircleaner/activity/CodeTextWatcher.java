/*
 * Watches a code input and, once the trimmed text is at least five characters long and contains
 * "080", stores its first five characters in the activity's prefix. It then fills the activity's
 * nameView with the description of every Profile in deviceList whose brand equals that prefix. The
 * watcher keeps no state of its own and only reads and writes fields of the AddLvXinActivity it
 * was given.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.domain.Profile;

class CodeTextWatcher implements TextWatcher{
    
    final AddLvXinActivity activity;
    
    CodeTextWatcher(AddLvXinActivity activity){
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both tests use the trimmed text, so surrounding spaces do not count toward the five
        // characters. For example, "  A0801x" trims to "A0801x" and gives prefix "A0801". Shorter
        // text leaves prefix and nameView unchanged.
        if (s.toString().trim().length() >= 5 && s.toString().trim().contains("080")) {
            activity.prefix = s.toString().trim().substring(0, 5);
			if (activity.deviceList != null && activity.deviceList.size() > 0) {
				for (int i = 0; i < activity.deviceList.size(); i++) {
					// Every category whose brand equals the prefix writes its description into
					// nameView, so the last match in the list wins.
					if (!StringUtils.isEmptyJson(activity.prefix) && !StringUtils.isEmptyJson(((Profile) activity.deviceList.get(i)).getBrand())) {
						if (activity.prefix.equals(((Profile) activity.deviceList.get(i)).getBrand())) {
							String description = String.valueOf(((Profile) activity.deviceList.get(i)).getDescription());
							activity.nameView.setText(description);
						}
					}
				}
			}
        } 
    }

}
