/*
 * Submits user feedback as a signed parameter map. submitFeedback collects the stored token, the
 * type and the content, signs the map with RsaSigner, and sends it through ServiceApi on an IO
 * thread. The reply is handled on the main thread while the activity is alive. Success shows a
 * toast and calls onSuccess, failure goes to ErrorHandler, and both paths hide the loading state.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.contract.presenter;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.service.ServiceApi;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.FeedbackContract;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**提交反馈请求逻辑类
 */
public class FeedbackPresenterImpl implements FeedbackContract.FeedbackPresenter {

    private FeedbackContract.FeedbackView view;

    public FeedbackPresenterImpl(FeedbackContract.FeedbackView view){
        this.view =view;
    }

    @Override
    public void submitFeedback(RxBaseActivity activity, String type, String content) {
        view.showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("type", type);
        // Line breaks are replaced with spaces before signing, so the signature and the value sent
        // agree; a null content throws NullPointerException here.
        params.put("content", content.replaceAll("\n", " "));
        // The sign entry is added last, so it is computed over token, type and content only and
        // not over itself; a parameter put into the map after this line would not be covered by
        // the signature.
        params.put("sign", RsaSigner.signParamsEncoded(params));
        RetrofitClient.createService(activity, ServiceApi.class)
                .addFeedBack(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onNext(HttpResult result) {
                        view.hideLoading();
                        // The success toast comes from ToastUtils with an icon instead of a plain
                        // Toast, and onSuccess follows it so the view can react after the message
                        // is shown.
                        ToastUtils.showToastWithIcon("反馈提交成功",R.mipmap.toast_success_icon);
                        view.onSuccess();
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
}
