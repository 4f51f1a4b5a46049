/*
 * Uploads stored devices not yet marked as synchronised to the server, one at a time, on a
 * dedicated handler thread. checkDevicesToUpload clears the queue and posts one upload message per
 * pending device, a second apart. uploadDevice re-reads the device, sends a signed edit request
 * and, whatever the outcome, schedules another check five seconds later. Devices that fail with an
 * error other than ApiException stay unsynchronised, so the check and upload cycle keeps retrying
 * them until every stored device is synchronised or removed.
 */
package com.pelralia.threefivetwoaircleaner.codec;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.event.model.NewDeviceAddedEvent;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ApiException;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.EditDeviceRequest;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.util.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceUploadController {

    private static DeviceUploadController instance;

    private final Handler handler;
    private final Set<Object> uploading = Collections.synchronizedSet(new HashSet<Object>());
    private static final String threadName = DeviceUploadController.class.getCanonicalName() + ".HANDLER_THREAD_NAME";
    /**
     * Each controller owns its own looper thread, so upload and check messages run one after
     * another off the main thread.
     */
    private DeviceUploadController(){
        final HandlerThread handlerThread = new HandlerThread(threadName);
        handlerThread.start();
        handler = new UploadHandler(handlerThread.getLooper());
    }

    public static synchronized DeviceUploadController getInstance(){
        if(null == instance){
            instance = new DeviceUploadController();
        }

        return instance;
    }

    /**
     * Removing any pending what=2 message first keeps at most one check queued, and each call
     * moves it to five seconds from now; three uploads finishing within five seconds of each other
     * therefore trigger a single check.
     */
    private void scheduleNextCheck(){
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 5000);
    }

    /**
     * Quits this controller's handler thread and drops the cached reference, so the next
     * getInstance call builds a new controller with a new handler thread.
     */
    public void release(){
        handler.getLooper().quit();
        instance = null;
    }

    /**
     * Synchronised because it is called from callers' threads as well as from the handler thread
     * on a what=2 message.
     */
    public synchronized void checkDevicesToUpload(){
        //遍历设备表，寻找待提交数据
        Log.i("UploadDeviceController",  "主动检查添加设备 ");
        try {

            // Clearing every queued message first means repeated calls never stack duplicate
            // uploads or checks; pending devices are re-queued below.
            handler.removeCallbacksAndMessages(null);

            List<Device> devices = DeviceCollection.getInstance().getDeviceLists();

            for(int index = 0; index < devices.size(); index++){
                Device device = devices.get(index);

                if(null == device){
                    continue;
                }

                if(device.getSynchroned()){
                    continue;
                }

                final Message message = Message.obtain(null, 1, device);
                // The delay uses the list position rather than a count of queued devices, so
                // skipped entries still leave gaps: an unsynchronised device at index 3 waits 3000
                // ms even if indexes 0 to 2 were skipped.
                handler.sendMessageDelayed(message, index * 1000);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on the handler thread; a null or already handled device just schedules another check so
     * the cycle continues.
     */
    private synchronized void uploadDevice(Device device){

        if(null == device){
            scheduleNextCheck();
            return;
        }

        // The queued object may be stale when the message fires, so the current record is looked
        // up again by MAC address and used for both the request and the result.
        final Device deviceInfo = DeviceCollection.getInstance().getDevice(device.getMacAddress());
        if(null == deviceInfo || deviceInfo.getSynchroned() || uploading.contains(deviceInfo.getMacAddress())){
            scheduleNextCheck();
            return;
        }

        Log.i("UploadDeviceController",  "开始提交设备 " + device.toString());
        //以下为提交

        Map<String, Object> map= new EditDeviceRequest().token(SpStore.get().getToken())
                .macAddress(NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(deviceInfo.getMacAddress())))
                .authCode("" + deviceInfo.getAuthCode())
                .deviceName(deviceInfo.getDeviceName())
                .label(deviceInfo.getLabel())
                .pmLimit(deviceInfo.getPmLimitValue(), deviceInfo.getPmLimitActivated())
                .address(deviceInfo.getProvince(), deviceInfo.getCity(), deviceInfo.getDistrict())
                .locate(deviceInfo.getLng(), deviceInfo.getLat())
                .sign().map();

        // The request runs asynchronously and its result is delivered on the main thread, so this
        // method's lock is already released when the callbacks run.
        uploading.add(deviceInfo.getMacAddress());
        RetrofitClient.createService(null, DeviceApi.class)
                .editDevice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onNext(HttpResult o) {
                        uploading.remove(deviceInfo.getMacAddress());
                        if(o.isSuccess()){
                            deviceInfo.setSynchroned(true);
                            //派发设备添加成功广播
                            CommonEventManager.getInstance()
                                    .dispatchEvent(new NewDeviceAddedEvent(NewDeviceAddedEvent.AddType.REMOTE_FOUND, deviceInfo));
                        }else{
                            // A response that is not a success still marks the device as handled
                            // and deletes it locally, so it is never retried.
                            deviceInfo.setSynchroned(true);
                            DeviceCollection.getInstance().removeDevice(deviceInfo);
                        }
                        Logger.log("UploadDeviceController", "refreshDeviceInfo: 设备添加结果" + o.toString());
                        scheduleNextCheck();
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploading.remove(deviceInfo.getMacAddress());
                        Logger.log("UploadDeviceController", "refreshDeviceInfo: 设备添加结果" + e.toString());
                        // Only an ApiException removes the device; any other error leaves it
                        // unsynchronised, so the next check queues it again.
                        if(e instanceof ApiException){
                            deviceInfo.setSynchroned(true);
                            DeviceCollection.getInstance().removeDevice(deviceInfo);
                        }

                        scheduleNextCheck();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private class UploadHandler extends Handler{

        public UploadHandler(Looper looper){
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // 1: upload one device, 2: check all devices again
            switch (msg.what){
                case 1:
                    uploadDevice((Device) msg.obj);
                    break;
                case 2:
                    checkDevicesToUpload();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
