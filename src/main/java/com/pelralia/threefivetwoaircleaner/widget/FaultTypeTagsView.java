/*
 * The fault types a repair request can name, as a column of check boxes, one per type the server
 * gave (FaultTypeManager). Several may be checked; every change reports the checked types, in
 * list order, to the CheckChangeListener.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.pelralia.threefivetwoaircleaner.model.FaultTypeManager;

import java.util.ArrayList;
import java.util.List;

public class FaultTypeTagsView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    public interface CheckChangeListener {
        void onCheckChanged(List<String> checkedTags);
    }

    private final List<CheckBox> tags = new ArrayList<>();
    private CheckChangeListener checkChangeListener;

    public FaultTypeTagsView(Context context) {
        this(context, null);
    }

    public FaultTypeTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String type : FaultTypeManager.getInstance().getFaultTypes()) {
            CheckBox tag = new CheckBox(context);
            tag.setText(type);
            tag.setOnCheckedChangeListener(this);
            tags.add(tag);
            addView(tag);
        }
    }

    public void setCheckChangeListener(CheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    public List<String> getCheckedTags() {
        List<String> checked = new ArrayList<>();
        for (CheckBox tag : tags) {
            if (tag.isChecked()) {
                checked.add(tag.getText().toString());
            }
        }
        return checked;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChanged(getCheckedTags());
        }
    }
}
