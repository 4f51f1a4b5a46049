/*
 * Adapter for one section of a vlayout DelegateAdapter list of devices. Its item count comes from
 * the devices list, and its arrangement inside the combined list comes from the LayoutHelper it
 * returns. Rows are inflated from item_add_device_list. A tap on a row is reported by position to
 * OnItemClickListener2.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;

import java.util.List;

public class AddDeviceListAdapter extends DelegateAdapter.Adapter<AddDeviceListAdapter.ViewHolder> {

    private Activity activity;
    private List<Device> devices;
    private LayoutHelper layoutHelper;
    private OnItemClickListener2 itemClickListener;


    @Override
    public int getItemCount() {
        // devices has to be set before the DelegateAdapter asks for the count.
        return devices.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The DelegateAdapter asks for this helper to decide how this section is laid out among
        // the others.
        return layoutHelper;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener){
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener2 {
        public void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Device device = devices.get(position);
        // Returning false leaves the long press unconsumed, so releasing the finger still delivers
        // a normal click.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // Reports the position the row had when it was bound, so later changes to the list need a
        // notify to rebind the rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_add_device_list, parent, false));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_main_indoort_name)
        TextView itemMainIndoortName;
        @BindView(R.id.pm25_indicator)
        TextView pm25Indicator;
        @BindView(R.id.item_main_equipment_name)
        TextView itemMainEquipmentName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three TextView fields through AddDeviceListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);

        }
    }
}
