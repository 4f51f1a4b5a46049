/*
 * Lays out a Timeline's nodes as a vertical timeline, one row per node showing its content and
 * formatted time. addTimeline appends nodes to the adapter's own Timeline and rebinds all rows.
 * onBindViewHolder then styles each row by whether it is first or last, drawing the circle, the
 * connecting lines and the bottom divider.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.service.data.Node;
import com.pelralia.threefivetwoaircleaner.ui.service.data.Timeline;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {

    /**
     * Starts empty, so the list shows no rows until addTimeline is called.
     */
    private Timeline timeline = new Timeline();

    /**
     * One formatter shared by all rows, giving year.month.day followed by 24-hour time with
     * seconds; the default locale is captured when the adapter is created.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());

    /**
     * Appends rather than replaces, so two calls show both sets; notifyDataSetChanged rebinds
     * every row because the first and last styling depends on the total count.
     */
    public void addTimeline(Timeline timeline) {
        this.timeline.addAll(timeline);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return timeline.length();
    }

    @NonNull
    @Override
    public TimelineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_timeline, parent, false);
        return new TimelineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimelineViewHolder holder, int position) {
        Node node = timeline.getNode(position);
        // first and last are both true for a one-node timeline, giving the big circle, the short
        // line and no divider in the same row.
        boolean last = (position == getItemCount() - 1);
        boolean first = (position == 0);

        // The first row shows the big circle and the short line and hides the long line; every
        // later row swaps that. INVISIBLE keeps each view's space, so rows stay aligned, and both
        // branches set all three views because holders are reused.
        if (first) {
            holder.bigCircleView.setVisibility(View.VISIBLE);
            holder.longLineView.setVisibility(View.INVISIBLE);
            holder.shortLineView.setVisibility(View.VISIBLE);
        } else {
            holder.bigCircleView.setVisibility(View.INVISIBLE);
            holder.longLineView.setVisibility(View.VISIBLE);
            holder.shortLineView.setVisibility(View.INVISIBLE);
        }

        // The last row hides its bottom divider, so nothing is drawn under the final node.
        holder.dividerView.setVisibility(last? View.INVISIBLE : View.VISIBLE);

        holder.contentView.setText(node.getContent());
        holder.timeView.setText(format.format(node.getTime()));
    }

    class TimelineViewHolder extends RecyclerView.ViewHolder {

        ImageView bigCircleView;
        TextView contentView;
        TextView timeView;
        View dividerView;//底部横线
        View longLineView;//长的王中间竖线
        View shortLineView;//短的往下竖线
        TimelineViewHolder(View itemView) {
            super(itemView);
            bigCircleView = itemView.findViewById(R.id.iv_circle_big);
            ImageView smallCircleView = itemView.findViewById(R.id.iv_circle_small);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
            dividerView = itemView.findViewById(R.id.divider);
            longLineView = itemView.findViewById(R.id.line_long);
            shortLineView = itemView.findViewById(R.id.line_short);
        }
    }
}
