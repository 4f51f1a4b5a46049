/*
 * Second stage of a filter check. It receives the filter category list, stores it, then requests
 * the filters of the task's device and passes them to FiltersObserver. Categories are stored
 * before the filter request is made, so FiltersObserver's brand lookups see the fresh list.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFilterCategoryListResult;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

class FilterCategoryObserver extends DisposableObserver<GetFilterCategoryListResult> {

    final FilterCheckTask task;

    FilterCategoryObserver(FilterCheckTask task) {
        this.task = task;
    }

    @Override
    public void onNext(GetFilterCategoryListResult resp) {
        FilterCategoryManager.getInstance().update(resp.getList());
        // With no device the check ends here and no FiltersObserver is created, so FiltersObserver
        // only ever sees a non-null device.
        if (task.device == null) {
            return;
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("token", SpStore.get().getToken());
        requestMap.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(task.device.getMacAddress())));
        // The signature covers only token and macAddress, because sign is added to the map
        // afterwards.
        String sign = RsaSigner.signParamsEncoded(requestMap);
        requestMap.put("sign", sign);
        RetrofitClient.createService(task.activity, FilterApi.class)
                .getFilters(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(task.activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new FiltersObserver(this));
    }

    /**
     * Failures are dropped here; only FiltersObserver calls back into the presenter to advance its
     * pending-device queue.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }


}
