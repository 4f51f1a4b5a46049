/*
 * Lists device-share messages using two layouts: one for "accept" messages and one for share
 * requests, which have agree and agreed labels. Delete, mark and agree taps go to
 * OnItemActionListener with the message and its position. The adapter itself never changes its own
 * list in response. The whole class is marked deprecated.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Deprecated
public class ShareMessageAdapter extends RecyclerView.Adapter<ShareMessageAdapter.ShareViewHolder> {
    private OnItemActionListener listener;
    private List<XgShareMsg> messages = new ArrayList<>();

    /**
     * One Date and one formatter are reused for every bind instead of being allocated per row.
     */
    private Date date = new Date();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * View type 0 means a message type of exactly "accept", and 1 means anything else.
     * getMessageType must be non-null, because equals is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        XgShareMsg message = messages.get(position);
        if (message.getMessageType().equals("accept")) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setOnClickListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null for a position outside 0 to size-1 instead of throwing.
     */
    public XgShareMsg getMessage(int position) {
        XgShareMsg message = null;
        if (position >= 0 && position < messages.size()) {
            message = messages.get(position);
        }
        return message;
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_share_message_accept, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_share_message_share, parent, false);
        }
        return new ShareViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        XgShareMsg message = getMessage(position);
        holder.titleView.setText(message.getContent());
        // Only type-1 rows have agreeView and agreedView; they stay null for type 0, which is why
        // this guard is needed. An agree state of 1 shows "agreed", and any other value shows the
        // agree button.
        if (viewType != 0) {
            if (message.getAgreeState() == 1) {
                holder.agreeView.setVisibility(View.INVISIBLE);
                holder.agreedView.setVisibility(View.VISIBLE);
            } else {
                holder.agreedView.setVisibility(View.INVISIBLE);
                holder.agreeView.setVisibility(View.VISIBLE);
            }
        }
        // Produces an "HH:mm" time followed by a space and the device name, for example "09:05 "
        // plus the name.
        date.setTime(message.getAcceptTime());
        String content = timeFormat.format(date) + " " + message.getDeviceName();
        holder.contentView.setText(content);
        // The divider is hidden only on the final row.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }


    class ShareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // 标题
        TextView titleView;
        // 内容
        TextView contentView;
        // “已同意”
        TextView agreedView;
        // “同意”
        TextView agreeView;
        // 标记按钮
        Button markButton;
        // 分割线
        View divider;

        ShareViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            ImageView iconView = itemView.findViewById(R.id.iv_ico);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            divider = itemView.findViewById(R.id.divider);
            View noticeView = itemView.findViewById(R.id.bv_notice);
            // The agree labels exist only in the share layout, so they are looked up and given a
            // click listener only for view type 1.
            if (viewType != 0) {
                agreeView = itemView.findViewById(R.id.tv_agree);
                agreedView = itemView.findViewById(R.id.tv_agreed);
                agreeView.setOnClickListener(this);
            }
            markButton = itemView.findViewById(R.id.btn_mark);
            markButton.setOnClickListener(this);
            itemView.findViewById(R.id.btn_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            XgShareMsg message = messages.get(pos);
            // With no listener set, every tap is dropped. Otherwise the caller must update the
            // list itself, for example after onDelete.
            if (listener == null) return;
            switch (view.getId()) {
                case R.id.tv_agree:
                    listener.onAgree(message, pos);
                    break;
                case R.id.btn_mark:
                    listener.onMark(message, pos);
                    break;
                case R.id.btn_delete:
                    listener.onDelete(message, pos);
                    break;
            }
        }
    }


    public interface OnItemActionListener {
        void onDelete(XgShareMsg message, int pos);

        void onAgree(XgShareMsg message, int pos);

        void onMark(XgShareMsg message, int pos);
    }

}
