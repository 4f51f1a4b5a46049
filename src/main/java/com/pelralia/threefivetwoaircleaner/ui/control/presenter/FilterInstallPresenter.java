/*
 * Checks a filter the user is installing. The serial number is first checked locally against the
 * categories already held by FilterCategoryManager, then confirmed on the server with
 * FilterApi.checkFilter, and the resulting Filter is handed to the view. A local failure shows a
 * toast and sends no request.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.model.FilterCategory;
import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.CheckFilterResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.FilterEditContract;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class FilterInstallPresenter implements FilterEditContract.Listener {

    private FilterEditContract.View2 view;

    public FilterInstallPresenter(FilterEditContract.View2 view){
        this.view = view;
    }

    /**
     * sn is trimmed before every check and sent trimmed; null returns without feedback. The checks
     * run in order: format, category lookup, then the category's position must equal the slot the
     * user chose.
     */
    @Override
    public void onFilterSaved(final RxBaseActivity listener, final long macAddress, final int position, String sn){
        if(sn==null){
            return;
        }
        sn = sn.trim();
        if(!FilterCategoryManager.getInstance().isSnValidate(sn)){
            ToastUtils.showToastWithIcon("设备SN码不符合", R.mipmap.toast_failed_icon);
            return;
        }
        FilterCategory category = FilterCategoryManager.getInstance().getCategoryBySn(sn);
        if(category == null){
            ToastUtils.showToastWithIcon("不存在该种类滤芯", R.mipmap.toast_failed_icon);
            return;
        }
        if(category.getPosition() != position){
            ToastUtils.showToastWithIcon("滤芯安装位置不正确，请重新确认滤网位置", R.mipmap.toast_failed_icon);
            return;
        }
        // The Filter is built before the request so the response only has to fill in its usage.
        // The MAC is stored in the same hex form that is sent.
        final Filter filter = new Filter(category, sn, NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(macAddress)));

        final String serialNum = sn;
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(macAddress)));
        params.put("serialNum", serialNum);
        // position is sent as a decimal string. The sign covers the four entries and is added
        // after them.
        params.put("position", Integer.toString(position));
        String sign =RsaSigner.signParamsEncoded(params);
        params.put("sign", sign);
        // Loading is shown before subscribing and hidden in both onError and onNext.
        view.showLoading();
        RetrofitClient.createService(listener, FilterApi.class)
                .checkFilter(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(listener.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<CheckFilterResult>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(listener, e);
                    }

                    @Override
                    public void onNext(CheckFilterResult checkFilterResult) {
                        view.hideLoading();
                        // The server's used time becomes the filter life. The view always receives
                        // true here, because failures go through onError and ErrorHandler instead.
                        filter.setFilterLife(checkFilterResult.getUsedTime());
                        view.showFilter(true, filter);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
