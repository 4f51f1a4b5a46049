/*
 * Answers a toggle request by asking the server for the device's linkage list and reporting to the
 * view whether any entry in it is linked. The request map carries the stored token and the MAC
 * written as hex, is signed over those two entries, and only then gains the signature. The view
 * always receives exactly one state per request: true only when a linked entry is found, false on
 * an error or an empty reply.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import com.pelralia.threefivetwoaircleaner.model.LinkageDevice;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetLinkageDevicesResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.ToggleContract;

import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkagePresenter extends ToggleContract.Presenter {
    
    /**
     * Receives the linked or unlinked result; it is set once in the constructor and never
     * replaced.
     */
    private ToggleContract.View2 view;
    
    public LinkagePresenter(ToggleContract.View2 view) {
        this.view = view;
    }

    @Override
    public void toggle(RxBaseActivity activity, long mac) {
        fetchLinkageStatus(activity, mac);
    }
    
    /**
     * 查询联动状态
     */
    private void fetchLinkageStatus(RxBaseActivity activity, long mac) {
        // The signature is computed while the map holds only token and macAddress, and "sign" is
        // added afterwards, so the signature never covers itself.
        Map<String, Object> map = new HashMap<>();
        map.put("token", SpStore.get().getToken());
        // The long MAC is first split into bytes and then written as hex text, the form the
        // request sends.
        String macStr = NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(mac));
        map.put("macAddress", macStr);
        String sign = RsaSigner.signParamsEncoded(map);
        map.put("sign", sign);
        DeviceApi api = RetrofitClient.createService(activity, DeviceApi.class);
        api.getLinkList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetLinkageDevicesResult>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to the shared handler, and the view then shows the not-linked
                        // state so it is never left waiting.
                        ErrorHandler.handle(activity, e);
                        view.showState(false);
                    }

                    @Override
                    public void onNext(GetLinkageDevicesResult result) {
                        boolean linked = hasLinkedDevice(result);
                        view.showState(linked);
                    }
                });
    }
    
    /**
     * 是否有关联设备
     */
    private boolean hasLinkedDevice(GetLinkageDevicesResult result) {
        // A null result or a null data list counts as not linked, the same as an empty list.
        // Example: data [unlinked, linked] returns true at the second entry and stops scanning.
        if (result == null) {
            return false;
        }
        if (result.getData() == null) {
            return false;
        }
        boolean linked = false;
        List<LinkageDevice> list = result.getData();
        for (LinkageDevice device : list) {
            if (device.isLink()) {
                linked = true;
                break;
            }
        }
        return linked;
    }
    
}
