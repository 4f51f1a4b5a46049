package com.pelralia.threefivetwoaircleaner.domain;

import com.pelralia.threefivetwoaircleaner.dao.DeviceDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The devices of the signed-in user in memory, shared by the screens, the service and the
 * receiver threads. loadDevices replaces them with the stored ones.
 */
public class DeviceManager {

    private static DeviceManager instance;

    private final List<Device> devices = new CopyOnWriteArrayList<Device>();

    private DeviceManager() {
    }

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public synchronized void loadDevices() {
        List<Device> stored = new DeviceDao().loadDevices();
        devices.addAll(0, stored);
        devices.subList(stored.size(), devices.size()).clear();
    }

    public List<Device> getDevices() {
        return devices;
    }

    /** The air boxes (type 1). */
    public List<Device> getTypeOneDevices() {
        return devicesOfType(1);
    }

    /** The air cleaners (type 2). */
    public List<Device> getTypeTwoDevices() {
        return devicesOfType(2);
    }

    private List<Device> devicesOfType(int type) {
        List<Device> list = new ArrayList<Device>();
        for (Device device : devices) {
            if (device.getType() == type) {
                list.add(device);
            }
        }
        return list;
    }

    /** The device with this MAC address, or null. */
    public Device findDevice(String mac) {
        for (Device device : devices) {
            if (mac != null && mac.equalsIgnoreCase(device.getMacAddress())) {
                return device;
            }
        }
        return null;
    }

    /** The device with this row id, or null. */
    public Device findDevice(int deviceId) {
        for (Device device : devices) {
            if (device.getDeviceId() == deviceId) {
                return device;
            }
        }
        return null;
    }

    public synchronized void addDevice(Device device) {
        devices.add(device);
    }

    public synchronized void removeDevice(Device device) {
        devices.remove(device);
    }
}
