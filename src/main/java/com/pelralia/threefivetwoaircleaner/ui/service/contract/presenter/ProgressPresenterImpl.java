/*
 * Loads the state history of one repair request and turns it into a Timeline. loadTimeline sends
 * the token and serviceId with a signature. On the main thread it maps each returned entry's
 * numeric state to a fixed status message, adds one dated node per recognised entry, and then
 * calls showTimeline. Errors hide the loading state and go to ErrorHandler.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.contract.presenter;

import com.pelralia.threefivetwoaircleaner.network.http.server.model.GetRepairProgressResult;
import com.pelralia.threefivetwoaircleaner.network.http.service.ServiceApi;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.ProgressContract;
import com.pelralia.threefivetwoaircleaner.ui.service.data.Timeline;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取维修进度的实现类
 */
public class ProgressPresenterImpl implements ProgressContract.ProgressPresenter {

    private ProgressContract.ProgressView view;

    public ProgressPresenterImpl(ProgressContract.ProgressView view){
        this.view = view;
    }

    @Override
    public void loadTimeline(RxBaseActivity activity,String serviceId) {
        view.showLoading();
        Map<String,Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("serviceId",serviceId);
        // The signature is computed before the sign key exists, so it covers only token and
        // serviceId.
        params.put("sign", RsaSigner.signParams(params));
        RetrofitClient.createService(activity,ServiceApi.class)
                .getRepairProgress(params)
                .subscribeOn(Schedulers.io())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<GetRepairProgressResult>() {
                    @Override
                    public void onNext(GetRepairProgressResult progressResult) {
                        view.hideLoading();
                        // Entries are walked in the order the server returns them, so the timeline
                        // nodes follow that order. An empty list produces an empty Timeline that
                        // is still shown.
                        List<GetRepairProgressResult.Data> records = progressResult.getData();
                        Timeline timeline = new Timeline();
                        // Each entry adds at most one node; a state outside 1 to 6 matches no case
                        // and is skipped with no node and no error.
                        for(GetRepairProgressResult.Data data:records){
                            // Known states run from 1 to 6: submitted, accepted, under repair,
                            // repaired and awaiting rating, rated and finished, and withdrawn. For
                            // example, an entry with state 3 adds a node carrying its own date and
                            // the message that the device is being repaired.
                            switch (data.getState()){
                                case 1:
                                    timeline.addNode(data.getDate(),"您的报修申请提交中");
                                    break;
                                case 2:
                                    timeline.addNode(data.getDate(),"您的报修申请已受理");
                                    break;
                                case 3:
                                    timeline.addNode(data.getDate(),"您的设备维修中");
                                    break;
                                case 4:
                                    timeline.addNode(data.getDate(),"维修完毕，待评价");
                                    break;
                                case 5:
                                    timeline.addNode(data.getDate(),"已评价，本次维修已完成");
                                    break;
                                case 6:
                                    timeline.addNode(data.getDate(),"您的报修申请已撤销");
                                    break;
                            }
                        }
                        view.showTimeline(timeline);
                    }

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
