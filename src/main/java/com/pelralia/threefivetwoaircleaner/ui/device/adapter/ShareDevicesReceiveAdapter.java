/*
 * Backs a RecyclerView list of received device-share messages, each wrapped in a SelectableMessage
 * that pairs the message with a selection flag. Messages whose type is "accept" use one row
 * layout, and all others use a layout with agree and agreed labels; onCreateViewHolder and
 * onBindViewHolder both branch on that type. Row clicks go from MessageViewHolder.onClick into
 * toggleSelection, removeItem or the OnChooseListener. The caller owns the list and reports
 * changed messages through setMessage. Times print as hour:minute or month-day, depending on a
 * start-of-day cutoff fixed when the adapter is built.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.widget.recyclerview.EnhanceSwipeItemLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShareDevicesReceiveAdapter extends RecyclerView.Adapter<ShareDevicesReceiveAdapter.MessageViewHolder> {

    /**
     * Shared with the caller: removals here change the caller's list, and every count and bind
     * reads it directly.
     */
    private List<SelectableMessage> messages;

    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    /**
     * A single Date reused by every bind to format timestamps; its value only means something
     * right after setTime in onBindViewHolder.
     */
    private Date date;
    /**
     * Local midnight of the day the adapter was constructed; nothing refreshes it, so a list kept
     * open past midnight still treats the earlier day as today.
     */
    private long todayMillis;

    /**
     * Checked by toggleSelection and onBindViewHolder; while it is false, row taps change nothing
     * and rows leave choose mode.
     */
    private boolean selectionMode;
    /**
     * Number of wrappers with selected set, kept in step by toggleSelection; the constructor sets
     * it to zero without counting flags already set in the initial list.
     */
    private int selectedCount;

    /**
     * Mutable pair of a message and its selection flag; setMessage swaps the message but keeps the
     * flag.
     */
    public static class SelectableMessage {
        XgShareMsg message;
        boolean selected;

        public SelectableMessage(XgShareMsg message, boolean selected) {
            this.message = message;
            this.selected = selected;
        }
    }

    /**
     * Callbacks for the row delete button and the agree label; both receive the adapter position
     * taken at click time.
     */
    public interface OnChooseListener{

        void onDelete(XgShareMsg shareMsg, int position);

        void onAgree(XgShareMsg shareMsg, int position);

    }

    private OnChooseListener listener;

    public ShareDevicesReceiveAdapter(List<SelectableMessage> messages) {
        this.messages = messages;
        date = new Date();
        // Truncates the current time to 00:00:00.000 local time, so a construction at 15:42 yields
        // that day's midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        todayMillis = calendar.getTimeInMillis();
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("MM-dd",Locale.getDefault());
        selectedCount = 0;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a message whose type equals "accept"; any other string gives type 1, and a
        // null message type throws here.
        boolean received = messages.get(position).message.getMessageType().equals("accept");
        return !received ? 1 : 0;
    }

    /**
     * Set message item listener.
     */
    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Add or remove an item to chosen items.
     * @param position The index of message item.
     */
    public void toggleSelection(int position) {
        // Outside selection mode the call is ignored; otherwise flipping the flag moves
        // selectedCount by one and rebinds the row so its icon updates.
        if (selectionMode) {
            SelectableMessage selectable = messages.get(position);
            selectable.selected = !selectable.selected;
            if (selectable.selected) {
                selectedCount++;
            } else {
                selectedCount--;
            }
            notifyItemChanged(position);
        }
    }

    /**
     * Remove an item.
     * @param position The index of message item.
     */
    public void removeItem(int position) {
        // Removes from the shared list first so that the notify which follows matches the new
        // size.
        messages.remove(position);
        notifyItemRemoved(position);
        if (position > 0 && position == messages.size()) {
            notifyItemChanged(position - 1);
        }
    }

    class MessageViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

        EnhanceSwipeItemLayout swipeLayout;
        TextView titleView;
        TextView contentView;
        TextView agreeView;
        TextView agreedView;
        ImageView chooseView;
        View dividerView;

        /**
         * viewType decides whether the agree views exist: they are looked up only for type 1, so
         * on type-0 holders agreeView and agreedView stay null.
         */
        MessageViewHolder(View itemView, int viewType) {
            super(itemView);

            // The inflated root must itself be an EnhanceSwipeItemLayout, or this cast throws.
            swipeLayout = (EnhanceSwipeItemLayout) itemView;
            ImageView portraitView = itemView.findViewById(R.id.iv_ico);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            dividerView = itemView.findViewById(R.id.divider);
            itemView.findViewById(R.id.bv_notice);

            chooseView = itemView.findViewById(R.id.iv_choose);
            chooseView.setOnClickListener(this);

            itemView.findViewById(R.id.rl_main).setOnClickListener(this);
            itemView.findViewById(R.id.btn_delete).setOnClickListener(this);

            if (viewType != 0){
                agreeView = itemView.findViewById(R.id.tv_agree);
                agreedView = itemView.findViewById(R.id.tv_agreed);
                agreeView.setOnClickListener(this);
                Logger.log("ShareDevicesReceiveAdap", "ViewHolder: tvAgree" );
            }
        }

        @Override
        public void onClick(View view) {
            // Current adapter position, which can differ from the bind-time position after inserts
            // or removals.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SelectableMessage selectableMessage = messages.get(position);
            Logger.log("ShareDevicesReceiveAdap","onClick:");

            switch (view.getId()){

                // Tapping the row body and tapping the choose icon both toggle selection.
                case R.id.rl_main:
                    toggleSelection(position);
                    break;

                case R.id.btn_delete:
                    Logger.log("ShareDevicesReceiveAdap","onClick: btn_delete");
                    // With no listener set, a delete tap does nothing and the row stays. With one,
                    // the row is removed first, and the listener then gets the message captured
                    // before removal and the position the row used to have.
                    if (listener != null) {
                        removeItem(position);
                        listener.onDelete(selectableMessage.message, position);
                    }
                    break;

                case R.id.iv_choose:
                    toggleSelection(position);
                    break;

                case R.id.tv_agree:
                    // Only reports the click; the row shows the agreed label once the caller
                    // passes a message with agree state 1 through setMessage.
                    Logger.log("ShareDevicesReceiveAdap","onClick: tv_agree");
                    if (listener != null) {
                        listener.onAgree(selectableMessage.message, position);
                    }
                    break;
            }

        }

    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_message_accept1, parent, false);
            return new MessageViewHolder(view, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_message_share1, parent, false);
            return new MessageViewHolder(view, viewType);
        }
    }

    /**
     * Replaces the wrapped message at a position, keeps its selection flag and rebinds that row.
     */
    public void setMessage(int position, XgShareMsg shareMsg){
        messages.get(position).message = shareMsg;
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        SelectableMessage selectableMessage = messages.get(position);

        holder.titleView.setText(selectableMessage.message.getContent());
        // Agree views exist only on type-1 holders. Agree state 1 shows the agreed label and any
        // other value shows the agree button; INVISIBLE keeps the hidden view's space in the
        // layout.
        if(viewType != 0){
            if(selectableMessage.message.getAgreeState() == 1){
                holder.agreeView.setVisibility(View.INVISIBLE);
                holder.agreedView.setVisibility(View.VISIBLE);
            }else {
                holder.agreedView.setVisibility(View.INVISIBLE);
                holder.agreeView.setVisibility(View.VISIBLE);
            }
        }

        date.setTime(selectableMessage.message.getAcceptTime());
        // A message accepted at 09:30 today shows "09:30" before the device name, while one from
        // any earlier day shows its MM-dd month and day.
        if (selectableMessage.message.getAcceptTime() < todayMillis) {

            holder.contentView.setText(dateFormat.format(date) + " "
                    + selectableMessage.message.getDeviceName());
        } else {
            holder.contentView.setText(timeFormat.format(date) + " "
                    + selectableMessage.message.getDeviceName());
        }

        // Only the last row hides its divider; the state is set on every bind, so a row that stops
        // being last gets its divider back when it is rebound.
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // The selection icon is set only in selection mode; outside it the swipe layout leaves
        // choose mode and the icon keeps whatever image it last had.
        if (selectionMode) {
            int icoId = selectableMessage.selected ?
                    R.mipmap.custom_time_selected_icon
                    : R.mipmap.custom_time_unselected_icon;
            holder.chooseView.setImageResource(icoId);
            holder.swipeLayout.enterEditMode();
        } else {
            holder.swipeLayout.exitEditMode();
        }

    }
}
