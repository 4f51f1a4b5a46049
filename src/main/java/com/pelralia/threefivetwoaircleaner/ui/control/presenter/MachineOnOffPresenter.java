/*
 * Watches one device for changes to property 6 and asks the view to redraw its status, and it can
 * send a query for the detector's on/off information. start looks the device up by MAC, registers
 * a property callback and draws once. Each change notification is posted to the main looper before
 * reaching the view, and the device is checked again at that point. The device field is shared by
 * start, the query and getDevice.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.HomeContract;

public class MachineOnOffPresenter implements HomeContract.Listener {
    //设备
    private Device device;
    private HomeContract.View2 view;
    private Observable.OnPropertyChangedCallback propertyCallback;


    public MachineOnOffPresenter(HomeContract.View2 view) {
        this.view = view;
    }

    public void start(Context context, long macAddress) {
        // If the lookup gives null, the view is told the device is missing and no callback is
        // registered.
        device = DeviceCollection.getInstance().getDevice(macAddress);
        if (isDeviceMissing()) {
            return;
        }
        propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, final int propertyId) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDeviceMissing()) {
                            return;
                        }
                        // Only property 6 triggers a redraw; every other id is ignored.
                        switch (propertyId) {
                            case 6:
                                Log.d("MachineOnOffPresenter", "run() called 设置的定时开关机组信息有更新");
                                view.showStatus();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };

        device.addOnPropertyChangedCallback(propertyCallback);
        // Draws once immediately, so the view does not wait for the first change.
        view.showStatus();
    }

    /**
     * Detaches the property callback from the device when the screen goes away.
     */
    public void detach() {
        if (device != null && propertyCallback != null) {
            device.removeOnPropertyChangedCallback(propertyCallback);
            propertyCallback = null;
        }
    }

    /**
     * Sends mode query 0x04 with no device check, so it belongs after a start that found a device.
     */
    public void queryOnOffMachine(){
        Log.d("MachineOnOffPresenter", "queryOnOffMachine() called");
        //发送查询检测仪的开关信息
        SenderController.sendData(device, DeviceCommandBuilder.demandDetectorMode(device, (byte) 0x04));
    }

    /**
     * Null before start, or when the lookup gave null.
     */
    public Device getDevice() {
        return device;
    }

    /**
     * A missing device is reported to the view rather than as an error.
     */
    private boolean isDeviceMissing() {
        if (device == null) {
            view.showDeviceMissing();
            return true;
        } else {
            return false;
        }
    }
}
