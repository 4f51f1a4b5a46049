/*
 * A full-width dialog at the bottom of the screen lists strings and reports the one the user taps.
 * showItems shows the dialog first, which runs onCreate and builds the list, then hands the
 * strings to the adapter. A tap passes the chosen string to the optional listener and closes the
 * dialog; a touch outside or the back key also closes it, with no choice reported.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;

import java.util.ArrayList;
import java.util.List;

public class LinkageDialog extends Dialog {

    private ListView listView;

    public OnValueChooseListener valueListener;

    public LinkageDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_linkage);
        // The transparent window background lets the layout's own shape show; the width and
        // gravity set below make the dialog span the screen along the bottom edge.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        listView = (ListView) findViewById(R.id.lv_list);
        listView.setAdapter(new LinkageAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (valueListener != null) {
                    // The value is read back from the adapter at the tapped position, so it is the
                    // same string shown in that row.
                    valueListener.onValueChosen((String) listView.getAdapter().getItem(position));
                }
                dismiss();
            }

        });
    }

    public void setOnValueChooseListener(OnValueChooseListener listener) {
        this.valueListener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    public void showItems(List<String> items) {
        // show() must come first: onCreate runs on the first show and creates listView, which is
        // still null before that.
        show();
        ((LinkageAdapter)listView.getAdapter()).setItems(items);
    }

    private class LinkageAdapter extends BaseAdapter {

        List<String> items = new ArrayList<String>();

        public void setItems(List<String> items) {
            // Keeps the caller's list itself rather than a copy, then redraws the rows from it.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.isEmpty() ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list; otherwise the index must lie inside the list.
            return items.isEmpty() ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinkageItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_linkage,
                        null);
                holder = new LinkageItemHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            else {
                holder = (LinkageItemHolder) convertView.getTag();
            }
            // Concatenating with "" turns a null entry into the text "null" instead of failing.
            holder.label.setText(items.get(position) + "");

            return convertView;
        }

        private class LinkageItemHolder {
            TextView label;
        }
    }

    public interface OnValueChooseListener {
        void onValueChosen(String value);
    }
}
