/*
 * Sends a repair request to the server as a multipart upload. submitFault shows the loading state
 * and packs the AddFault fields, the stored token, the current time and the attachments into
 * multipart parts through SubmitRequest. It then posts them through ServiceApi on an IO thread and
 * handles the reply on the main thread. Success and failure both end by hiding the loading state.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.contract.presenter;

import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.server.model.SubmitRequest;
import com.pelralia.threefivetwoaircleaner.network.http.service.ServiceApi;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.AddFaultContract;
import com.pelralia.threefivetwoaircleaner.ui.service.data.AddFault;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;

import java.util.List;

/**
 * 维修申请提交接口逻辑实现类
 */
public class AddFaultPresenterImpl implements AddFaultContract.AddFaultPresenter {

    private AddFaultContract.AddFaultView view;

    public AddFaultPresenterImpl(AddFaultContract.AddFaultView view){
        this.view = view;
    }

    @Override
    public void submitFault(RxBaseActivity activity,AddFault addFault) {
        // Loading is shown before the request is built, so the view stays busy until onNext or
        // onError hides it.
        view.showLoading();
        // The timestamp is taken at submit time rather than from AddFault; the contact name is
        // sent as username and the attachments as images.
        List<MultipartBody.Part> list = SubmitRequest.create()
                .token(SpStore.get().getToken())
                .macAddress(addFault.getMacAddress())
                .time(System.currentTimeMillis())
                .faultTypes(addFault.getFaultType())
                .username(addFault.getContract())
                .phone(addFault.getPhone())
                .address(addFault.getAddress())
                .remark(addFault.getRemark())
                .images(addFault.getAccessory())
                .build();

        RetrofitClient.createService(activity,ServiceApi.class)
                .submitFaultRepair(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onNext(HttpResult result) {
                        view.hideLoading();
                        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                        view.onSubmitResult(true);
                    }

                    // Failures go to ErrorHandler for display; onSubmitResult is never called with
                    // false here, so the view only hears about success.
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(activity,e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
