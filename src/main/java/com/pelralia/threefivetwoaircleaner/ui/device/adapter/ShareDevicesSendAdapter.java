/*
 * Feeds one section of a vlayout DelegateAdapter list with device shares that other users have
 * accepted, handing the stored LayoutHelper to vlayout to lay the section out. Each row shows the
 * recipient's portrait and nickname, plus a tip that joins the share time to the device name
 * looked up in DeviceCollection by MAC. The cancel button reports the row's position and
 * identifiers to an OnDeleteListener set by the caller, and the adapter itself removes nothing.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.device.data.ShareDevicesItem;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShareDevicesSendAdapter extends DelegateAdapter.Adapter<ShareDevicesSendAdapter.ViewHolder> {

    private Activity activity;
    private LayoutHelper layoutHelper;

    private List<ShareDevicesItem> items;

    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    /**
     * Reused by every bind for formatting and set just before each format call.
     */
    private Date date;
    /**
     * Cutoff for the tip format: share times below it print with dateFormat and later ones with
     * timeFormat.
     */
    private long todayMillis;
    private OnDeleteListener deleteListener;

    public ShareDevicesSendAdapter(Activity activity, LayoutHelper layoutHelper, List<ShareDevicesItem> items) {
        this.activity = activity;
        this.layoutHelper = layoutHelper;
        this.items = items;
        date = new Date();
        // Midnight of the construction day, local time: shares from earlier days show their date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        todayMillis = calendar.getTimeInMillis();
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Logger.log("ShareDevicesSendAdapter", "onBindViewHolder: ");

        final ShareDevicesItem item =items.get(position);

        // The portrait image loads into the row asynchronously, with a URL built from the item's
        // portrait name.
        Glide.with(this.activity).load(RunSetting.url("https://portrait.example/UploadedFile/" + item.getPortraitName()))
                 .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                 .placeholder(R.drawable.ico_portrait_small).error(R.drawable.ico_portrait_small)
                 .into(holder.ivPortrait);

        holder.tvNickname.setText(item.getNickname() +"已经接受您的设备共享");
        // The listener captures the bind-time position and reads the item at that index when
        // clicked, so it reports whichever item sits there at click time.
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    ShareDevicesItem shareDevicesItem = items.get(position);
                    deleteListener.onDelete(position, shareDevicesItem.getMac(), shareDevicesItem.getUsername(), shareDevicesItem.getNickname());
                }
            }
        });

        date.setTime(item.getDate());

        DeviceCollection dc = DeviceCollection.getInstance();
        // The device name comes from the local DeviceCollection lookup by the item's MAC, not from
        // the item.
        Device device = dc.getDevice(item.getMac());

        if( item.getDate() < todayMillis ){
            holder.tvTip.setText(dateFormat.format(date)+" "+device.getDeviceName());
        }else {
            holder.tvTip.setText(timeFormat.format(date)+" "+device.getDeviceName());
        }

        // Only the first row hides its divider, unlike the receive list, which hides it on the
        // last row.
        if( position != 0 ){
            holder.divider.setVisibility(View.VISIBLE);
        }else {
            holder.divider.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored activity rather than the parent's context.
        return new ViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_share_devices, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_portrait)
        ImageView ivPortrait;
        @BindView(R.id.anchor)
        Space anchor;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_tip)
        TextView tvTip;
        @BindView(R.id.btn_cancel)
        Button btnCancel;
        @BindView(R.id.divider)
        View divider;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnDeleteListener {
        /**
         * Carries the row position plus the MAC, username and nickname of the share to cancel.
         */
        void onDelete(int position, long mac, String username, String nickname);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

}
