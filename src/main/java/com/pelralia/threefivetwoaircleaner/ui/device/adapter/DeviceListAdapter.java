/*
 * Backs an expandable device list in which each group is a DeviceListItem whose type picks the
 * title, and each child row shows one Device's image, name, share marks and a status line.
 * getChildView binds a row and registers a DevicePropertyCallback on its device. Later property
 * changes are posted to the main thread and rerun bindName and updateParams against the same
 * holder. The holder remembers the device and callback it last registered, so a recycled row drops
 * the old registration before it binds a new device. setItems replaces the whole list, and
 * removeChild deletes one device and drops its group once the group is empty.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.model.CleanerDeviceType;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.ui.device.data.DeviceListItem;
import com.pelralia.threefivetwoaircleaner.widget.listview.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseExpandableListAdapter {

    /**
     * Indexed by the device's acMode in updateParams. Only entries 1, 2, 3 and 5 are ever read,
     * because modes 0 and 4 take the wind-speed branch and values outside 1 to 5 show
     * mode_invalid.
     */
    private static int[] modeNames = new int[] {
            R.string.mode_manual,
            R.string.mode_auto,
            R.string.mode_sleep,
            R.string.mode_speed,
            R.string.mode_manual,
            R.string.mode_clean
    };

    /**
     * Maps a wind level from 0 to 6 to the number shown before unit_speed. cleanerSpeeds0, 1 and 2
     * serve device type 2 for filter types 0, 1 and 2; for example, level 3 with filter type 1
     * shows 220.
     */
    private static int[] cleanerSpeeds0 = new int[] {
            0, 140, 240, 360, 500, 610, 760
    };

    private static int[] cleanerSpeeds1 = new int[] {
            0, 60, 140, 220, 330, 390, 500
    };

    private static int[] cleanerSpeeds2 = new int[] {
            0, 130, 220, 330, 430, 500, 640
    };

    /**
     * x50Speeds0 and x50Speeds1 serve device type 3 for filter types 0 and 1; for example, level 2
     * with filter type 0 shows 220.
     */
    private static int[] x50Speeds0 = new int[] {
            0, 150, 220, 300, 400, 510, 600
    };

    public static int[] x50Speeds1 = new int[] {
            0, 120, 170, 240, 330, 430, 540
    };

    /**
     * Groups in display order. setItems replaces it wholesale, and both getChildView and the row
     * click listener index into it by position.
     */
    private List<DeviceListItem> items = new ArrayList<>();
    /**
     * Receives row actions; onDeleteClick also carries the positions, so the caller can pass them
     * back to removeChild.
     */
    public interface OnItemClickListener2 {
        void onItemClick(Device device);
        void onDeleteClick(int groupPos, int childPos, Device device);
        void onShareClick(Device device);
    }

    private OnItemClickListener2 itemClickListener;

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).getDevices().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getDevices().get(childPosition);
    }

    /**
     * Ids are built from positions only, so they change when rows move; hasStableIds reporting
     * false matches that.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return getCombinedGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DeviceListItem item = items.get(groupPosition);
        GroupViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        switch (item.getType()) {
            case DeviceListItem.TYPE_DETECTOR:
                holder.titleText.setText(R.string.detector);
                break;
            case DeviceListItem.TYPE_CLEANER:
            case DeviceListItem.TYPE_X50_CLEANER:
                holder.titleText.setText(R.string.cleaner);
                break;
            case DeviceListItem.TYPE_WIND_TURBINE:
                holder.titleText.setText(R.string.wind_turbine);
                break;
        }

        holder.arrowImage.setImageResource(isExpanded ? R.drawable.ico_expandlist_arrow_up : R.drawable.ico_expandlist_arrow_down);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final ChildViewHolder holder;
        final Device device = items.get(groupPosition).getDevices().get(childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Unregisters the callback this recycled view added for its previous device, so that
        // device's changes stop redrawing a row that now shows another one.
        if (device != null && holder.getDevice() != null) {
            holder.getDevice().removeOnPropertyChangedCallback(holder.getPropertyCallback());
        }
        switch (device.getDeviceType()) {
            case 1:
                holder.deviceImage.setImageResource(R.drawable.img_device_detector);
                break;
            case 2:
                holder.deviceImage.setImageResource(R.drawable.img_device_cleaner);
                break;
            case 3:
                holder.deviceImage.setImageResource(R.drawable.img_device_x50);
                break;
            case 4:
                holder.deviceImage.setImageResource(R.drawable.img_device_g30);
                break;
        }
        // These are the same routines PropertyUpdateTask reruns, so the first bind and later
        // updates render the row the same way.
        bindName(context, device, holder);

        updateParams(parent, device, holder);

        // Share tag
        holder.shareIcon.setVisibility(device.isShared() ? View.VISIBLE : View.GONE);

        // On click the listener reads the device again at the captured positions instead of using
        // the bound one. It does nothing while no listener is set.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener == null) {
                    return;
                }
                Device device = items.get(groupPosition).getDevices().get(childPosition);
                switch (view.getId()) {
                    case R.id.rl_main:
                        itemClickListener.onItemClick(device);
                        break;
                    case R.id.btn_delete:
                        itemClickListener.onDeleteClick(groupPosition, childPosition, device);
                        break;
                    case R.id.btn_share:
                        itemClickListener.onShareClick(device);
                        break;
                }
            }
        };

        holder.mainLayout.setOnClickListener(clickListener);
        holder.deleteButton.setOnClickListener(clickListener);
        // The share button depends on isShare, separately from the isShared icon set above;
        // without the button no share click can reach the listener.
        if (device.isShare()) {
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.shareButton.setOnClickListener(clickListener);
        } else {
            holder.shareButton.setVisibility(View.GONE);
        }
        // Until the network state is synchronized the row stays clickable; after that it is
        // enabled only when the device is online or locally connected.
        if (device.getNetStateSynchronized()) {
            holder.mainLayout.setEnabled(device.isOnline() || device.isLocalConnect());
        } else {
            holder.mainLayout.setEnabled(true);
        }

        // Registered after all views are bound, and stored in the holder so the next bind of this
        // view can remove it.
        DevicePropertyCallback propertyCallback = new DevicePropertyCallback(this, context, device, holder, parent);
        device.addOnPropertyChangedCallback(propertyCallback);
        holder.setDevice(device);
        holder.setPropertyCallback(propertyCallback);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Type 1 shows the linkage icon by isLink alone. Types 2 and 3 hide the icon until the device
     * state is synchronized, then ask CleanerDeviceType.showLink. Type 4 reuses the
     * same view for the clean-mode image, shown only when acMode is 5, and returns before the
     * offline check.
     */
    private void updateLinkage(ViewGroup parent, Device device, ChildViewHolder holder) {
        Drawable drawable = parent.getResources().getDrawable(R.drawable.ico_linkage_main);
        switch (device.getDeviceType()) {
            case 1:
                holder.linkageIcon.setImageDrawable(drawable);
                holder.linkageIcon.setVisibility(device.isLink() ? View.VISIBLE : View.GONE);
                break;
            case 2:
            case 3:
                if (!device.getDeviceStateSynchronized()) {
                    holder.linkageIcon.setVisibility(View.GONE);
                    return;
                }
                holder.linkageIcon.setImageDrawable(drawable);
                holder.linkageIcon.setVisibility(CleanerDeviceType.showLink(device, device.isLink()) ? View.VISIBLE : View.GONE);
                break;
            case 4: {
                Drawable clean = parent.getResources().getDrawable(R.drawable.ico_cleanmode_main);
                holder.linkageIcon.setImageDrawable(clean);
                holder.linkageIcon.setVisibility(device.getAcMode() == 5 ? View.VISIBLE : View.GONE);
                return;
            }
        }
        // For every type except 4, an offline device that is not locally connected hides the icon
        // whatever was decided above.
        if (!device.isOnline() && !device.isLocalConnect()) {
            holder.linkageIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Clears and refills the adapter's own list, so later changes to the caller's list object
     * don't reach it; null leaves the list empty.
     */
    public synchronized void setItems(List<DeviceListItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the device from the DeviceListItem's own device list, then removes the group once it
     * is empty so no bare header remains. For example, removing the only child of group 2 shifts
     * every later group down by one.
     */
    public void removeChild(int groupPosition, int childPosition) {
        List<Device> childList = items.get(groupPosition).getDevices();
        childList.remove(childPosition);
        if (childList.size() == 0) {
            items.remove(groupPosition);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds a child row's views together with the device and callback registered by the row's last
     * bind.
     */
    class ChildViewHolder {
        View mainLayout;
        ImageView deviceImage;
        ImageView shareIcon;
        ImageView linkageIcon;
        TextView nameText;
        TextView fromText;
        TextView parameterText;// device parameters, mode only for G30
        TextView parameterG30Text;// G30 PM2.5 and CO2
        Button shareButton;
        Button deleteButton;

        public Observable.OnPropertyChangedCallback propertyCallback;
        public Device device;


        ChildViewHolder(View view) {
            // The row root must be a SwipeItemLayout; otherwise this cast throws
            // ClassCastException.
            SwipeItemLayout swipeItemLayout = (SwipeItemLayout) view;
            mainLayout = view.findViewById(R.id.rl_main);
            deviceImage = (ImageView) view.findViewById(R.id.iv_device_image);
            shareIcon = (ImageView) view.findViewById(R.id.iv_share);
            linkageIcon = (ImageView) view.findViewById(R.id.iv_linkage);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            fromText = (TextView) view.findViewById(R.id.tv_from);
            parameterText = (TextView) view.findViewById(R.id.tv_parameter);
            parameterG30Text = (TextView) view.findViewById(R.id.tv_parameter_g30);
            shareButton = (Button) view.findViewById(R.id.btn_share);
            deleteButton = (Button) view.findViewById(R.id.btn_delete);
        }

        public Observable.OnPropertyChangedCallback getPropertyCallback() {
            return propertyCallback;
        }

        public Device getDevice() {
            return device;
        }

        public void setPropertyCallback(Observable.OnPropertyChangedCallback propertyCallback) {
            this.propertyCallback = propertyCallback;
        }

        public void setDevice(Device device) {
            this.device = device;
        }
    }

    private class GroupViewHolder {
        TextView titleText;
        ImageView arrowImage;

        GroupViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.tv_name);
            arrowImage = (ImageView) view.findViewById(R.id.iv_arrow);
        }

    }

    /**
     * Hides the G30 line and refreshes the linkage icon first, then fills the status text,
     * stopping at the first unmet condition. It writes no text until the network state is
     * synchronized, shows the offline text when the device is neither online nor local, and waits
     * for device-state sync. Detectors (type 1) show only PM2.5.
     */
    void updateParams(ViewGroup parent, Device device, ChildViewHolder holder) {

        holder.parameterG30Text.setVisibility(View.GONE);

        updateLinkage(parent, device, holder);

        Log.i("setNormalParams", device.toString());
        if (!device.getNetStateSynchronized()) {
            return;
        }

        //check connect state
        if (!(device.isOnline() || device.isLocalConnect())) {
            setParameterText(holder, "离线");
            return;
        }

        //check read success
        if (!device.getDeviceStateSynchronized()) {
            return;
        }

        if (1 == device.getDeviceType()) {
            setParameterText(holder, "PM2.5  " + device.getPm());
            return;
        }

        int acSwitchState = device.getAcSwitchState();

        //check need show off
        if (0 == acSwitchState) {
            Log.d("DeviceListAdapter", "setNormalParams() called with: device = [" + device.toString());
            String parameter = "待机";
            if (3 == device.getDeviceType() && device.isDetectorModeOpen()) {
                parameter = parameter + " |  PM2.5  " + device.getPm();
            }
            setParameterText(holder, parameter);
            return;
        }

        String acMode;
        if (device.getAcMode() == 0 || device.getAcMode() == 4) {// these modes show the wind speed instead of a mode name
            // For type 2 the filter type picks the table. A level outside 0 to 6 falls back to
            // entry 0, which is 0, and an unknown filter type also gives 0.
            int wind = device.getAcWindSpeed();

            switch (device.getDeviceType()) {
                case 2:
                    if (wind >= 0 && wind < cleanerSpeeds0.length) {
                        switch (device.getFilterType()) {
                            case 0:
                                wind = cleanerSpeeds0[wind];
                                break;
                            case 1:
                                wind = cleanerSpeeds1[wind];
                                break;
                            case 2:
                                wind = cleanerSpeeds2[wind];
                                break;
                            default:
                                wind = 0;
                        }

                    } else {
                        switch (device.getFilterType()) {
                            case 0:
                                wind = cleanerSpeeds0[0];
                                break;
                            case 1:
                                wind = cleanerSpeeds1[0];
                                break;
                            case 2:
                                wind = cleanerSpeeds2[0];
                                break;
                            default:
                                wind = 0;
                        }
                    }
                    break;
                // For type 3, an out-of-range level uses x50Speeds0[0]; filter types other than 0
                // or 1 give 0.
                case 3:
                    if (wind >= 0 && wind < x50Speeds0.length) {
                        switch (device.getFilterType()) {
                            case 0:
                                wind = x50Speeds0[wind];
                                break;
                            case 1:
                                wind = x50Speeds1[wind];
                                break;
                            default:
                                wind = 0;
                        }

                    } else {
                        wind = x50Speeds0[0];
                    }
                    break;
                case 4:
                    // raw wind speed is shown as is
                    break;
                default:
                    wind = 0;
                    break;
            }

            // For example, type 2 with filter type 0 at level 4 gives 500 followed by the
            // unit_speed text.
            acMode = wind + parent.getContext().getString(R.string.unit_speed);

        } else {
            int mode = device.getAcMode();
            // Negative modes and modes of 6 or above show mode_invalid.
            if (mode > 0 && mode < modeNames.length) {
                acMode = parent.getContext().getString(modeNames[mode]);
            } else {
                acMode = parent.getContext().getString(R.string.mode_invalid);
            }
        }

        // G30 rows put the mode on the main line and PM2.5 with CO₂ on their separate line; other
        // types join the mode and PM2.5 on one line.
        if (4 == device.getDeviceType()) {
            setParameterText(holder,  acMode);
            setG30ParameterText(holder, "PM2.5  " + device.getPm() + "  |  CO₂  " + device.getCo2());
        } else {
            setParameterText(holder, acMode + "  |  PM2.5  " + device.getPm());
        }
    }

    private void setParameterText(ChildViewHolder holder, String text) {
        holder.parameterText.setText(text);
    }

    /**
     * Makes the line visible; because updateParams hides it first on every call, only type 4 rows
     * keep it shown.
     */
    private void setG30ParameterText(ChildViewHolder holder, String text) {
        holder.parameterG30Text.setText(text);
        holder.parameterG30Text.setVisibility(View.VISIBLE);
    }

    /**
     * An empty name falls back to the model string for the device type. Names longer than 9
     * characters are cut to 9 plus an ellipsis, so a 12-character name shows its first 9. The
     * share-source line appears only when the source is non-empty.
     */
    void bindName(Context context, Device device, ChildViewHolder holder) {
        String deviceName = device.getDeviceName();
        String shareSource = device.getShareSource();
        if(StringUtils.isEmpty(deviceName)){
            switch (device.getDeviceType()){
                case 1: deviceName = context.getString(R.string.M25); break;
                case 2: deviceName = context.getString(R.string.X83); break;
                case 3: deviceName = context.getString(R.string.X50); break;
                case 4: deviceName = context.getString(R.string.G30); break;
                default: break;
            }
        }
        if (deviceName.length() > 9) {
            deviceName = deviceName.substring(0, 9) + "…";
        }
        holder.nameText.setText(deviceName);
        if(!StringUtils.isEmpty(shareSource)){
            holder.fromText.setVisibility(View.VISIBLE);
            holder.fromText.setText(" 来自" + shareSource);
        }else{
            holder.fromText.setVisibility(View.GONE);
        }
    }
}
