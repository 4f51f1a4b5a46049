/*
 * Runnable that MainPresenter.scheduleFilterCheck posts to start a filter check by fetching the
 * filter category list. The later observers read its fields to reach the presenter, the activity
 * and the device.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

class FilterCheckTask implements Runnable {

    final MainPresenter presenter;
    final RxBaseActivity activity;
    final Device device;

    FilterCheckTask(MainPresenter presenter, RxBaseActivity activity, Device device) {
        this.presenter = presenter;
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void run() {
        Map<String, Object> requestMap = new HashMap<>();
        // The empty map is signed first, so sign is computed over no parameters and then becomes
        // the only parameter.
        String sign = RsaSigner.signParamsEncoded(requestMap);
        requestMap.put("sign", sign);
        // Fetched on the io scheduler with results on the main thread. Binding to DESTROY disposes
        // the request when the activity is destroyed, after which no later stage runs.
        RetrofitClient.createService(activity, FilterApi.class)
                .listFilterCategory(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new FilterCategoryObserver(this));
    }

}
