/*
 * Shows notice messages wrapped as SelectableMessage rows in a RecyclerView with swipe-to-delete
 * rows and an edit mode for choosing several rows at once. attachToRecyclerView must run first: it
 * creates the swipe touch listener that both edit-mode switches use. In edit mode, toggleSelection
 * and setAllSelected keep selectedCount equal to the number of selected rows. deleteSelected
 * reports each chosen row to the OnChooseListener, removes those rows, and leaves edit mode.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.TimeFormatUtils;
import com.pelralia.threefivetwoaircleaner.model.XgNoticeMsg;
import com.pelralia.threefivetwoaircleaner.widget.recyclerview.EnhanceSwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class NoticeMessageAdapter1 extends RecyclerView.Adapter<NoticeMessageAdapter1.ViewHolder> {

    private List<SelectableMessage> items = new ArrayList<>();

    private OnChooseListener chooseListener;

    /**
     * When true, row taps toggle selection instead of opening the message, and rows are shown in
     * their edit layout.
     */
    private boolean editMode;
    /**
     * Number of items whose selected flag is true, kept in step by toggleSelection and
     * setAllSelected.
     */
    private int selectedCount = 0;
    private EnhanceSwipeItemLayout.OnSwipeItemTouchListener swipeTouchListener;

    public void enterEditMode() {
        editMode = true;
        selectedCount = 0;
        // Throws a NullPointerException if attachToRecyclerView has not run yet, since
        // swipeTouchListener is only created there.
        swipeTouchListener.setEditMode(true);
        // Flags are cleared here and not in exitEditMode, so every edit session starts with
        // nothing selected.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = false;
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

    public void setOnChooseListener(OnChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    /**
     * Replaces all rows with fresh, unselected wrappers; a null list leaves the adapter empty.
     */
    public void setMessages(List<XgNoticeMsg> data) {
        this.items.clear();
        if (data != null) {
            for (XgNoticeMsg xgNoticeMsg : data) {
                this.items.add(new SelectableMessage(xgNoticeMsg, false));
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Selection flags stay set after leaving edit mode; only the count is reset, and enterEditMode
     * clears the flags later.
     */
    public void exitEditMode() {
        editMode = false;
        selectedCount = 0;
        swipeTouchListener.setEditMode(false);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_message1, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Adds the swipe listener to the RecyclerView before setting the adapter, so the swipe
     * listener exists before any rows are shown.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        swipeTouchListener = new EnhanceSwipeItemLayout.OnSwipeItemTouchListener(recyclerView.getContext());
        recyclerView.addOnItemTouchListener(swipeTouchListener);
        recyclerView.setAdapter(this);
    }

    public void removeAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        if (position > 0 && position == items.size()) {
            notifyItemChanged(position - 1);
        }
    }

    /**
     * Outside edit mode this does nothing, so a stray choose-icon click can't change selection or
     * the count.
     */
    public void toggleSelection(int position) {
        if (editMode) {
            SelectableMessage msg = items.get(position);
            msg.selected = !msg.selected;
            if (msg.selected) {
                selectedCount++;
            } else {
                selectedCount--;
            }
            notifyItemChanged(position);
        }
    }

    public void setAllSelected(boolean all) {
        if (editMode) {
            // Returns early when the rows are already in the requested state. For example, with 3
            // items and selectedCount 3, setAllSelected(true) returns without a full refresh.
            if ((all && selectedCount == items.size()) || (!all && selectedCount == 0)) {
                return;
            }
            for (SelectableMessage message : items) {
                message.selected = all;
            }
            selectedCount = all ? items.size() : 0;
            notifyDataSetChanged();
        }
    }

    /**
     * The listener is told about every selected row before anything is removed, so the indices it
     * gets are the original ones. For example, with A, B, C where A and C are selected, it gets
     * (A, 0) and (C, 2); the backward loop then removes index 2 and then index 0, leaving B.
     */
    public void deleteSelected() {
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                SelectableMessage message = items.get(i);
                if (message.selected && chooseListener != null) {
                    chooseListener.onItemDelete(message.message, i);
                }
            }

            // Walks from the end so that each removal doesn't shift the indices still to be
            // checked.
            for (int i = items.size() - 1; i >= 0; i--) {
                SelectableMessage message = items.get(i);
                if (message.selected) {
                    items.remove(i);
                }
            }
        }

        // Also runs when the list is empty, and its notifyDataSetChanged redraws the rows left
        // after the removals.
        exitEditMode();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SelectableMessage item = items.get(position);
        XgNoticeMsg m = item.message;

        holder.title.setText(m.getType());
        holder.content.setText(m.getContent());
        holder.icon.setImageResource(R.drawable.ico_me_message_notice);
        holder.time.setText(TimeFormatUtils.formatRelativeTime(m.getTime()));

        // Only the last row hides its divider; the other rows show theirs.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The choose icon is only updated in edit mode; outside it, the swipe layout's
        // exitEditMode takes over the row's look.
        if (editMode) {
            int res = item.selected ? R.mipmap.custom_time_selected_icon : R.mipmap.custom_time_unselected_icon;
            holder.chooseIcon.setImageResource(res);
            holder.swipeLayout.enterEditMode();
        } else {
            holder.swipeLayout.exitEditMode();
        }

        // The unread badge is hidden only when the read state equals 1; any other value shows it.
        holder.badge.setVisibility(m.getReadState() == 1 ? View.GONE : View.VISIBLE);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView content;
        TextView time;
        ImageView icon;
        View badge;
        View divider;
        ImageView chooseIcon;
        EnhanceSwipeItemLayout swipeLayout;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            // The cast needs the root view of item_repair_message1 to be an
            // EnhanceSwipeItemLayout; any other root throws ClassCastException.
            swipeLayout = (EnhanceSwipeItemLayout) itemView;
            time = itemView.findViewById(R.id.tv_time);
            content = itemView.findViewById(R.id.tv_content);
            divider = itemView.findViewById(R.id.divider);
            badge = itemView.findViewById(R.id.bv_notice);
            icon = itemView.findViewById(R.id.iv_ico);
            chooseIcon = itemView.findViewById(R.id.iv_choose);
            chooseIcon.setOnClickListener(this);
            itemView.findViewById(R.id.rl_main).setOnClickListener(this);
            itemView.findViewById(R.id.btn_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SelectableMessage selectableMessage = items.get(position);
            switch (v.getId()) {
                // Deletion happens only when a listener is set. The row is removed first, then the
                // listener gets the message and its position from before removal.
                case R.id.btn_delete:
                    if (chooseListener != null) {
                        removeAt(position);
                        chooseListener.onItemDelete(selectableMessage.message, position);
                    }
                    break;
                case R.id.rl_main:
                    if (editMode) {
                        toggleSelection(position);
                    } else {
                        if (chooseListener != null) {
                            chooseListener.onItemClick(selectableMessage.message);
                        }
                        // The row is rebound after the listener returns, so any change the
                        // listener made to the message, such as its read state, shows up.
                        notifyItemChanged(position);
                    }
                    break;
                case R.id.iv_choose:
                    // Goes through toggleSelection, so outside edit mode tapping the choose icon
                    // does nothing.
                    toggleSelection(position);
                    break;
            }
        }

    }


    public interface OnChooseListener {
        void onItemClick(XgNoticeMsg message);

        void onItemDelete(XgNoticeMsg message, int position);
    }


    /**
     * Pairs a message with its selected flag so selection lives in the adapter and not in the
     * message object.
     */
    private class SelectableMessage {
        XgNoticeMsg message;
        boolean selected;

        SelectableMessage(XgNoticeMsg message, boolean selected) {
            this.message = message;
            this.selected = selected;
        }
    }
}
