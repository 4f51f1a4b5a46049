/*
 * Wraps two signed calls to the device-sharing API for a ShareDevicesView, each bound to the
 * activity's lifetime and answered on the main thread. cancelShare fetches the list of users a
 * device is shared with and shows it. shareDevice calls the delete-share endpoint for one user
 * and, on success, updates that row and sends a device-delete command over TCP. Each call first
 * runs showLoading and then runs hideLoading when the response or error arrives.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetSharesResult;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.ShareDevicesContract;
import com.pelralia.threefivetwoaircleaner.ui.device.data.ShareDevicesItem;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DeviceSharePresenter implements ShareDevicesContract.ShareDevicesCallback {

    /**
     * Target for loading state and results; set once in the constructor.
     */
    private ShareDevicesContract.ShareDevicesView view;

    public DeviceSharePresenter(ShareDevicesContract.ShareDevicesView view) {
        this.view = view;
    }

    /**
     * Fetches the share list for the device whose MAC is given as a long and passes the converted
     * ShareDevicesItem list to the view.
     */
    @Override
    public void cancelShare(final RxBaseActivity context, final long register) {
        view.showLoading();
        Map<String, Object> request = new HashMap<>();
        request.put("token", SpStore.get().getToken());
        request.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(register)));
        // The sign is computed over the token and MAC entries already in the map.
        request.put("sign", RsaSigner.signParamsEncoded(request));

        RetrofitClient.createService(context, DeviceApi.class)
                .getShareList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetSharesResult>() {

                    @Override
                    public void onError(Throwable e) {
                        // onShareToggled(false) and hideLoading run on both success and failure,
                        // so the view's state is restored either way.
                        view.onShareToggled(false);
                        view.hideLoading();
                        ErrorHandler.handle(context, e);
                    }

                    @Override
                    public void onNext(GetSharesResult result) {
                        view.onShareToggled(false);
                        view.hideLoading();
                        view.showSharedDevices(ShareDevicesItem.getShareDevices(result.getData()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Removes the share between the device with the given MAC and userId through the deleteShare
     * endpoint; position is used only to tell the view which row changed.
     */
    @Override
    public void shareDevice(final RxBaseActivity context, final int position, final long register, String userId) {
        view.showLoading();
        Map<String, Object> request = new HashMap<>();
        request.put("token", SpStore.get().getToken());
        request.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(register)));
        request.put("userId", userId);
        request.put("sign", RsaSigner.signParamsEncoded(request));
        RetrofitClient.createService(context, DeviceApi.class)
                .deleteShare(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(context, e);
                    }

                    @Override
                    public void onNext(HttpResult result) {
                        view.hideLoading();
                        view.onShareStatusChanged(position);
                        // The delete command is built from the MAC alone, with a null device, and
                        // goes out through SenderController's TCP path instead of to a specific
                        // device.
                        byte[] buf = CleanerWifiCommandBuilder.buildDeviceDelete(null, register);
                        SenderController.sendTcpData(buf);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
