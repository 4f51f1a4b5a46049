/*
 * Keeps the app's in-memory list of devices as a process-wide singleton and keeps each device's
 * reachability current. Device connection events arrive through onCommonEventOccurred, which marks
 * a device as reachable locally over UDP or online over TCP, then sends it three state queries.
 * updateDeviceInfo merges details reported for one device and creates a new device when the
 * product type matches the type being added, and updateFromCloud reconciles the list with a device
 * list fetched from the server. Additions and removals are announced as NewDeviceAddedEvent and
 * DeviceRemovedEvent, and after a cloud update every device is probed again over UDP and TCP.
 */
package com.pelralia.threefivetwoaircleaner.store.db;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.core.event.listener.CommonEventListener;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.event.model.CommonEvent;
import com.pelralia.threefivetwoaircleaner.event.model.DeviceConnectionEvent;
import com.pelralia.threefivetwoaircleaner.event.model.DeviceRemovedEvent;
import com.pelralia.threefivetwoaircleaner.event.model.NewDeviceAddedEvent;
import com.pelralia.threefivetwoaircleaner.util.RxBus;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.UdpFindDeviceController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class DeviceCollection implements CommonEventListener {

    private static final String TAG = "DeviceCollection";

    /**
     * Created lazily by getInstance; finishInstance resets it to null so the next getInstance
     * builds a new collection.
     */
    private static DeviceCollection instance;

    /**
     * Holds distinct, non-empty strings only, as enforced by addMacList.
     */
    private final List<String> macAddList = new CopyOnWriteArrayList<>();

    /**
     * Copy-on-write lists let other threads iterate while devices are added or removed; each
     * iteration sees a snapshot.
     */
    private final List<Device> mList = new CopyOnWriteArrayList<>();

    /**
     * Registering here means the first getInstance call starts delivering device connection events
     * to this object.
     */
    private DeviceCollection() {
        CommonEventManager.getInstance().addListener(this);
    }

    private Observable<Integer> countdown(final int time) {
        int i = time;
        // Clamping to 0 keeps the take count finalI + 1 at 1 or more; a time of 2 maps tick values
        // 0, 1, 2 to 2, 1, 0 and takes three.
        if (i < 0) i = 0;
        final int finalI = i;
        return Observable.interval(0, 3, TimeUnit.SECONDS)  //每3s调用一次
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> finalI - aLong.intValue())
                .take(finalI + 1);
    }

    private void findLocalConnect() {
        synchronized (mList) {
            Device[] array = getInstance().getDevicesArray();
            for (int i = 0; i < array.length; i++) {
                // A device is probed when it is not marked local or when no IP is known yet (ip
                // 0).
                if (!array[i].isLocalConnect() || array[i].getIp() == 0) {
                    long macAddress = array[i].getMacAddress();
                    // The third argument grows with the device's index, so the device at index 2
                    // gets 100.
                    UdpFindDeviceController.getInstance().startFindDevice(macAddress, 0, i * 50, 5, 3);
                }
            }
        }
    }

    private void findServerConnect() {
        synchronized (mList) {
            Device[] array = getInstance().getDevicesArray();
            for (int i = 0; i < array.length; i++) {
                // Every device gets an online query over TCP, whatever its current online flag.
                SenderController.sendTcpData(CleanerWifiCommandBuilder.buildQueryDeviceOnlineCommand(array[i]));
            }
        }
    }

    private synchronized byte[] getBuilderData(Device device) {
        byte[] result = null;
        // Company codes 0xF1 and 0xF5 get state queries, all others get control commands
        if (device.getCompanyCode() == (byte) 0xF1 || device.getCompanyCode() == (byte) 0xF5) {
            // For company codes 0xF1 and 0xF5, a device type other than 1 or 2 leaves the result
            // null.
            switch (device.getDeviceType()) {
                case 2:
                    result = DeviceCommandBuilder.buildReadDeviceStateCommand(device);
                    break;
                case 1://发送读取盒子状态的命令
                    result = DeviceCommandBuilder.queryBoxMessages(device);
                    break;
                default:
                    break;
            }

        } else {
            switch (device.getDeviceType()) {
                case 1:
                    result = DeviceCommandBuilder.controlBoxCommand(device);
                    break;
                default:
                    result = DeviceCommandBuilder.controlDeviceCommand(device, (byte) 0x11, (byte) 0x11);
                    break;
            }
        }
        return result;
    }


    /**
     * Synchronized so two threads calling this first cannot each build an instance and register
     * two listeners.
     */
    public static synchronized DeviceCollection getInstance() {
        if (instance == null) {
            instance = new DeviceCollection();
        }

        return instance;
    }

    /**
     * Linear scan comparing MAC addresses; returns null when no device has that MAC.
     */
    private Device getOwnerDevice(long macAddress) {
        Device device = null;
        for (Device d : mList) {
            if (d.getMacAddress() == macAddress) {
                device = d;
                break;
            }
        }
        return device;
    }

    private void sendTcpSearchState(final Device device) {
        // Subscribing to countdown(2) sends three queries, each built again by getBuilderData when
        // it is sent.
        countdown(2).subscribe(integer -> SenderController.sendTcpData(device, getBuilderData(device)));
    }

    private void sendUdpSearchState(final Device device) {
        countdown(2).subscribe(integer -> SenderController.sendUdpData(device, getBuilderData(device)));

    }

    public boolean addMacList(String macAddres) {

        // Returns false for a null or empty string or a MAC already in the list; true only when it
        // was added.
        if (!TextUtils.isEmpty(macAddres) && !macAddList.contains(macAddres)) {
            return macAddList.add(macAddres);
        }
        return false;
    }


    public void addNewDevice(NewDeviceAddedEvent.AddType from, Device device) {
        // contains uses Device's equality, so an equal device already in the list is not added
        // twice, but the added event is posted either way.
        if (!mList.contains(device)) {
            mList.add(device);
        }
        //发出 Device 被添加的消息
        CommonEventManager.getInstance().dispatchEvent(new NewDeviceAddedEvent(from, device));
    }

    /**
     * Returns true and shows a long toast when any device has not been synchronized; returns false
     * when all are synchronized, the list is empty or an exception occurs.
     */
    public boolean checkDevicesSynchronized() {
        boolean isNotSync = false;
        try {
            List<Device> list = DeviceCollection.getInstance().getDeviceLists();
            for (Device device : list) {
                if (!device.getSynchroned()) {
                    isNotSync = true;
                    break;
                }
            }
            if (isNotSync) {
                Toast.makeText(Air352App.getInstance().getApplicationContext(), "设备还没有同步成功噢，请检查下网络或重新添加吧。", Toast.LENGTH_LONG).show();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void finishInstance() {
        instance = null;
    }

    /**
     * Returns the live list, not a copy, so callers' changes affect this collection.
     */
    public List<String> getAddMacLists() {
        return macAddList;
    }

    public Device getDevice(long macAddres) {
        return getOwnerDevice(macAddres);
    }


    public List<Device> getDeviceLists() {
        return mList;
    }

    /**
     * Returns a new array, so callers can loop by index without being affected by later additions
     * or removals.
     */
    public Device[] getDevicesArray() {
        return mList.size() > 0 ? mList.toArray(new Device[0]) : new Device[0];
    }


    /**
     * Empties the in-memory list and deletes every row of the device table; a database failure is
     * printed but does not restore the cleared list.
     */
    public void loadFromSql() {
        synchronized (mList) {
            mList.clear();
            try {
                GreenDaoManager.getInstance().getDeviceDao().deleteAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        if (this != instance) return;
        if (event instanceof DeviceConnectionEvent) {
            DeviceConnectionEvent connectEvent = (DeviceConnectionEvent) event;
            Device device = getDevice(connectEvent.getMacAddress());
            // Events for a MAC that is not in the list are ignored.
            if (device != null) {
                switch (connectEvent.getConnectionCode()) {
                    case UDP_ACCESSIBLE:
                        device.setLocalConnect(true);
                        sendUdpSearchState(device);
                        break;
                    case UDP_INACCESSIBLE:
                        device.setLocalConnect(false);
                        break;
                    case TCP_ACCESSIBLE:
                        device.setOnline(true);
                        sendTcpSearchState(device);
                        break;
                    case TCP_INACCESSIBLE:
                        device.setOnline(false);
                        break;
                }
            }
        }
    }


    /**
     * A null argument does nothing and posts no event; otherwise the removal event is posted even
     * if the device was not in the list.
     */
    public void removeDevice(Device device) {
        if (device == null) return;
        mList.remove(device);
        //发出 Device 被删除的消息
        CommonEventManager.getInstance().dispatchEvent(new DeviceRemovedEvent(device));
    }

    public void updateDevice(Device device) {
        try {
            // When no device has that MAC, the lookup returns null and the resulting exception is
            // caught and printed, so the update is skipped.
            getOwnerDevice(device.getMacAddress()).updateFromServerDevice(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Merges details reported for one device; for example, a new authcode for an existing device
     * whose product type matches the type being added replaces that device with a fresh one and
     * announces it as found.
     */
    public void updateDeviceInfo(boolean isLocal, long macAddress, int ip, boolean lockStatus, byte companyCode, byte productType, int authcode) {
        boolean isNew = false;
        Device oldDevice = getDevice(macAddress);
        if (oldDevice != null) {
            // The old entry is removed (posting DeviceRemovedEvent) only when the authcode changed
            // and the product type matches the type being added; otherwise it is kept.
            if (authcode != oldDevice.getAuthCode() && productType == SpStore.get().getAddDeviceType()) {
                DeviceCollection.getInstance().removeDevice(oldDevice);
                oldDevice = null;
            }
            // Only remote reports made while the add-device type is 0 broadcast to the device
            // screen.
            if (!isLocal && SpStore.get().getAddDeviceType() == 0) {
                Intent intent = new Intent("com.pelralia.air352.main.devices");
                intent.putExtra("macAddress", macAddress);
                // isNew is true when the old entry was just removed or its authcode differs from
                // the reported one.
                intent.putExtra("isNew", oldDevice == null || authcode != oldDevice.getAuthCode());
                LocalBroadcastManager.getInstance(Air352App.getContext()).sendBroadcast(intent);
            }
        }

        Device device = oldDevice;
        // Only the product type being added creates a device; reports of other types for unknown
        // MACs are dropped at the next check.
        if (device == null && productType == SpStore.get().getAddDeviceType()) {
            device = new Device();
            device.setMacAddress(macAddress);
            device.setCompanyCode(companyCode);
            device.setDeviceType(productType);
            device.setSynchroned(false);
            device.setAuthCode(authcode);
            device.setToken(SpStore.getInstance().getPhone());
            isNew = true;
        }
        if (device == null) {
            return;
        }

        // Keeps a retained device's authcode in step with the latest report for the type being
        // added.
        if (productType == SpStore.get().getAddDeviceType() && authcode != device.getAuthCode()) {
            device.setAuthCode(authcode);
        }

        device.setLockStatus(lockStatus ? 1 : 0);
        if (isLocal) {
            device.setLocalConnect(true);
            // An IP of 0 never overwrites a known address.
            if (ip != 0) {
                device.setIp(ip);
            }
        }

        // A new device is only announced through the event here; this method does not add it to
        // mList.
        if (isNew) {
            NewDeviceAddedEvent.AddType how = NewDeviceAddedEvent.AddType.REMOTE_FOUND;
            if (isLocal) {
                how = NewDeviceAddedEvent.AddType.LOCAL_FOUND;
            }
            RxBus.getInstance().post(new NewDeviceAddedEvent(how, device));
        }
    }


    /**
     * 用户从云端获取设备列表时，把这些做了标记的设备添加进来；有的设备就做更新并去掉标记
     * 如果原有的设备本地操作过，并且在没有成功传到云端前，云端所有有该设备，也不要更新。
     */
    public synchronized void updateFromCloud(List<Device> deviceList) {
        // Works on a snapshot of mList and uses Device's equality to match entries; for example,
        // with cache A (synced), B (unsynced), C and cloud C, D: A is removed, B kept, C updated
        // and D added as synced.
        if (deviceList == null) return;
        Device[] array = getDevicesArray();
        for (Device d : array) {
            int index = deviceList.indexOf(d);
            if (index < 0) {//云端列表中没有
                if (d.getSynchroned()) {//这个设备已经同步到云端了，需要删除；否则就需要保留，待成功上传到云端了，再删除。
                    removeDevice(d);
                }
            } else {//缓存列表中也有，更新数据
                Device remote = deviceList.get(index);
                // An unsynchronized local device whose authcode differs from the cloud copy keeps
                // its local data.
                if (d.getSynchroned() || d.getAuthCode() == remote.getAuthCode()) {//设备已同步 或者 授权码一致
                    updateDevice(remote);
                }
                // Removing the match from the caller's list, which this method modifies, leaves
                // only devices not yet cached for the loop below.
                deviceList.remove(index);
            }
        }

        //云端的中剩余的都是缓存中没有的
        for (Device device : deviceList) {
            //加入缓存列表；加入一个去掉一个的同步标记，更新的时候就不需要再更新同步标记了
            device.setSynchroned(true);
            // New devices from the cloud take the stored phone number as their token, the same as
            // devices created in updateDeviceInfo.
            device.setToken(SpStore.get().getPhone());
            addNewDevice(NewDeviceAddedEvent.AddType.UPDATE_FROM_CLOUD, device);
        }
        // Probes every device after the merge: UDP for those not locally reachable and TCP online
        // queries for all.
        findLocalConnect();
        findServerConnect();
    }

}
