/*
 * Shows a fixed menu of four service entries, each an icon and a title, and reports the index of
 * the tapped entry. The constructor builds the entries from two parallel resource arrays, so the
 * i-th title pairs with the i-th icon and each entry stores i as its position. onBindViewHolder
 * draws each entry and sets divider and spacer visibility by row index. A row tap looks up the
 * entry at the holder's adapter position and hands its stored position to the
 * ServiceItemClickListener.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    private List<ServiceItem> items = new ArrayList<>();

    private ServiceItemClickListener listener;

    public ServiceAdapter(Context context) {
        // titleArr and iconArr must keep the same length and order: the loop runs over titleArr's
        // length and indexes iconArr with the same i.
        int[] titleArr = new int[]{
                R.string.service_device_filter,//第1条
                R. string.me_store,//第2条
                R.string.service_common_question,//第3条
                R.string.service_feedback//第4条
        };
        int[] iconArr = new int[]{
                R.drawable.ico_device_filter,
                R.drawable.ico_me_store,
                R.drawable.ico_common_question,
                R.drawable.ico_feedback
        };
        for (int i = 0; i < titleArr.length; i++) {
            ServiceItem item = new ServiceItem();
            item.titleRes = titleArr[i];
            // Every entry is built with checked false, which keeps its notice dot hidden when
            // bound.
            item.checked = false;
            item.iconRes = iconArr[i];
            item.position = i;
            items.add(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(ServiceItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        ServiceItem item = items.get(position);
        holder.titleView.setText(item.titleRes);
        holder.iconView.setImageResource(item.iconRes);//图标
        holder.noticeView.setVisibility(item.checked ? View.VISIBLE : View.INVISIBLE);//设置提示小红点
        // Rows 0 and 2 show the divider and the others hide it with GONE so it takes no space.
        // Every branch sets visibility explicitly because holders are reused across rows.
        if (position == 2) {
            holder.dividerView.setVisibility(View.VISIBLE);
        }else if (position==0){
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        // With this check, row 2 ends up with both divider and spacer visible, row 0 with only the
        // divider, and rows 1 and 3 with neither.
        if (position == 2 || position == 4) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service_notice, parent, false);//创建条目
        return new ServiceViewHolder(view);
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iconView;
        TextView titleView;
        ImageView noticeView;
        View dividerView;
        View spaceView;

        ServiceViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target, so a tap anywhere on the icon, title or dot
            // reaches onClick.
            itemView.setOnClickListener(this);
            iconView = itemView.findViewById(R.id.iv_ico);
            titleView = itemView.findViewById(R.id.tv_name);
            noticeView = itemView.findViewById(R.id.iv_notice);
            dividerView = itemView.findViewById(R.id.divider);
            spaceView = itemView.findViewById(R.id.view_space);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                ServiceItem item = items.get(getAdapterPosition());
                // The listener receives the entry's stored position, which the constructor set to
                // its index in the resource arrays.
                listener.onItemClick(item.position);
            }
        }
    }

    /**
     * titleRes and iconRes hold resource ids, not text or images, and position is fixed when the
     * entry is built.
     */
    private class ServiceItem {

        @StringRes
        int titleRes;//标题
        boolean checked;
        @DrawableRes
        int iconRes;//图标
        int position;//第几项
    }

    /**
     * Implemented by the screen hosting the menu, which gets the index of the tapped entry in the
     * titleArr order.
     */
    public interface ServiceItemClickListener {

        void onItemClick(int position);
    }

}
