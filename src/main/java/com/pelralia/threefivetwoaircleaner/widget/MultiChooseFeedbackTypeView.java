/*
 * Horizontal row of checkboxes, one for each feedback type, that records which are checked. Each
 * checkbox carries its index as a tag, and one shared change listener updates a boolean array at
 * that index. After every change it tells an optional listener whether any box is checked.
 * getFeedbackTypes turns the checked indices into type values, and the array is saved and restored
 * with the view's instance state.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelralia.threefivetwoaircleaner.R;

import java.util.ArrayList;
import java.util.List;

public class MultiChooseFeedbackTypeView extends LinearLayout {

    /**
     * Parallel to feedbackTypeLabels and selectedTypes: index i gives the value, label, checkbox
     * and flag of one type, so the arrays must stay the same length.
     */
    private final static int[] feedbackTypeValues = {1, 2, 3};

    private final static String[] feedbackTypeLabels = {"反馈bug", "功能建议", "其他"};

    /**
     * Holds the checked state that getFeedbackTypes and the saved state read, rather than querying
     * the checkboxes.
     */
    private boolean[] selectedTypes;

    private OnChooseListener listener;

    public interface OnChooseListener {
        void onSelectionChanged(boolean hasSelection);
    }

    public MultiChooseFeedbackTypeView(Context context) {
        this(context, null);
    }

    public MultiChooseFeedbackTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Set orientation horizontal
        setOrientation(LinearLayout.HORIZONTAL);
        // Initialize array reference
        selectedTypes = new boolean[feedbackTypeValues.length];
        // Create listener for checkbox state change
        CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Extract position
                int position = (int) buttonView.getTag();
                // Update selectedTypes array
                if (position >= 0 && position < selectedTypes.length) {
                    selectedTypes[position] = isChecked;
                }
                // Called on every check change, also the ones caused by restoring state, with true
                // when at least one box is checked.
                if (listener != null) {
                    boolean hasSelection = false;
                    for (boolean type : selectedTypes) {
                        if (type) {
                            hasSelection = true;
                            break;
                        }
                    }
                    // Notify caller
                    if (hasSelection) {
                        listener.onSelectionChanged(true);
                    } else {
                        listener.onSelectionChanged(false);
                    }
                }
            }
        };
        // Create checkboxes
        CheckBox checkBox;
        LinearLayout.LayoutParams layoutParams;
        for (int i=0; i<selectedTypes.length; i++) {
            // Inflated against this layout so it gets LinearLayout params, and not attached yet so
            // the margin can be adjusted before addView.
            checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.layout_feedback_type_tag, this, false);
            checkBox.setText(feedbackTypeLabels[i]);
            // Store position in tag property
            checkBox.setTag(i);
            // Add listener for checkbox state change
            checkBox.setOnCheckedChangeListener(changeListener);
            // Set layout params
            layoutParams = (LayoutParams) checkBox.getLayoutParams();
            // The first box drops its left margin so the row starts flush; the others keep the
            // margin from the tag layout.
            if (i == 0) {
                layoutParams.leftMargin = 0;
            }
            addView(checkBox, layoutParams);
        }
    }

    /**
     * With boxes 0 and 2 checked this returns {1, 3}; with none checked it returns an empty array.
     */
    public int[] getFeedbackTypes() {
        List<Integer> indices = new ArrayList<>();
        for (int i=0; i<selectedTypes.length; i++) {
            if (selectedTypes[i]) {
                indices.add(feedbackTypeValues[i]);
            }
        }
        int[] selected = new int[indices.size()];
        for (int i=0; i<selected.length; i++) {
            selected[i] = indices.get(i);
        }
        return selected;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the object built by onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Copies into the existing array, sized by the type count on both sides.
        System.arraycopy(savedState.savedTypes, 0, selectedTypes, 0, selectedTypes.length);
        // Child i is assumed to be checkbox i, as added in the constructor; setChecked fires the
        // change listener, which writes the same flag and may notify the listener.
        for (int i=0; i<getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) getChildAt(i);
            checkBox.setChecked(selectedTypes[i]);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parentParcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parentParcelable);
        // Copies the flags, so later checks do not change the saved state.
        System.arraycopy(selectedTypes, 0, savedState.savedTypes, 0, selectedTypes.length);
        return savedState;
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    static class SavedState extends View.BaseSavedState {

        /**
         * Sized before the Parcel constructor fills it, because readBooleanArray fills an existing
         * array and needs the lengths to match.
         */
        boolean[] savedTypes = new boolean[feedbackTypeValues.length];

        @NonNull
        @Override
        public String toString() {
            StringBuilder str = new StringBuilder();
            str.append("ChooseFeedbackTypeView.SavedState{")
                    .append(Integer.toHexString(System.identityHashCode(this)))
                    .append(" savedTypes=")
                    .append(java.util.Arrays.toString(savedTypes))
                    .append("}");
            return str.toString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Superclass data is written first, matching the read order in the Parcel constructor.
            super.writeToParcel(out, flags);
            out.writeBooleanArray(savedTypes);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            in.readBooleanArray(savedTypes);
        }

        /**
         * The framework uses this to rebuild SavedState from a parcel when restoring.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
