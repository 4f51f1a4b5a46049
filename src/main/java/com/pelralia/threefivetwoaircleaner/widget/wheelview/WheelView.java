/*
 * Wheel of text items built on PickerView. setOffset sets how many items show above and below the
 * selected one. The listener receives the selected item with its index counted from the top of the
 * wheel, the offset's blank places included (with offset 2 the first item is 2), both when the user
 * stops the wheel on a new item and when setSeletion selects one.
 */
package com.pelralia.threefivetwoaircleaner.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.pelralia.threefivetwoaircleaner.widget.picker.core.PickerAdapter;
import com.pelralia.threefivetwoaircleaner.widget.picker.core.PickerView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends PickerView {

    private List<String> items = new ArrayList<>();
    private OnWheelItemSelectedListener listener;
    private int offset;

    private final PickerAdapter itemAdapter = new PickerAdapter() {
        @Override
        public String getItemText(int pos) {
            return items.get(pos);
        }

        @Override
        public int getCount() {
            return items.size();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(itemAdapter, 0);
        setOnPickListener(new OnPickListener() {
            @Override
            public void onPick(PickerView picker, int oldIndex, int newIndex) {
                notifySelected(newIndex);
            }
        });
    }

    public void setOffset(int offset) {
        this.offset = offset;
        setVisibleItems(offset);
    }

    public void setItems(List<String> list) {
        items = new ArrayList<>(list);
        itemAdapter.notifyDataChanged();
    }

    public void setSeletion(int position) {
        setValueIndex(position);
        notifySelected(getValueIndex());
    }

    public void setOnWheelViewListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    private void notifySelected(int index) {
        if (listener != null && index >= 0 && index < items.size()) {
            listener.onItemSelected(index + offset, items.get(index));
        }
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int selectedIndex, String item);
    }
}
