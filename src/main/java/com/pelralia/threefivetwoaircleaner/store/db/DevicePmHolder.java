/*
 * Caches sensor readings per device MAC, mirrored in the PM table for the phone held in SpStore.
 * getMacsPm rebuilds the cache from the table and from DeviceCollection. upDatePm builds a Pm, and
 * insertPm appends it, stores it through PmDao and posts it on RxBus. Each device list stays
 * oldest first and holds at most pmCount readings.
 */
package com.pelralia.threefivetwoaircleaner.store.db;

import com.pelralia.threefivetwoaircleaner.codec.ObjectUtils;
import com.pelralia.threefivetwoaircleaner.util.RxBus;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.DevicePm;
import com.pelralia.threefivetwoaircleaner.model.Pm;
import com.pelralia.threefivetwoaircleaner.store.SpStore;

import java.util.ArrayList;
import java.util.List;

public class DevicePmHolder {

    /**
     * Volatile so the double-checked locking in getsInstance never exposes a half-built holder.
     */
    private static volatile DevicePmHolder sInstance;


    private List<Pm> macsPmLists;

    /**
     * Holds one DevicePm per MAC: getDevicePm appends one for an unknown MAC, getMacsPm replaces
     * them all and removeDevicePmList drops one.
     */
    private List<DevicePm> pmDevice=new ArrayList<>();

    public static DevicePmHolder getsInstance() {
        if (sInstance == null) {
            synchronized (DevicePmHolder.class) {
                if (sInstance == null) {
                    sInstance = new DevicePmHolder();
                }
            }
        }
        return sInstance;
    }

    /**
     * Per-device cap of 12*60 = 720 readings; once a list is full, the next insert evicts the
     * oldest.
     */
    private int pmCount=12*60;

    /**
     * 插入传入PM
     *
     * @param pm the pm to insert
     */
    private void insertPm(Pm pm) {
        DevicePm devicePm = getDevicePm(pm.getMac());

        // Index 0 is the earliest reading. With 720 entries it is removed from both the table and
        // the list before the append, so the count stays at 720.
        if (devicePm.getPmList().size() >= pmCount) {

            //清理最早PM集合
            GreenDaoManager.getInstance().getPmDao().delete(devicePm.getPmList().get(0));

            devicePm.getPmList().remove(0);
        }

        devicePm.getPmList().add(pm);

        //插入最新PM
        GreenDaoManager.getInstance().getPmDao()
                .insert(pm);

        RxBus.getInstance().post(pm);

    }

    public void finish(){
        // The next getsInstance call builds a fresh holder with an empty cache.
        sInstance = null;
    }

    /**
     * Returns null instead of creating an entry, so removeDevicePmList skips unknown MACs.
     */
    public synchronized DevicePm getDeleteDevicePm(long mac){
        for (DevicePm devicePms : pmDevice) {
            if (ObjectUtils.equal(devicePms.getMacAddress(), mac)){
                return devicePms;
            }
        }
       return null;
    }

    /**
     * 获取指定设备的pm集合
     *
     * @param mac 设备mac 地址
     * @return this device pm lists
     */
    public synchronized DevicePm getDevicePm(long mac){
        for (DevicePm device : pmDevice) {
            if(ObjectUtils.equal(device.getMacAddress(),mac)){
                return device;
            }
        }

        DevicePm devicePm = new DevicePm();
        devicePm.setMacAddress(mac);
        pmDevice.add(devicePm);

        return devicePm;
    }

    public synchronized void getMacsPm(){

        macsPmLists= GreenDaoManager.getInstance().getPmDao()
                .queryBuilder()
                .where(PmDao.Properties.Phone.eq(SpStore.getInstance().getPhone()))
                .list();

        Device[] devices = DeviceCollection.getInstance().getDevicesArray();
        // Cleared first so devices no longer in DeviceCollection drop out of the cache.
        pmDevice.clear();
        for (Device entity:devices){
            DevicePm devicePm = new DevicePm();
            devicePm.setMacAddress(entity.getMacAddress());
            devicePm.setPmList(getPms(entity.getMacAddress()));
            pmDevice.add(devicePm);
        }
    }

    public List<Pm> getPmList(long mac){

        for (DevicePm device : pmDevice) {
            if(ObjectUtils.equal(device.getMacAddress(),mac)){
                return device.getPmList();
            }
        }

        // Unlike getDevicePm, an unknown MAC gets a throwaway empty list and pmDevice is left
        // unchanged.
        return new ArrayList<>();
    }


    public List<Pm> getPms(long mac) {
        // Sorting by creation time ascending gives insertPm the oldest-first order that its
        // eviction of index 0 relies on.
        return GreenDaoManager.getInstance().getPmDao()
                .queryBuilder()
                .where(PmDao.Properties.Phone.eq(SpStore.getInstance().getPhone()),PmDao.Properties.Mac.eq(mac))
                .orderAsc(PmDao.Properties.CreateTime).list();
    }


    public void removeDevicePmList(long mac){

        DevicePm deleteDevicePm = getDeleteDevicePm(mac);

        if (deleteDevicePm != null){

            pmDevice.remove(deleteDevicePm);
            // Filters on MAC only, so that device's rows under every phone are deleted.
            GreenDaoManager.getInstance().getPmDao().queryBuilder()
                    .where(PmDao.Properties.Mac.eq(deleteDevicePm.getMacAddress()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

        }
    }


    public synchronized void upDatePm(long mac, int pm) {

        Pm pmEntity = new Pm();
        pmEntity.setMac(mac);
        // A null id stays unbound, so SQLite assigns the autoincrement key and PmDao writes it
        // back to the entity.
        pmEntity.setId(null);
        pmEntity.setCreateTime(System.currentTimeMillis());
        pmEntity.setPm(pm);
        pmEntity.setPhone(SpStore.getInstance().getPhone());

        //add pmEntity to pm collections
        insertPm(pmEntity);
    }


    public synchronized void upDatePm(long mac, int pm,int co2,int tem,int hum) {

        Pm pmEntity = new Pm();
        pmEntity.setMac(mac);
        pmEntity.setId(null);
        pmEntity.setCreateTime(System.currentTimeMillis());
        pmEntity.setPm(pm);

        pmEntity.setCo2(co2);
        pmEntity.setTemperature(tem);
        pmEntity.setHumidity(hum);

        pmEntity.setPhone(SpStore.getInstance().getPhone());

        //add pmEntity to pm collections
        insertPm(pmEntity);
    }

}
