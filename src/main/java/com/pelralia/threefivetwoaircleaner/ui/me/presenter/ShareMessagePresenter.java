/*
 * Shows the device share invitations stored for the signed-in phone and lets the user accept or
 * delete them. loadShares fetches the server message list and lets the inherited handlePush
 * process it. It then reads the local share rows, marks them read and hands them to the view; the
 * local list is shown even when the request fails. Deleting removes the row locally, then on the
 * server, and reloads either way, while accepting updates the one row in place. Results arrive on
 * the main thread and are dropped once the activity is destroyed.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.presenter;

import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.network.http.msg.service.MsgApi;
import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.msg.model.PushMsg;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;
import com.pelralia.threefivetwoaircleaner.store.db.XgShareMsgDao;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.ShareContract;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import org.greenrobot.greendao.AbstractDao;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ShareMessagePresenter extends PushShareHandler implements ShareContract.SharePresenter {

    private ShareContract.ShareView view;

    public ShareMessagePresenter(ShareContract.ShareView view){
        this.view = view;
    }

    /**
     * 批量将消息标记为已读
     */
    private void markShareMessagesRead() {
        AbstractDao dao = GreenDaoManager.getInstance().getXgShareMsgDao();
        List<XgShareMsg> list = null;
        if (dao != null) {
            // Sorting runs before the rows are marked read, so the list keeps the order of read
            // states as they were before this call, with the highest AcceptTime first within each
            // state.
            list = dao.queryBuilder().where(XgShareMsgDao.Properties.Username.eq(SpStore.get().getPhone()))
                    .orderDesc(XgShareMsgDao.Properties.ReadState, XgShareMsgDao.Properties.AcceptTime)
                    .list();
            if (list != null) {
                for (XgShareMsg msg : list) {
                    // Only rows not already at read state 1 are written, so messages that are
                    // already read cost no update.
                    if (msg.getReadState() != 1) {
                        msg.setReadState(1);
                        dao.update(msg);
                    }
                }
            }
        }
        // Called even when the DAO is missing; in that case the view receives null, and refreshing
        // still stops.
        showShareMessages(list);
    }

    @Override
    public void loadShares(RxBaseActivity activity) {
        // Refreshing is switched off in showShareMessages, which both outcomes of the request
        // reach.
        view.setRefreshing(true);
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        String sign = RsaSigner.signParamsEncoded(params);
        params.put("sign", sign);
        RetrofitClient.createService(activity, MsgApi.class)
                .getMessageList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<PushMsg>() {
                    @Override
                    public void onNext(PushMsg response) {
                        Logger.log("ShareMessagePresenter", "onNext: " + new Gson().toJson(response));
                        // A handlePush failure is only logged, so the local list is still shown.
                        try {
                            handlePush(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        markShareMessagesRead();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On failure the cached local rows are still shown and marked read.
                        markShareMessagesRead();
                    }
                    @Override
                    public void onComplete() {
                    }
                });

    }
    private void showShareMessages(List<XgShareMsg> list) {
        view.showShares(list);
        view.setRefreshing(false);
    }

    private void deleteShareMessageOnServer(RxBaseActivity activity, XgShareMsg msg){
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("macAddress", msg.getMacAddress());
        String sign = RsaSigner.signParamsEncoded(params);
        params.put("sign", sign);
        RetrofitClient.createService(activity, MsgApi.class)
                .deleteMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {

            @Override
            public void onNext(HttpResult result) {
                // 删除成功，重新刷新分享消息列表
                loadShares(activity);
            }

            @Override
            public void onError(Throwable e) {
                // The list is reloaded after a failed server delete too, so the view shows
                // whatever the local store now holds.
                loadShares(activity);
            }

            @Override
            public void onComplete() {
            }
        });
    }


    @Override
    public void deleteShare(RxBaseActivity activity, XgShareMsg msg) {
        try {
            AbstractDao dao = GreenDaoManager.getInstance().getXgShareMsgDao();
            if (dao != null) {
                // The local delete runs first and its failure is ignored, so the server delete is
                // sent regardless.
                dao.delete(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        deleteShareMessageOnServer(activity, msg);

    }

    @Override
    public void respondShare(RxBaseActivity activity, XgShareMsg message, int position) {
        // showLoading is called before the request, and hideLoading is called on both outcomes.
        view.showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("macAddress", message.getMacAddress());
        // The share is identified by the device MAC address and the phone that sent it; the
        // signature covers those two values and the token.
        params.put("phone", message.getSourcePhone());
        String sign = RsaSigner.signParamsEncoded(params);
        params.put("sign", sign);
        RetrofitClient.createService(activity, DeviceApi.class)
                .acceptShare(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onNext(HttpResult response) {
                        view.hideLoading();
                        // Agree and read state are set to 1 and saved only on success. The same
                        // object goes back to the view at its original position, so no full reload
                        // happens.
                        message.setAgreeState(1);
                        message.setReadState(1);
                        try {
                            AbstractDao dao = GreenDaoManager.getInstance().getXgShareMsgDao();
                            if (dao != null) {
                                dao.update(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        view.updateShare(position, message);
                    }
                    @Override
                    public void onComplete() {
                    }
                });

    }
}
