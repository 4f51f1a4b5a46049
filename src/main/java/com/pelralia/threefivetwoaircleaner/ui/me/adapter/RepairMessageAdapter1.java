/*
 * Backs a swipeable list of repair messages with an edit mode for selecting and deleting several
 * rows at once. Each message is wrapped in a ChooseItem that carries its selected flag, and
 * selectedCount keeps a running total of those flags while edit mode is on. attachTo must run
 * before enterEditMode or exitEditMode, because it creates the swipe touch listener that both of
 * them switch. Row clicks either toggle selection (in edit mode) or open the message through
 * OnChooseListener. Deletions are reported to that listener with their positions.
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
import com.pelralia.threefivetwoaircleaner.model.XgRepairMsg;
import com.pelralia.threefivetwoaircleaner.util.TimeFormatUtils;
import com.pelralia.threefivetwoaircleaner.widget.recyclerview.EnhanceSwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter never talks to storage; it removes rows locally and tells the listener what went.
 */
public class RepairMessageAdapter1 extends RecyclerView.Adapter<RepairMessageAdapter1.RepairViewHolder> {
    /**
     * Receives open and delete events. When it is null, opening does nothing and the per-row
     * delete button is ignored.
     */
    private OnChooseListener listener;
    /**
     * Wraps each message with its selection flag, so the position in this list is the position
     * used in every notify call and callback.
     */
    private List<ChooseItem> items = new ArrayList<>();

    /**
     * While true, rows show a choose icon, swipe-to-delete is switched off through swipeListener,
     * and row clicks toggle selection instead of opening.
     */
    private boolean editMode;
    /**
     * Equals the number of items whose selected flag is true while in edit mode. toggleSelection
     * and selectAll keep it in step, and entering or leaving edit mode resets it to 0.
     */
    private int selectedCount = 0;
    /**
     * Created in attachTo. It stays null until that call, so edit-mode switches made earlier would
     * fail on it.
     */
    private EnhanceSwipeItemLayout.OnSwipeItemTouchListener swipeListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the list with every message unselected. Passing null just empties the list.
     */
    public void setMessages(List<XgRepairMsg> messages) {
        items.clear();
        if (messages != null) {
            for (XgRepairMsg message : messages) {
                items.add(new ChooseItem(message, false));
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RepairViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_repair_message1, parent, false);
        return new RepairViewHolder(view);
    }

    /**
     * Registers the swipe touch listener on the RecyclerView and installs this adapter there, in
     * one step, so the two are always paired.
     */
    public void attachTo(RecyclerView recyclerView) {
        swipeListener = new EnhanceSwipeItemLayout.OnSwipeItemTouchListener(recyclerView.getContext());
        recyclerView.addOnItemTouchListener(swipeListener);
        recyclerView.setAdapter(this);
    }

    /**
     * Removes the row and animates it out. selectedCount is not touched here.
     */
    public void removeItem(int pos) {
        items.remove(pos);
        notifyItemRemoved(pos);
        if (pos > 0 && pos == items.size()) {
            notifyItemChanged(pos - 1);
        }
    }

    /**
     * Clears every flag as well as the count, so a new edit session never starts with stale
     * selections from a previous one.
     */
    public void enterEditMode() {
        editMode = true;
        selectedCount = 0;
        swipeListener.setEditMode(true);
        for (int i = 0; i < items.size(); i++) {
            ChooseItem item = items.get(i);
            item.selected = false;
        }
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        editMode = false;
        selectedCount = 0;
        swipeListener.setEditMode(false);
        notifyDataSetChanged();
    }

    /**
     * Reports every selected item first and only then removes it. For [A selected, B, C selected],
     * the listener gets (A, 0) and (C, 2), which are positions before any removal. The second loop
     * runs backwards, removing index 2 and then 0, so the indices still to visit never shift.
     * Leaving edit mode afterwards resets the count and refreshes every row.
     */
    public void deleteSelected() {
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ChooseItem item = items.get(i);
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
     * Does nothing outside edit mode, so an accidental call can't change selections that no one
     * can see.
     */
    public void toggleSelection(int pos) {
        if (editMode) {
            ChooseItem item = items.get(pos);
            item.selected = !item.selected;
            if (item.selected) {
                selectedCount++;
            } else {
                selectedCount--;
            }
            notifyItemChanged(pos);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Skips the work when the state asked for is already in place. For example, with 3 items and
     * selectedCount 3, selectAll(true) returns without a refresh.
     */
    public void selectAll(boolean checked) {
        if (editMode) {
            if (checked && selectedCount == items.size()) {
                return;
            }
            if (!checked && selectedCount == 0) {
                return;
            }
            for (ChooseItem item : items) {
                item.selected = checked;
            }
            selectedCount = checked ? items.size() : 0;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RepairViewHolder holder, int position) {
        ChooseItem item = items.get(position);
        holder.contentView.setText(item.message.getContent());
        String timeStr = TimeFormatUtils.formatRelativeTime(item.message.getTime());
        holder.timeView.setText(timeStr);
        // The divider is hidden only on the final row.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Outside edit mode the choose icon is not updated; the swipe layout's exitEditMode is the
        // only call made on that branch.
        if (editMode) {
            int res = item.selected ? R.mipmap.custom_time_selected_icon : R.mipmap.custom_time_unselected_icon;
            holder.chooseView.setImageResource(res);
            holder.swipeLayout.enterEditMode();
        } else {
            holder.swipeLayout.exitEditMode();
        }
        // Any read state other than 1 counts as unread. For example, 0 shows the red dot.
        boolean unread = item.message.getReadState() != 1;
        holder.unreadDot.setVisibility(unread ? View.VISIBLE : View.GONE);
    }


    /**
     * Routes three tap targets (choose icon, main row, delete button) through a single onClick
     * that switches on the view id.
     */
    class RepairViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // 故障报修消息布局
        EnhanceSwipeItemLayout swipeLayout;
        // 时间
        TextView timeView;
        TextView contentView;
        View divider;
        View unreadDot;
        ImageView chooseView;

        RepairViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated root itself is cast to the swipe layout, so item_repair_message1 must
            // have an EnhanceSwipeItemLayout as its root.
            swipeLayout = (EnhanceSwipeItemLayout) itemView;
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            divider = itemView.findViewById(R.id.divider);
            unreadDot = itemView.findViewById(R.id.bv_notice);
            chooseView = itemView.findViewById(R.id.iv_choose);
            chooseView.setOnClickListener(this);
            itemView.findViewById(R.id.rl_main).setOnClickListener(this);
            itemView.findViewById(R.id.btn_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, not at bind time, so it follows any removals
            // made since the row was bound.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            ChooseItem item = items.get(pos);
            switch (view.getId()) {
                case R.id.iv_choose:
                    toggleSelection(pos);
                    break;
                case R.id.rl_main:
                    if (editMode) {
                        toggleSelection(pos);
                    } else {
                        if (listener != null) {
                            listener.onOpen(item.message);
                        }
                        // Rebinding re-reads getReadState, so if onOpen changed the message, the
                        // unread dot updates.
                        notifyItemChanged(pos);
                    }
                    break;
                // The item was captured before removal, so the listener still gets the right
                // message. pos is the position that row held before it was removed.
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
     * Pairs a message with its selected flag. The flag is reset by setMessages, enterEditMode and
     * deleteSelected.
     */
    private class ChooseItem {
        XgRepairMsg message;
        boolean selected;

        ChooseItem(XgRepairMsg message, boolean selected) {
            this.message = message;
            this.selected = selected;
        }
    }


    public interface OnChooseListener {
        void onOpen(XgRepairMsg message);

        void onDelete(XgRepairMsg message, int pos);
    }

}
