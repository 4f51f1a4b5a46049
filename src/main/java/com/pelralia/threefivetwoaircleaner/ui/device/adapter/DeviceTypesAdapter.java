/*
 * Lists the device types a user can pick, showing each type's name and a small icon. The items
 * list starts empty until setItems fills it. Clicks are registered once per holder, which resolves the item at click time
 * and passes it to OnItemClickListener2.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.device.data.AddDeviceItem;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypesAdapter extends RecyclerView.Adapter<DeviceTypesAdapter.ViewHolder>{

    /**
     * Starting with an empty list makes getItemCount return 0 instead of failing.
     */
    private List<AddDeviceItem> items = new ArrayList<>();
    private OnItemClickListener2 itemClickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<AddDeviceItem> list){
        // Passing null just empties the list; either way the whole list is redrawn.
        items.clear();
        if(list != null){
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener){
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener2{
        public void onItemClick(AddDeviceItem item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AddDeviceItem item = items.get(position);
        holder.nameView.setText(item.getName());
        // Chooses the icon from the type's numeric value; for example, value 3 selects
        // equipment_m25_small_icon. A value outside 1 to 5 sets no image, so a recycled row keeps
        // whatever icon it last showed.
        switch (item.getType().getValue()){
            case 1:
                holder.imageView.setImageResource(R.mipmap.equipment_x83_small_icon);
                break;
            case 2:
                holder.imageView.setImageResource(R.mipmap.equipment_x50_small_icon);
                break;
            case 3:
                holder.imageView.setImageResource(R.mipmap.equipment_m25_small_icon);
                break;
            case 4:
                holder.imageView.setImageResource(R.mipmap.equipment_g30_small_icon);
                break;
            case 5:
                holder.imageView.setImageResource(R.mipmap.equipment_fr360_small_icon);
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context; RecyclerView does the attaching, so attachToRoot is
        // false.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_device, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            imageView = itemView.findViewById(R.id.iv_device_image);
            // Registered once per holder, so the position is looked up when clicked rather than
            // fixed when bound.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getAdapterPosition gives the row's current place, so moves do not misreport it;
                // while a removal is pending it returns RecyclerView.NO_POSITION.
                AddDeviceItem item = items.get(getAdapterPosition());
                itemClickListener.onItemClick(item);
            }
        }
    }
}
