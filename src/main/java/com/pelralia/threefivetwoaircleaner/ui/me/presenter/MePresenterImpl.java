/*
 * Drives the personal-center screen. It opens the store web page, signs the user in for
 * attendance, and fetches score, rank and profile from the server. Every request sends the saved
 * token plus a signature computed over it, runs on an IO thread, and delivers its result on the
 * main thread. Each request is bound to the activity's DESTROY event. Results are written to
 * SpStore before the view is updated, so other screens can read the same values. Unread counts
 * come from local notice, repair and share tables, filtered by the current phone number.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.presenter;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.XgNoticeMsg;
import com.pelralia.threefivetwoaircleaner.model.XgRepairMsg;
import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.account.api.AccountApi;
import com.pelralia.threefivetwoaircleaner.network.http.account.model.GetUserInfoResult;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.server.model.GetScoreInfoResult;
import com.pelralia.threefivetwoaircleaner.network.http.service.ServiceApi;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;
import com.pelralia.threefivetwoaircleaner.store.db.XgNoticeMsgDao;
import com.pelralia.threefivetwoaircleaner.store.db.XgRepairMsgDao;
import com.pelralia.threefivetwoaircleaner.store.db.XgShareMsgDao;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.MeContract.MePresenter;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.MeContract.MeView;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.util.UrlConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class MePresenterImpl implements MePresenter {

    /**
     * The only screen this presenter reports to; it is set once in the constructor.
     */
    private MeView view;

    public MePresenterImpl(MeView view) {
        this.view = view;
    }

    /**
     * Opens the store URL from UrlConfig in a WebViewActivity, using the store string resource as
     * its title; no request is made here.
     */
    @Override
    public void openStore(RxBaseActivity activity) {
        UrlConfig urlConfig = UrlConfig.getInstance(activity);
        WebViewActivity.start(activity, activity.getString(R.string.me_store), urlConfig.getStoreUrl());
    }

    /**
     * Shows loading, then posts the signed token. On success it marks attendance both in SpStore
     * and on screen, then reloads the score so the points earned show up.
     */
    @Override
    public void signIn(final RxBaseActivity activity) {
        view.showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("token", SpStore.get().getToken());
        // The signature is computed while the map holds only the token, and it is added
        // afterwards, so it never covers itself.
        String sign = RsaSigner.signParamsEncoded(map);
        map.put("sign", sign);
        // The request runs on the IO scheduler and its result arrives on the main thread. The
        // subscription ends when the activity reaches DESTROY, so no callback reaches the view
        // after that.
        RetrofitClient.createService(activity, ServiceApi.class)
                .signScore(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onNext(HttpResult result) {
                        view.hideLoading();
                        SpStore.get().setAttendance(true);
                        view.setAttendance(true);
                        loadScore(activity); //签到成功，再重新加载分数
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden on failure as well as on success, so the indicator
                        // cannot stay up after an error; ErrorHandler then reports the error.
                        view.hideLoading();
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Counts only unread (read state 2) notice and repair rows for the current phone number and
     * shows their sum. For example, 3 unread notices and 1 unread repair show 4. Shares are
     * counted separately, through loadShareCount.
     */
    @Override
    public void loadMessageCount(RxBaseActivity activity) {
        int count = 0;
        // Share messages get their own badge through showShareCount; they are not part of the
        // message total.
        loadShareCount(); //加载共享消息数量

        //加载通知消息数量
        XgNoticeMsgDao noticeMsgDao = GreenDaoManager.getInstance().getXgNoticeMsgDao();
        // A missing DAO adds nothing to the count, so the view is still updated, with a lower
        // total.
        if(noticeMsgDao != null){
            List<XgNoticeMsg> unreadNotices = noticeMsgDao.queryBuilder()
                    .where(XgNoticeMsgDao.Properties.ReadState.eq(2))
                    .where(XgNoticeMsgDao.Properties.Username.eq(SpStore.get().getPhone()))
                    .list();
            if(unreadNotices != null){
                count += unreadNotices.size();
            }
        }
        //加载报修消息数量
        XgRepairMsgDao repairMsgDao = GreenDaoManager.getInstance().getXgRepairMsgDao();
        if(repairMsgDao != null){
            List<XgRepairMsg> unreadRepairs = repairMsgDao.queryBuilder()
                    .where(XgRepairMsgDao.Properties.ReadState.eq(2))
                    .where(XgRepairMsgDao.Properties.Username.eq(SpStore.get().getPhone()))
                    .list();
            if(unreadRepairs != null){
                count += unreadRepairs.size();
            }
        }
        view.showMessageCount(count);
    }

    /**
     * Fetches attendance, rank and total score. It caches all three in SpStore, then pushes them
     * to the view. Unlike signIn, it does not toggle the loading indicator.
     */
    @Override
    public void loadScore(RxBaseActivity activity) {
        //加载分数、排名
        Map<String, Object> map = new HashMap<>();
        map.put("token", SpStore.get().getToken());
        // Uses RsaSigner.signParams rather than the sign method used by the other requests.
        String sign = RsaSigner.signParams(map);
        map.put("sign", sign);
        RetrofitClient.createService(activity, ServiceApi.class)
                .getScoreInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetScoreInfoResult>() {
                    @Override
                    public void onNext(GetScoreInfoResult result) {
                        // A response with no data leaves both the cache and the view unchanged.
                        if(result.getData() != null){
                            GetScoreInfoResult.Data data = result.getData();
                            SpStore.get().setAttendance(data.isSign());
                            SpStore.get().setScoreRank(data.getRank());
                            SpStore.get().setScoreTotal(data.getTotalScore());
                            view.setAttendance(data.isSign());
                            view.showScore(data.getTotalScore(), data.getRank());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 从服务器获取最新的用户信息
     */
    @Override
    public void loadUserInfo(RxBaseActivity activity){
        Map<String, Object> map = new HashMap<>();
        map.put("token", SpStore.get().getToken());
        String sign = RsaSigner.signParamsEncoded(map);
        map.put("sign", sign);
        RetrofitClient.createService(activity, AccountApi.class)
                .getUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetUserInfoResult>() {
                    @Override
                    public void onNext(GetUserInfoResult result) {
                        // The whole response is logged as JSON through Logger.
                        Logger.log("MePresenter", "onNext: " + new Gson().toJson(result));
                        // The profile is saved into SpStore first, and the nickname and portrait
                        // are then read back from the store rather than from the response.
                        SpStore.get().storeByGetUserInfo(result);
                        String nickName = SpStore.get().getNickName();
                        view.showNickName(nickName);
                        String portrait = SpStore.get().getPortrait();
                        // The portrait is only passed on when it is not empty, so the view keeps
                        // whatever image it had when the server returns none.
                        if(!StringUtils.isEmpty(portrait)){
                            view.showPortrait(portrait);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Counts unread (read state 2) share rows owned by the current phone number. It always calls
     * showShareCount, with 0 when the DAO or the list is null.
     */
    private void loadShareCount(){
        int count = 0;
        XgShareMsgDao shareMsgDao = GreenDaoManager.getInstance().getXgShareMsgDao();
        if(shareMsgDao != null){
            List<XgShareMsg> list = shareMsgDao.queryBuilder()
                    .where(XgShareMsgDao.Properties.ReadState.eq(2))
                    .where(XgShareMsgDao.Properties.Username.eq(SpStore.get().getPhone()))
                    .list();
            Logger.log("MePresenter", "getShareMessage: " + new Gson().toJson(list));
            if(list != null) {
                count += list.size();
            }
        }
        view.showShareCount(count);
    }
}
