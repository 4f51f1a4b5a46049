/*
 * Defines the contract between the add-device screen and its presenter. The activity supplies a
 * ConnectView that receives progress, result and discovery callbacks, and create builds an
 * AddDevicePresenter bound to both. bindSmartLink must be called before onWifiSelected, because
 * the Wi-Fi flow registers a listener on the bound smartLink object.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.connect;

import com.pelralia.threefivetwoaircleaner.ui.device.AddDeviceConnectActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter.AddDevicePresenter;
import com.pelralia.threefivetwoaircleaner.ui.device.data.AddDevice;

public class AddDeviceConnectContract {
   public interface ConnectView{
       void showProgressBar(int progress);
       void showWifiPassword(String password);
       void onWifiSelected(String ssid, String password);
       void onStopped(boolean abort);
       void onConnectResult(boolean isSuccess, String message);
       void onConfigSucceeded();
       void onPrepareDevice();
       /**
        * macAddress is the device MAC packed into a long, taken from the added Device.
        */
       void onDeviceFound(long macAddress);
       void onFindDeviceStarted();
   }

   public static AddDevicePresenter create(AddDeviceConnectActivity activity,ConnectView view){
        return new AddDevicePresenter(activity,view);
   }

    public static abstract class ConnectPresenter{
       public abstract void bindSmartLink(AddDevice addDevice, com.hiflying.smartlink.v7.MulticastSmartLinker smartLink);
       public abstract void onStart();
       public abstract void onStopped(boolean isStop);
       public abstract void onSsidChanged(String ssid);
       public abstract void onWifiSelected(String ssid,String psw);
       /**
        * On success mac may be empty; ip is only logged by the presenter.
        */
       public abstract void onConnectResult(boolean isSuccess, String mac,String ip);
    }

}
