/*
 * Lists linkage devices in a vlayout delegate, each row showing a name, a linkage switch, a device
 * icon and three settings: the PM2.5 threshold, the upper speed and the lower speed. At most one
 * row is expanded at a time. selectedMacAddress holds the MAC of the open row; tapping a row's set
 * area toggles it and redraws every row, and binding a row whose link is off clears it. Taps on
 * the three settings and switch changes go to an optional OnDeviceActionListener, and the adapter
 * itself never changes the device list.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.LinkageDevice;

import java.util.List;

public class QuickQuietDevicesAdapter extends DelegateAdapter.Adapter<QuickQuietDevicesAdapter.ViewHolder> {
    private Activity activity;
    private List<LinkageDevice> devices;
    private LayoutHelper layoutHelper;
    /**
     * MAC of the expanded row; an empty string means no row is expanded.
     */
    private String selectedMacAddress;

    public QuickQuietDevicesAdapter(Activity activity, List<LinkageDevice> devices, LayoutHelper layoutHelper) {
        this.activity = activity;
        this.devices = devices;
        this.layoutHelper = layoutHelper;
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    public static interface OnDeviceActionListener {
        //pm25点击回调
        void onPm25Click(LinkageDevice device);

        //升档
        void onUpGradeClick(LinkageDevice device);

        //降档
        void onDeGradeClick(LinkageDevice device);

        /**
         * Reports the adapter position rather than the device, so the receiver must look the
         * device up in the same list it passed in.
         */
        void onLinkageChanged(int position, boolean isCheck);
    }

    private OnDeviceActionListener listener;

    /**
     * Only one listener is kept: a later call replaces it, and null turns all callbacks off.
     */
    public void setOnItemClickListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_g30_linkage_devices, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LinkageDevice device = devices.get(position);

        String name = device.getDeviceName();
        // A null or empty name falls back to the R.string.X83 text.
        holder.tvName.setText(TextUtils.isEmpty(name) ? activity.getString(R.string.X83) : name);
        holder.shLinkage.setOnCheckedChangeListener(null);
        holder.shLinkage.setChecked(device.isLink());
        if (device.isLink()) { //switch打开，显示设置按钮
            holder.rlSet.setVisibility(View.VISIBLE);
        } else { //switch关闭，隐藏其他
            // An unlinked device cannot stay expanded, so its selection is dropped during binding,
            // and the check below then takes the collapsed branch.
            if (TextUtils.equals(selectedMacAddress, device.getMacAddress())) {
                selectedMacAddress = "";
            }
            holder.rlSet.setVisibility(View.GONE);
            holder.llMore.setVisibility(View.GONE);
        }
        // pm25
        holder.tvPm25Content.setText(
                (int) device.getUpperThreshold() + " " + activity.getString(R.string.unit_pm));
        //升档
        holder.tvUpGradePreContent.setText(device.getUpperSpeed() + " 档");
        //降档
        holder.tvDeGradePreContent.setText(device.getLowerSpeed() + " 档");

        // Expansion depends only on the MAC match, and the arrow icon is set to agree with it on
        // every bind, because recycled holders keep their last state.
        if (TextUtils.equals(selectedMacAddress, device.getMacAddress())) {
            holder.llMore.setVisibility(View.VISIBLE);
            holder.ivArrowRight.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.quick_clear_up_arrow));
        } else {
            holder.ivArrowRight.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.quick_clear_dwon_arrow));
            holder.llMore.setVisibility(View.GONE);
        }

        try {
            // The type is a string; a null or non-numeric value makes parseInt throw
            // NumberFormatException, which is caught and logged, and the image view keeps whatever
            // image the recycled holder last showed.
            switch (Integer.parseInt(device.getDeviceType())) {
                case 1:
                    holder.ivDeviceImage.setImageResource(R.mipmap.equipment_m25_small_icon);
                    break;
                case 4:
                    holder.ivDeviceImage.setImageResource(R.mipmap.equipment_g30_small_icon);
                    break;
                case 2:
                    holder.ivDeviceImage.setImageResource(R.mipmap.equipment_x83_small_icon);
                    break;
                case 3:
                    holder.ivDeviceImage.setImageResource(R.mipmap.equipment_x50_small_icon);
                    break;
                // Any other numeric type reuses the icon of type 2.
                default:
                    holder.ivDeviceImage.setImageResource(R.mipmap.equipment_x83_small_icon);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        //listener
        holder.rlSet.setOnClickListener(view -> {

            // Tapping the open row closes it, while tapping another row selects it and closes the
            // previous one; the full refresh rebinds every row so the old row's panel also
            // collapses.
            if (TextUtils.equals(selectedMacAddress, device.getMacAddress())) {
                selectedMacAddress = "";
            } else {
                selectedMacAddress = device.getMacAddress();
            }
            notifyDataSetChanged();
        });

        holder.rlMp25.setOnClickListener(view -> {
            // The listener is read at click time, so one set after binding still receives the
            // event, and it is handed the device captured when the row was bound.
            if (listener != null) {
                listener.onPm25Click(device);
            }
        });
        holder.rlUpGrade.setOnClickListener(view -> {
            if (listener != null) {
                listener.onUpGradeClick(device);
            }
        });
        holder.rlDeGrade.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDeGradeClick(device);
            }
        });
        holder.shLinkage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    // The position passed on is the one captured when this row was last bound.
                    listener.onLinkageChanged(position, isChecked);
                }
            }
        });

    }

    /**
     * The fields are not private, so the binding class in the same package can assign them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_device_image)
        ImageView ivDeviceImage;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.sh_linkage)
        Switch shLinkage;
        @BindView(R.id.iv_arrow_right)
        ImageView ivArrowRight;
        @BindView(R.id.rl_set)
        LinearLayout rlSet;
        @BindView(R.id.tv_pm25_pre)
        TextView tvPm25Pre;
        @BindView(R.id.tv_pm25_content)
        TextView tvPm25Content;
        @BindView(R.id.rl_mp25)
        FrameLayout rlMp25;
        @BindView(R.id.tv_up_grade_pre)
        TextView tvUpGradePre;
        @BindView(R.id.tv_up_grade_pre_content)
        TextView tvUpGradePreContent;
        @BindView(R.id.rl_up_grade)
        FrameLayout rlUpGrade;
        @BindView(R.id.tv_de_grade_pre)
        TextView tvDeGradePre;
        @BindView(R.id.tv_de_grade_pre_content)
        TextView tvDeGradePreContent;
        @BindView(R.id.rl_de_grade)
        FrameLayout rlDeGrade;
        @BindView(R.id.ll_more)
        LinearLayout llMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
