/*
 * Bottom popup that lists hour choices in a RecyclerView and reports the tapped one as an index.
 * The adapter shows HOUR_OPTIONS from top to bottom, labelling 0 with the close string and the
 * others with the number and the time unit. A tap reports the index, then dismiss restores the
 * activity window that showAtBottom dimmed.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;

import java.util.Locale;

public class HourPopup extends PopupWindow {

    private Activity activity;
    private OnHourChosenListener listener;

    public HourPopup(Activity activity, OnHourChosenListener listener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.listener = listener;
        RecyclerView view = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.popup_choose_hour, null);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(new HourAdapter());
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
        super.dismiss();
    }

    public void showAtBottom(View anchor) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.4f;
        activity.getWindow().setAttributes(params);
        setAnimationStyle(R.style.popup_show_photo);
        super.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public interface OnHourChosenListener {
        void onHourChosen(int index);
    }

    /**
     * Rows appear in this order, largest first, and 0 is the close choice. The reported index
     * counts from the end, so 0 means close and 5 means 8.
     */
    public static final int[] HOUR_OPTIONS = new int[] {
            8, 5, 3, 2, 1, 0
    };

    class HourAdapter extends RecyclerView.Adapter<HourAdapter.HourViewHolder> {

        @Override
        public void onBindViewHolder(HourViewHolder holder, int position) {
            // Only the last row hides its divider; INVISIBLE keeps the row height the same as the
            // others.
            if (position == getItemCount() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            if (HOUR_OPTIONS[position] != 0) {
                String unit = activity.getString(R.string.unit_time);
                // The unit string is appended to the format, so 3 shows as 3 followed by the unit
                // text.
                holder.label.setText(String.format(Locale.getDefault(), "%d" + unit, HOUR_OPTIONS[position]));
            } else {
                holder.label.setText(R.string.setting_time_close);
            }
        }

        @Override
        public int getItemCount() {
            return HOUR_OPTIONS.length;
        }

        @Override
        public HourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_popup_choose_hour, parent, false
            );
            return new HourViewHolder(rootView);
        }

        class HourViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView label;
            View divider;

            HourViewHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.tv_hour);
                divider = itemView.findViewById(R.id.divider);
                // Only the label takes clicks, not the whole row.
                label.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // Tapping the top row, 8 at position 0, reports 6 − 1 − 0 = 5, and tapping the
                // close row at position 5 reports 0, so the index follows the order 0, 1, 2, 3, 5,
                // 8.
                if (listener != null) {
                    // Options are listed in descending order; report the index counted from the end.
                    listener.onHourChosen(HOUR_OPTIONS.length - 1 - position);
                }
                dismiss();
            }

        }

    }

}
