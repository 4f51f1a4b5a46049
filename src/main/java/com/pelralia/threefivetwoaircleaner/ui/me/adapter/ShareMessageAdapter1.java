/*
 * Backs a swipeable list of device-share messages that has an edit mode for selecting several rows
 * and deleting them. It uses two layouts, chosen by whether the message type is "accept". Each
 * message is wrapped with a selected flag, and selectedCount tracks how many flags are set while
 * edit mode is on. attachTo must run before edit mode is switched, because it creates the swipe
 * touch listener. Agree and delete actions are reported through ShareChooseListener, and
 * replaceMessage lets the caller swap in an updated message at a position.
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
import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;
import com.pelralia.threefivetwoaircleaner.util.TimeFormatUtils;
import com.pelralia.threefivetwoaircleaner.widget.recyclerview.EnhanceSwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class ShareMessageAdapter1 extends RecyclerView.Adapter<ShareMessageAdapter1.ShareChooseViewHolder> {
    private List<ShareChooseItem> items = new ArrayList<>();
    private ShareChooseListener listener;

    /**
     * While true, rows show choose icons and swipe is switched off through swipeListener. Row taps
     * toggle selection at all times, but they only have an effect in this mode.
     */
    private boolean editMode;
    /**
     * Matches the number of selected items during edit mode; it is reset to 0 on entering and
     * leaving edit mode.
     */
    private int selectedCount = 0;
    /**
     * Stays null until attachTo runs, and enterEditMode and exitEditMode call into it.
     */
    private EnhanceSwipeItemLayout.OnSwipeItemTouchListener swipeListener;


    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Clears every flag together with the count, so a new session starts with nothing selected.
     */
    public void enterEditMode() {
        editMode = true;
        selectedCount = 0;
        swipeListener.setEditMode(true);
        for (int i = 0; i < items.size(); i++) {
            ShareChooseItem item = items.get(i);
            item.selected = false;
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Type 0 is used for "accept" messages and 1 for all others; a null message type would throw
     * here.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).message.getMessageType().equals("accept") ? 0 : 1;
    }

    public void setOnChooseListener(ShareChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Every message starts unselected, and passing null leaves the list empty.
     */
    public void setMessages(List<XgShareMsg> messages) {
        items.clear();
        if (messages != null) {
            for (XgShareMsg message : messages) {
                items.add(new ShareChooseItem(message, false));
            }
        }
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        editMode = false;
        selectedCount = 0;
        swipeListener.setEditMode(false);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShareChooseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_share_message_accept1, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_share_message_share1, parent, false);
        }
        return new ShareChooseViewHolder(view, viewType);
    }

    public void attachTo(RecyclerView recyclerView) {
        swipeListener = new EnhanceSwipeItemLayout.OnSwipeItemTouchListener(recyclerView.getContext());
        recyclerView.addOnItemTouchListener(swipeListener);
        recyclerView.setAdapter(this);
    }

    /**
     * Removes and animates out a single row without adjusting selectedCount.
     */
    public void removeItem(int pos) {
        items.remove(pos);
        notifyItemRemoved(pos);
        if (pos > 0 && pos == items.size()) {
            notifyItemChanged(pos - 1);
        }
    }

    /**
     * Outside edit mode this is a no-op. That is why taps on the main row, which always call it,
     * do nothing in normal mode.
     */
    public void toggleSelection(int pos) {
        if (editMode) {
            ShareChooseItem item = items.get(pos);
            item.selected = !item.selected;
            if (item.selected) {
                selectedCount++;
            } else {
                selectedCount--;
            }
            notifyItemChanged(pos);
        }
    }

    /**
     * Returns early when the requested state already holds. For example, with 0 selected,
     * selectAll(false) skips the full refresh.
     */
    public void selectAll(boolean checked) {
        if (editMode) {
            if (checked && selectedCount == items.size()) {
                return;
            }
            if (!checked && selectedCount == 0) {
                return;
            }
            for (ShareChooseItem item : items) {
                item.selected = checked;
            }
            selectedCount = checked ? items.size() : 0;
            notifyDataSetChanged();
        }
    }

    /**
     * The listener hears about each selected item at its position before any removal. Removal then
     * runs from the end so earlier indices stay valid: for [A selected, B selected] it removes
     * index 1 and then 0. Leaving edit mode refreshes all rows.
     */
    public void deleteSelected() {
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ShareChooseItem item = items.get(i);
                if (item.selected) {
                    if (listener != null) {
                        listener.onDelete(item.message, i);
                    }
                }
            }
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).selected) {
                    items.remove(i);
                }
            }
        }
        exitEditMode();
    }

    /**
     * Keeps the row's selected flag and swaps only the message. For example, an updated message
     * whose agree state is now 1 rebinds with the agreed label showing.
     */
    public void replaceMessage(int pos, XgShareMsg message) {
        ShareChooseItem item = items.get(pos);
        item.message = message;
        notifyItemChanged(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareChooseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        ShareChooseItem item = items.get(position);
        holder.titleView.setText(item.message.getContent());
        // Only share rows (type 1) have agree views, so accept rows skip this part.
        if (viewType != 0) {
            if (item.message.getAgreeState() == 1) {
                holder.agreeView.setVisibility(View.INVISIBLE);
                holder.agreedView.setVisibility(View.VISIBLE);
            } else {
                holder.agreedView.setVisibility(View.INVISIBLE);
                holder.agreeView.setVisibility(View.VISIBLE);
            }
        }
        // The content line shows only the relative accept time, with no device name.
        String timeStr = TimeFormatUtils.formatRelativeTime(item.message.getAcceptTime());
        holder.contentView.setText(timeStr);
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        if (editMode) {
            int res = item.selected ? R.mipmap.custom_time_selected_icon : R.mipmap.custom_time_unselected_icon;
            holder.chooseView.setImageResource(res);
            holder.swipeLayout.enterEditMode();
        } else {
            // Outside edit mode the choose icon is left as it is; only the swipe layout leaves
            // edit mode.
            holder.swipeLayout.exitEditMode();
        }
    }


    class ShareChooseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EnhanceSwipeItemLayout swipeLayout;


        TextView titleView;
        TextView contentView;
        // “已同意”
        TextView agreedView;
        // “同意”
        TextView agreeView;
        // 分割线
        View divider;
        ImageView chooseView;

        ShareChooseViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // The layout root must be an EnhanceSwipeItemLayout, since it is cast directly.
            swipeLayout = (EnhanceSwipeItemLayout) itemView;
            ImageView iconView = itemView.findViewById(R.id.iv_ico);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            divider = itemView.findViewById(R.id.divider);
            View noticeView = itemView.findViewById(R.id.bv_notice);
            // The agree labels, and their click target, exist only for share rows.
            if (viewType != 0) {
                agreeView = itemView.findViewById(R.id.tv_agree);
                agreedView = itemView.findViewById(R.id.tv_agreed);
                agreeView.setOnClickListener(this);
            }
            chooseView = itemView.findViewById(R.id.iv_choose);
            chooseView.setOnClickListener(this);
            itemView.findViewById(R.id.rl_main).setOnClickListener(this);
            itemView.findViewById(R.id.btn_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is looked up when the tap happens, so it reflects rows removed since
            // binding.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            ShareChooseItem item = items.get(pos);
            switch (view.getId()) {
                case R.id.iv_choose:
                    toggleSelection(pos);
                    break;
                case R.id.rl_main:
                    toggleSelection(pos);
                    break;
                case R.id.tv_agree:
                    if (listener != null) {
                        listener.onAgree(item.message, pos);
                    }
                    break;
                // The row is removed before the listener is told, and the message was captured
                // first, so the callback gets the right message and the row's former position.
                // Without a listener, the delete button does nothing.
                case R.id.btn_delete:
                    if (listener != null) {
                        removeItem(pos);
                        listener.onDelete(item.message, pos);
                    }
                    break;
            }
        }
    }


    /**
     * Holds a message together with its selection flag. The message field is mutable so that
     * replaceMessage can swap it in place.
     */
    private class ShareChooseItem {
        XgShareMsg message;
        boolean selected;

        ShareChooseItem(XgShareMsg message, boolean selected) {
            this.message = message;
            this.selected = selected;
        }
    }


    public interface ShareChooseListener {
        void onDelete(XgShareMsg message, int pos);

        void onAgree(XgShareMsg message, int pos);
    }

}
