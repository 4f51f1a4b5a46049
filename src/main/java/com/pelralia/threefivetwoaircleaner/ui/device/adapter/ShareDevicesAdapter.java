/*
 * Lists the users a device is shared with, showing each one's portrait, nickname and how long ago
 * the share was made, plus a cancel button. The adapter owns its item list: setItems replaces the
 * contents and removeItem drops one row. A cancel tap reports the row's current position, username
 * and nickname to OnDeleteListener, and the listener can pass that position back to removeItem.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.TimeFormatUtils;
import com.pelralia.threefivetwoaircleaner.ui.device.data.ShareDevicesItem;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class ShareDevicesAdapter extends RecyclerView.Adapter<ShareDevicesAdapter.ViewHolder>{

    /**
     * Owned by the adapter; setItems copies elements into it rather than keeping the caller's
     * list.
     */
    private List<ShareDevicesItem> items;
    private Context context;
    private OnDeleteListener deleteListener;

    public interface OnDeleteListener {
        void onDelete(int position, String sharedUsername, String nickname);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * The context is kept for the Glide image loads in onBindViewHolder.
     */
    public ShareDevicesAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ShareDevicesItem> list) {
        // Passing null just empties the list; either way the whole list is redrawn.
        items.clear();
        if(list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_devices, parent, false);
        return new ViewHolder(view);
    }

    public void removeItem(int position) {
        // An out-of-range position leaves the list unchanged.
        if(position>=0 && position<items.size()) {
            items.remove(position);
        }
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The portrait request is built by appending the item's portrait name to a fixed base
        // path. It goes through RequestOptions.bitmapTransform(new CircleCrop()), and
        // ico_portrait_small is given to both placeholder and error before loading into
        // portraitView.
        ShareDevicesItem item = items.get(position);
        ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                .load(RunSetting.url("https://portrait-host.example/UploadedFile/" + item.getPortraitName()))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.ico_portrait_small))
                .error(R.drawable.ico_portrait_small))
                .into(holder.portraitView);
        holder.nicknameView.setText(item.getNickname());
        // The stored date is shown as relative text by TimeFormatUtils.formatRelativeTime.
        holder.tipView.setText(TimeFormatUtils.formatRelativeTime(item.getDate()));
        // Both branches set the visibility because holders are recycled. INVISIBLE hides the first
        // row's divider but keeps its space, so every row has the same height.
        if(position != 0) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.INVISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView portraitView;
        TextView nicknameView;
        TextView tipView;
        Button cancelButton;
        View dividerView;

        public ViewHolder(View itemView) {
            super(itemView);
            portraitView = itemView.findViewById(R.id.iv_portrait);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            tipView = itemView.findViewById(R.id.tv_tip);
            cancelButton = itemView.findViewById(R.id.btn_cancel);
            dividerView = itemView.findViewById(R.id.divider);
            // Only the cancel button is clickable; the rest of the row has no listener.
            cancelButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (deleteListener != null) {
                // Read at click time so the position still matches after earlier rows were
                // removed, and the listener can pass it straight to removeItem.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                ShareDevicesItem item = items.get(position);
                deleteListener.onDelete(position, item.getUsername(), item.getNickname());
            }
        }
    }
}
