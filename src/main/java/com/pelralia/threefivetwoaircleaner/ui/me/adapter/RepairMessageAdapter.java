/*
 * Lists Message items from the item_repair_message layout in a RecyclerView, hiding the divider
 * under the last row. Tapping a row reports its message to the OnReadListener and rebinds it.
 * Tapping the row's delete button removes the message.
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
public class RepairMessageAdapter extends RecyclerView.Adapter<RepairMessageAdapter.ViewHolder> {

    private List<Message> messages = new ArrayList<>();

    private OnReadListener readListener;

    public Message getMessage(int position) {
        return messages.get(position);
    }

    /**
     * Rebinds the row only; the get call still throws IndexOutOfBoundsException for an
     * out-of-range position.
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
     * Removing from the list before notifyItemRemoved keeps the adapter's count equal to the list
     * size when RecyclerView asks for it.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        getMessage(position);
        // Hides the divider only on the row bound as the last one; other rows keep it visible.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View divider;

        /**
         * Only the divider is kept in a field; of the other lookups, only the row container and
         * the delete button are used, to register this holder as their click listener.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ImageView ivIcon = itemView.findViewById(R.id.iv_ico);
            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            TextView tvContent = itemView.findViewById(R.id.tv_content);
            TextView tvTime = itemView.findViewById(R.id.tv_time);
            itemView.findViewById(R.id.bv_notice);
            divider = itemView.findViewById(R.id.divider);
            itemView.findViewById(R.id.rl_main).setOnClickListener(this);
            itemView.findViewById(R.id.btn_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens, so it accounts for rows removed since
            // this holder was bound.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_delete:
                    removeMessage(position);
                    break;
                case R.id.rl_main:
                    // The listener is optional; when set, it gets the message before the row is
                    // rebound by markRead.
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
