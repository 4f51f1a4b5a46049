/*
 * Shares a device with a phone number in two HTTP steps. invite builds signed parameters (token,
 * MAC as hex, phone) and calls checkUser; only when that check succeeds does sendInvitation post
 * the same map to sendShareMessage. Both requests report back on the main thread. The view sees
 * onInviteStart once and onInviteFinish on every ending path, and onInviteSent(true) only after a
 * send response, together with an analytics event for known devices.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.ShareInviteContract;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ShareInvitePresenter implements ShareInviteContract.ShareInviteCallback {
    private ShareInviteContract.ShareInviteView view;
    public ShareInvitePresenter(ShareInviteContract.ShareInviteView view) {
        this.view = view;
    }

    @Override
    public void invite(final RxBaseActivity activity, final long macAddress, String shareUsername) {
        view.onInviteStart();
        final Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        String macAddressStr = NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(macAddress));
        params.put("macAddress", macAddressStr);
        params.put("phone", shareUsername);
        // The signature is computed over token, macAddress and phone and added last;
        // sendInvitation reuses this signed map unchanged.
        params.put("sign", RsaSigner.signParamsEncoded(params));
        RetrofitClient.createService(activity, DeviceApi.class)
                .checkUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>()  {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        // A failed check shows the server's error message and ends without
                        // sending.
                        if (httpResult.isSuccess()){
                            sendInvitation(activity, params, macAddress);
                        }else{
                            view.onInviteFinish();
                            Toast.makeText(activity,httpResult.getErrorMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        view.onInviteFinish();
                        // The server's user-not-found message is replaced with a hint that the
                        // number is not registered; other errors show their own message.
                        if (TextUtils.equals("用户不存在",throwable.getMessage())){
                            ToastUtils.showToast("该手机号未注册");
                        }else {
                            ToastUtils.showToast(throwable.getMessage());
                        }
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reuses the signed map from invite, so the send carries the same parameters the check used.
     */
    private void sendInvitation(final RxBaseActivity activity, Map<String,Object> params, final long macAddress){
        RetrofitClient.createService(activity, DeviceApi.class)
                .sendShareMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>()  {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        // Any response delivered here ends the invite as sent.
                        view.onInviteFinish();
                        view.onInviteSent(true);
                        // The analytics share event is recorded only when the device is in the
                        // local collection.
                        Device device = DeviceCollection.getInstance().getDevice(macAddress);
                        if (device != null){
                            int deviceTypeCode = device.getDeviceType();
                            AnalyticsTracker.trackDeviceShare(deviceTypeCode);
                        }
                        ToastUtils.showToast( "已发送",R.mipmap.toast_success_icon);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors go to the shared error handler and also show a failed toast.
                        view.onInviteFinish();
                        ErrorHandler.handle(activity, throwable);
                        ToastUtils.showToast("发送失败",R.mipmap.toast_failed_icon);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
