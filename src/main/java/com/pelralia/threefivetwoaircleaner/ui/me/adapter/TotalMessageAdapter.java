/*
 * Shows one summary row per message category, with an icon, an unread-count badge, a title, the
 * latest content and a relative time. Tapping a row reports that category's type string to
 * OnCheckListener, which can then open the matching detail list. setMessages copies the incoming
 * list and refreshes everything.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.me.data.Message;
import com.pelralia.threefivetwoaircleaner.util.TimeFormatUtils;
import com.pelralia.threefivetwoaircleaner.widget.BadgeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TotalMessageAdapter extends RecyclerView.Adapter<TotalMessageAdapter.TotalViewHolder> {
    private OnCheckListener listener;
    private List<Message> messages = new ArrayList<>();
    private Date date = new Date();

    private long st;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

    public TotalMessageAdapter() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        st = calendar.getTimeInMillis();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into the adapter's own list, and null clears it. Later changes to the
     * caller's list don't show until setMessages is called again.
     */
    public void setMessages(List<Message> messages) {
        this.messages.clear();
        if (messages != null) {
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TotalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_total_message, parent, false);
        return new TotalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TotalViewHolder holder, int position) {
        Message message = messages.get(position);
        // The divider is hidden only on the last row.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A count of 0 hides the badge but keeps its space (INVISIBLE). Any other count is shown,
        // for example 3 displays the value 3.
        if (message.getCount() != 0) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setValue(message.getCount());
        } else {
            holder.badgeView.setVisibility(View.INVISIBLE);
        }
        switch (message.getType()) {
            case "设备共享":
                holder.iconView.setImageResource(R.mipmap.item_system_message_icon);
                break;
            case "故障报修":
                holder.iconView.setImageResource(R.mipmap.item_system_message_icon);
                break;
            case "系统通知":
                holder.iconView.setImageResource(R.mipmap.item_system_message_icon);
                break;
        }
        // The type string itself is the title, so it must match one of the category names used in
        // the switch above for the icon to be set.
        holder.titleView.setText(message.getType());
        holder.contentView.setText(message.getContent());
        // The time is rendered relative to now by TimeFormatUtils.
        String timeStr = TimeFormatUtils.formatRelativeTime(message.getTime());
        holder.timeView.setText(timeStr);
    }


    class TotalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // 图标
        ImageView iconView;
        // 红点
        BadgeView badgeView;
        // 消息标题（如设备共享、故障报修、系统通知等）
        TextView titleView;
        // 消息时间
        TextView timeView;
        // 消息内容
        TextView contentView;
        // 分割线
        View divider;

        public TotalViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_image);
            badgeView = itemView.findViewById(R.id.bv_number);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            divider = itemView.findViewById(R.id.divider);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is taken at tap time, and only the type string is passed on, not the
            // message itself.
            if (listener != null) {
                int pos = getAdapterPosition();
                Message message = messages.get(pos);
                listener.onCheck(message.getType());
            }
        }
    }


    public interface OnCheckListener {
        void onCheck(String messageType);
    }

}
