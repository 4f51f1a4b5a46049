/*
 * Manages which other devices are linked to one air cleaner. It loads the linkage list and the link
 * numbers the server reports as used, shows them in the LinkageDeviceListContract view, and sends a
 * linkage command over Wi-Fi when a device is toggled. updateDevice records the pending device,
 * sets waitingForResult and starts timeoutHelper with the handler. A matching Device event on RxBus
 * then completes the change, while a what=3 handler message ends the wait instead. loadDevices must
 * run first, since it sets the device the other methods check.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.codec.ObjectUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.LinkageDevice;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetLinkageDevicesResult;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.LinkageDeviceListContract;
import com.pelralia.threefivetwoaircleaner.util.CountDownTask;
import com.pelralia.threefivetwoaircleaner.util.RxBus;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class LinkageDevicePresenter extends LinkageDeviceListContract.Presenter {

    /**
     * True from sending a linkage command until either the matching Device event or the what=3
     * handler message arrives. A bus event counts as the reply only while this is true.
     */
    private boolean waitingForResult;
    /**
     * Device whose linkage list is shown, set by loadDevices. While it is null, sync shows the
     * empty state and refresh and updateDevice do nothing.
     */
    private Device device;
    private CountDownTask timeoutHelper;
    private Disposable busSubscription;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * presenter. what 1 and 2 pass an Integer from obj to the view. what 3 shows the add state and
     * clears waitingForResult, so a later Device event is no longer taken as a reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    view.showCount((Integer) msg.obj);
                    break;
                case 2:
                    view.showPosition((Integer) msg.obj);
                    break;
                case 3:
                    view.showAdd();
                    waitingForResult = false;
                    break;
            }
        }
    };
    private LinkageDeviceListContract.View2 view;
    /**
     * Device from the latest updateDevice call whose reply is awaited; incoming Device events are
     * matched against its parsed MAC.
     */
    private LinkageDevice linkageDevice;
    /**
     * Cached list from the last load, refilled in place by storeLinkageDevices and handed to the
     * view as this same list object.
     */
    private List<LinkageDevice> linkageDevices;
    /**
     * Link numbers the server reports as taken; findFreeLinkNumber picks from the gaps in 1..10.
     */
    private List<Integer> linkNumbers;

    public LinkageDevicePresenter(LinkageDeviceListContract.View2 view) {
        this.view = view;
        linkageDevices = new ArrayList<>();
        linkNumbers = new ArrayList<>();
        timeoutHelper = new CountDownTask();
    }

    @Override
    public void sync(final RxBaseActivity activity) {
        // With no device, the view shows the empty state and no request is made.
        if (checkDevice()) return;

        view.showLoading();

        Map<String, Object> map = new HashMap<>();
        map.put("token", SpStore.get().getToken());
        map.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        // sign is put last so it is computed over token and macAddress.
        map.put("sign", RsaSigner.signParamsEncoded(map));

        RetrofitClient.createService(activity, DeviceApi.class).getLinkList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new DisposableObserver<GetLinkageDevicesResult>() {
                @Override
                public void onNext(GetLinkageDevicesResult result) {
                    // Unlike refresh, the result is stored and shown here without checking
                    // isSuccess.
                    view.hideLoading();

                    storeLinkageDevices(result);
                    view.showDevices(linkageDevices);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    view.hideLoading();

                    ErrorHandler.handle(activity, e);
                }
            });
    }

    /**
     * Sets the link flag on each device in DeviceCollection's list whose MAC equals mac. A null or
     * empty list leaves everything as it is.
     */
    private void updateDeviceLink(long mac, boolean link) {
        List<Device> devices = DeviceCollection.getInstance().getDeviceLists();
        if (devices != null && devices.size() > 0) {
            for (Device device : devices) {
                if (ObjectUtils.equal(device.getMacAddress(), mac)) {
                    device.setLink(link);
                }
            }
        }
    }

    /**
     * Ends the RxBus subscription made by loadDevices, so the closed screen's view and this
     * presenter are no longer kept or called.
     */
    @Override
    public void release() {
        if (busSubscription != null) {
            busSubscription.dispose();
        }
    }

    @Override
    public void loadDevices(long deviceId) {
        // The lookup may return null, in which case the empty state is shown, but the bus
        // subscription below is still made.
        device = DeviceCollection.getInstance().getDevice(deviceId);
        if (checkDevice()) {
            view.showEmpty();
        }
        busSubscription = RxBus.getInstance()
        .toObservable(Device.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Consumer<Device>() {
                @Override
                public void accept(Device msg) throws Exception {
                    // An event is a reply only when a device is loaded, a command is pending, the
                    // event's MAC equals the pending device's parsed MAC, and waitingForResult is
                    // still true.
                    if (device != null && linkageDevice != null) {
                        if (ObjectUtils.equal(msg.getMacAddress(), NetworkUtils.macStringToLong(linkageDevice.getMacAddress()))) {
                            if (waitingForResult) {
                                // Clearing the flag first makes any second matching event a no-op;
                                // reset stops the countdown started in updateDevice.
                                waitingForResult = false;
                                timeoutHelper.reset();

                                view.showMenu();

                                // The requested link state of the pending device is copied onto
                                // the current device, so both sides of the pair carry the same
                                // flag.
                                boolean link = linkageDevice.isLink();
                                updateDeviceLink(NetworkUtils.macStringToLong(linkageDevice.getMacAddress()), link);
                                updateDeviceLink(device.getMacAddress(), link);
                                device.setLink(link);
                            }
                        }
                    }
                }
            });
    }

    @Override
    public void refresh(final RxBaseActivity activity) {
        // Unlike sync, a missing device returns silently without showing the empty state.
        if (device == null) return;

        view.showLoading();

        Map<String, Object> map = new HashMap<>();
        map.put("token", SpStore.get().getToken());
        map.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        map.put("sign", RsaSigner.signParamsEncoded(map));

        RetrofitClient.createService(activity, DeviceApi.class).getLinkList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new DisposableObserver<GetLinkageDevicesResult>() {
                @Override
                public void onNext(GetLinkageDevicesResult result) {
                    // Only a successful result replaces the cached lists; loading is hidden either
                    // way.
                    if (result.isSuccess()) {
                        storeLinkageDevices(result);

                        view.showDevices(linkageDevices);
                    }

                    view.hideLoading();
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    view.hideLoading();
                    ErrorHandler.handle(activity, e);
                }
            });
    }

    /**
     * Returns the lowest number from 1 to 10 that is not in linkNumbers, or -1 when all ten are
     * taken. For example, taken [1, 2, 4] gives 3.
     */
    private int findFreeLinkNumber() {
        if (linkNumbers == null) return -1;

        int freeNumber = -1;
        for (int loop = 1; loop <= 10; loop ++) {
            if (!linkNumbers.contains(loop)) {
                freeNumber = loop;
                break;
            }
        }

        return freeNumber;
    }

    /**
     * The device's current number is parsed, and 1 is kept when it is not an integer. When
     * linking, a new number comes from the server's list, falling back to the bitmask over cached
     * devices. The link flag and number are written before the check, so a failed pick still
     * leaves the device holding the non-positive number.
     */
    @Override
    public void updateDevice(final RxBaseActivity activity, LinkageDevice device, boolean linked) {
        if (device == null || this.device == null) return;

        int number = 1;
        try {
            number = Integer.parseInt(device.getNumber());
        }
        catch (NumberFormatException e) {
        }

        if (linked) {
            number = findFreeLinkNumber();
            if (number <= 0) {
                number = pickFreeNumber(linkageDevices);
            }
        }

        device.setLink(linked);
        device.setNumber(Integer.toString(number));
        if (number <= 0) {
            // With no positive number available, a toast is shown and no command is sent.
            Toast.makeText(activity, "暂无可用联动编号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Pending state is set before sending, so a fast reply still finds waitingForResult true.
        this.linkageDevice = device;
        waitingForResult = true;
        timeoutHelper.start(handler, 8);

        // The command goes to the linkage device itself and carries this presenter's device MAC
        // and the chosen number.
        Device targetDevice = DeviceCollection.getInstance().getDevice(NetworkUtils.macStringToLong(device.getMacAddress()));
        byte[] bytes = CleanerWifiCommandBuilder.buildExecuteDeviceLinkage(
                DeviceCollection.getInstance().getDevice(NetworkUtils.macStringToLong(device.getMacAddress())),
                linked,
                this.device.getMacAddress(),
                number);
        SenderController.sendData(targetDevice, bytes);
    }

    /**
     * Each list is replaced only when the result carries it; a null field keeps the previous
     * contents.
     */
    private void storeLinkageDevices(GetLinkageDevicesResult result) {
        if (result != null) {
            if (result.getData() != null) {
                linkageDevices.clear();
                linkageDevices.addAll(result.getData());
            }
            if (result.getLinkNumber() != null) {
                linkNumbers.clear();
                linkNumbers.addAll(result.getLinkNumber());
            }
        }
    }

    /**
     * STATE_FREE sets bits 1 to 10 (0x7FE is 2046, binary 11111111110), one bit per link number.
     * Each linked device clears its bit, and unparsable numbers become 0, whose bit is already
     * clear. With linked numbers 1 and 3 the mask becomes 0x7F4, and the loop returns 2.
     */
    private int pickFreeNumber(List<LinkageDevice> devices) {
        // 1 - 10
        final int STATE_FREE = 0x7FE;
        int freeResult = STATE_FREE;

        for (int index = 0; index < devices.size(); index ++) {
            LinkageDevice linkageDevice = devices.get(index);
            if (linkageDevice.isLink()) {
                int number = 0;
                try {
                    number = Integer.parseInt(linkageDevice.getNumber());
                }
                catch (NumberFormatException e) {
                    number = 0;
                }

                freeResult &= ~(1 << number);
            }
        }

        // All ten bits cleared means every link number is in use.
        if (freeResult == 0) return -1;

        for (int index = 1; index < 11; index ++) {
            if (((1 << index) & freeResult) != 0) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Shows the empty state and returns true when no device is loaded, so callers can return
     * early.
     */
    private boolean checkDevice() {
        if (device == null) {
            view.showEmpty();
            return true;
        }

        return false;
    }
}
