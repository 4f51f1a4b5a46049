/*
 * Fetches and edits linkage between the current device and other devices. loadDevice picks the
 * device and listens on RxBus for device updates. loadDevices and refresh pull the linkage list
 * and the taken link numbers from the server into linkageDevices and linkNumbers. updateLinkage
 * and deleteDevice send a linkage command over Wi-Fi, record selectedIndex and set
 * waitingResponse. The reply is matched on the RxBus subscription, while message 3 on the handler
 * ends the wait. All of this shared state is touched on the main thread.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.ObjectUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.util.CountDownTask;
import com.pelralia.threefivetwoaircleaner.util.RxBus;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.LinkageDevice;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetLinkageDevicesResult;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.LinkageDeviceContract;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkagePresenter2 extends LinkageDeviceContract.Presenter {

    private Device device;
    private LinkageDeviceContract.View2 view;
    /**
     * Contents are replaced in place by applyResult, so the list object handed to view.showDevices
     * is always this same instance, and selectedIndex indexes into it.
     */
    private List<LinkageDevice> linkageDevices;
    /**
     * Link numbers the server reports as already taken. findUnusedNumber checks these before the
     * local bitmask fallback in pickFreeNumber.
     */
    private List<Integer> linkNumbers;
    private CountDownTask timer;
    private Disposable busSubscription;

    /**
     * Receives messages posted by timer after timer.start(handler, 8). what 1 and 2 carry an
     * Integer in obj for the view, and 3 ends the wait for a reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    view.showCount((Integer)msg.obj);
                    break;
                case 2:
                    view.showPosition((Integer)msg.obj);
                    break;
                // After this, waitingResponse is false, so a late reply that reaches the RxBus
                // subscriber no longer triggers showRemove or link updates.
                case 3:
                    view.showAdd();
                    waitingResponse = false;
                    break;
                default:
                    break;
            }
        }
    };

    public LinkagePresenter2(LinkageDeviceContract.View2 view) {
        this.view = view;
        linkageDevices = new ArrayList<>();
        linkNumbers = new ArrayList<>();
        timer = new CountDownTask();
    }

    @Override
    public void loadDevices(RxBaseActivity activity) {
        // Stops early when loadDevice has not found a device, and the empty state is shown by
        // hasNoDevice itself.
        if(hasNoDevice()){
            return;
        }
        view.showLoading();
        Map<String, Object> reqData = new HashMap<>();
        reqData.put("token", SpStore.get().getToken());
        reqData.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        // The signature is computed over token and macAddress only, before "sign" itself is added.
        // Adding it earlier would put it inside the signed parameters.
        String sign = RsaSigner.signParamsEncoded(reqData);
        reqData.put("sign", sign);

        // The request runs on the scheduler passed to subscribeOn, while results are delivered on
        // the main thread. The subscription is bound to the activity's DESTROY event, so callbacks
        // stop once the activity is destroyed.
        RetrofitClient.createService(activity, DeviceApi.class)
                .getLinkList(reqData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetLinkageDevicesResult>() {
                    @Override
                    public void onNext(GetLinkageDevicesResult data) {
                        view.showSwitch(false);
                        view.hideLoading();
                        applyResult(data);
                        view.showDevices(linkageDevices);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showSwitch(false);
                        view.hideLoading();
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * waitingResponse is true between sending a linkage command and either the matching device
     * reply or handler message 3. selectedIndex names the linkageDevices entry that the command
     * was sent for.
     */
    private boolean waitingResponse;
    private int selectedIndex;

    private void setDeviceLink(long macAddress, boolean isLink) {
        List<Device> devices = DeviceCollection.getInstance().getDeviceLists();
        if ( devices != null && devices.size()>0) {
            for (Device deviceTemp : devices) {
                if (deviceTemp != null && ObjectUtils.equal(deviceTemp.getMacAddress(), macAddress)) {
                    deviceTemp.setLink(isLink);
                }
            }
        }
    }

    /**
     * Ends the RxBus subscription made by loadDevice, so the closed screen's view and this
     * presenter are no longer kept or called.
     */
    @Override
    public void release() {
        if (busSubscription != null) {
            busSubscription.dispose();
        }
    }

    @Override
    public void loadDevice(long dm){
        // The lookup may return null. The RxBus subscription below is still made, and its handler
        // guards on list size rather than on device.
        device = DeviceCollection.getInstance().getDevice(dm);
        if(hasNoDevice()){
            view.showEmpty();
        }

        busSubscription = RxBus.get().toObservable(Device.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Device>() {
                    @Override
                    public void accept(Device busDevice) throws Exception {
                        // The size check keeps selectedIndex valid after applyResult may have
                        // replaced the list with a shorter one.
                        if(busDevice != null && linkageDevices.size() > selectedIndex) {
                            LinkageDevice linkageDevice = linkageDevices.get(selectedIndex);
                            // Replies are matched by MAC. The device from the bus is a long, while
                            // the linkage entry holds a string that is converted with
                            // macStringToLong.
                            if (ObjectUtils.equal(busDevice.getMacAddress(), NetworkUtils.macStringToLong(linkageDevice.getMacAddress()))) {
                                if (waitingResponse) {
                                    // the awaited device answered: stop the timeout and apply the link state
                                    waitingResponse = false;
                                    timer.reset();
                                    view.showRemove(selectedIndex);
                                    // The link flag was already written onto the entry before the
                                    // command was sent, so the confirmed state is read back from
                                    // it.
                                    boolean isLink = linkageDevice.isLink();
                                    setDeviceLink(NetworkUtils.macStringToLong(linkageDevice.getMacAddress()),isLink);
                                    setDeviceLink(busDevice.getMacAddress(),isLink);
                                    busDevice.setLink(isLink);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void refresh(RxBaseActivity activity){
        // Unlike loadDevices, a missing device returns silently without showing the empty view.
        if(device == null){
            return;
        }
        view.showLoading();
        Map<String, Object> reqData = new HashMap<>();
        reqData.put("token", SpStore.get().getToken());
        reqData.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        String sign = RsaSigner.signParamsEncoded(reqData);
        reqData.put("sign", sign);

        RetrofitClient.createService(activity, DeviceApi.class)
                .getLinkList(reqData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetLinkageDevicesResult>() {
                    @Override
                    public void onNext(GetLinkageDevicesResult data) {
                        // The list is replaced only on success, but hideLoading runs in every case
                        // so the indicator is always closed.
                        if(data.isSuccess()){
                            applyResult(data);
                            view.showDevices(linkageDevices);
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteDevice(long macAddress){
        // The MAC is turned into the same hex form the server uses in LinkageDevice.getMacAddress,
        // so the equals check below can match.
        String mac = NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(macAddress));
        for(int i=0; i<linkageDevices.size(); i++){
            LinkageDevice linkageDevice = linkageDevices.get(i);
            if(mac.equals(linkageDevice.getMacAddress())){
                // The command below is sent with the link flag true and the entry's existing
                // number. The loop stops at the first matching entry.
                linkageDevice.setLink(true);
                selectedIndex = i;
                linkageDevice.setNumber(linkageDevice.getNumber());
                waitingResponse = true;//设置为等待响应状态
                // The timeout begins before the command is sent, so a reply cannot be processed
                // while waitingResponse is still false.
                timer.start(handler, 8);
                SenderController.sendData(DeviceCollection.getInstance().getDevice(NetworkUtils.macStringToLong(linkageDevice.getMacAddress()))
                        , CleanerWifiCommandBuilder.buildExecuteDeviceLinkage(DeviceCollection.getInstance().getDevice(NetworkUtils.macStringToLong(linkageDevice.getMacAddress())),
                                false, device.getMacAddress(), Integer.parseInt(linkageDevice.getNumber())));
                break;
            }
        }
    }



    @Override
    public void updateLinkage(RxBaseActivity activity, int index, boolean isLink){
        // Rejects an out-of-range index or a missing current device before anything is changed or
        // sent.
        if(linkageDevices == null || index<0 || index>=linkageDevices.size() || device == null){
            return;
        }

        LinkageDevice linkageDevice = linkageDevices.get(index);
        // Starts from the entry's own number, and 1 when that number is not numeric. Unlinking
        // sends this number unchanged.
        int num = 1;
        try {
            num = Integer.parseInt(linkageDevice.getNumber());
        } catch (NumberFormatException e){
            // ignore
        }
        // A new link takes the lowest number from 1 to 10 that the server list does not hold. Only
        // when all ten are listed does it fall back to the locally computed free number.
        if(isLink){
            int freeNum = findUnusedNumber();
            if(freeNum > 0){
                num = freeNum;
            }
            else{
                num = pickFreeNumber(linkageDevices);
            }
        }

        linkageDevice.setLink(isLink);
        linkageDevice.setNumber(Integer.toString(num));

        // The entry already carries the new link flag and number at this point, even when no
        // number was found and nothing is sent.
        if(num <= 0){
            Toast.makeText(activity, "暂无可用联动编号", Toast.LENGTH_SHORT).show();
            return;
        }
        // selectedIndex and waitingResponse are set before sending so the RxBus subscriber can
        // match the reply.
        selectedIndex = index;
        waitingResponse = true;//设置为等待响应状态
        timer.start(handler, 8);
        SenderController.sendData(DeviceCollection.getInstance()
                        .getDevice(NetworkUtils.macStringToLong(linkageDevice.getMacAddress())),
                CleanerWifiCommandBuilder.buildExecuteDeviceLinkage(DeviceCollection.getInstance().getDevice(
                        NetworkUtils.macStringToLong(linkageDevice.getMacAddress())),
                        isLink, device.getMacAddress(), num));
    }

    /**
     * Scans 1 to 10 in order and returns the first number missing from linkNumbers. Example: with
     * [1,2,4] it returns 3, and with all ten numbers present it returns -1.
     */
    private int findUnusedNumber(){
        if(linkNumbers == null){
            return -1;
        }
        for(int i=1; i<=10; i++){
            if(!linkNumbers.contains(i)){
                return i;
            }
        }
        return -1;
    }

    /**
     * A null data list or null number list leaves the matching field's old contents in place
     * instead of clearing it.
     */
    private void applyResult(GetLinkageDevicesResult data){
        if(data != null){
            if (data.getData() != null) {
                linkageDevices.clear();
                linkageDevices.addAll(data.getData());
            }
            if (data.getLinkNumber() != null) {
                linkNumbers.clear();
                linkNumbers.addAll(data.getLinkNumber());
            }
        }
    }

    /**
     * Builds a free-number mask from the linked entries. Example: linked entries numbered 1 and 3
     * clear bits 1 and 3, the scan then finds bit 2 set, and 2 is returned.
     */
    private int pickFreeNumber(List<LinkageDevice> devices) {
        // bits 1..10 mark the candidate numbers; used ones are cleared
        int result = 2046;
        for (int i = 0; i < devices.size(); i++) {
            LinkageDevice device = devices.get(i);
            if (device.isLink()){
                int number = 0;
                try {
                    number = Integer.parseInt(device.getNumber());
                } catch (NumberFormatException e){
                    // ignore
                }
                // A non-numeric number becomes 0 and clears bit 0, which is already clear, so it
                // has no effect.
                result &= ~(1 << number);
            }
        }
        // A zero result means all of 1 to 10 are held by linked entries.
        if (result == 0) {
            return -1;
        }
        for (int i = 1; i < 11; i++) {
            if ((result & (1 << i)) != 0){
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the empty view as a side effect, so callers only need to return.
     */
    private boolean hasNoDevice(){
        if(device == null){
            view.showEmpty();
            return true;
        }
        return false;
    }
}
