/*
 * Lists Message items in a RecyclerView, hiding the divider under the last row. Tapping a row
 * passes its message to the OnReadListener and rebinds that row. Tapping the row's delete button
 * removes the message from the list.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.me.data.Message;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NoticeMessageAdapter extends RecyclerView.Adapter<NoticeMessageAdapter.ViewHolder> {

    private List<Message> messages = new ArrayList<>();

    private OnReadListener readListener;

    public Message getMessage(int position) {
        return messages.get(position);
    }

    /**
     * Only rebinds the row; get still throws IndexOutOfBoundsException for a position outside the
     * list.
     */
    public void markRead(int position) {
        Message message = messages.get(position);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setOnReadListener(OnReadListener readListener) {
        this.readListener = readListener;
    }

    /**
     * notifyItemRemoved follows the removal so RecyclerView animates it and shifts the rows below
     * up by one.
     */
    public void removeMessage(int position) {
        messages.remove(position);
        notifyItemRemoved(position);
        if (position > 0 && position == messages.size()) {
            notifyItemChanged(position - 1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        getMessage(position);
        // Only the current last row hides its divider; after a removal, rows are not rebound here,
        // so the new last row keeps the state it was last bound with.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View divider;

        ViewHolder(View itemView) {
            super(itemView);
            ImageView ivIcon = itemView.findViewById(R.id.iv_ico);
            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            TextView tvContent = itemView.findViewById(R.id.tv_content);
            TextView tvTime = itemView.findViewById(R.id.tv_time);
            divider = itemView.findViewById(R.id.divider);
            itemView.findViewById(R.id.bv_notice);
            itemView.findViewById(R.id.rl_main).setOnClickListener(this);
            itemView.findViewById(R.id.btn_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, after any earlier removals, rather than being
            // kept from bind.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_delete:
                    removeMessage(position);
                    break;
                case R.id.rl_main:
                    // The listener gets the message before the row is rebound; the listener is
                    // optional.
                    if (readListener != null) {
                        readListener.onRead(getMessage(position));
                    }
                    markRead(position);
                    break;
            }
        }
    }

    public interface OnReadListener {
        void onRead(Message message);
    }
}
