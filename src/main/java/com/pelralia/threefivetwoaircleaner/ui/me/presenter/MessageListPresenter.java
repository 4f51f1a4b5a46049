/*
 * Builds the message overview: at most one summary row each for the repair and notice messages of
 * the signed-in phone. loadMessages fetches the server message list and passes it to the inherited
 * handlePush, then rebuilds the summaries from the local database. A failed request still rebuilds
 * them from what is stored. Each summary carries the count of rows with read state 2, plus the
 * time, type and content of the newest message of its kind.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.presenter;

import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.msg.service.MsgApi;
import com.pelralia.threefivetwoaircleaner.model.XgNoticeMsg;
import com.pelralia.threefivetwoaircleaner.model.XgRepairMsg;
import com.pelralia.threefivetwoaircleaner.network.http.msg.model.PushMsg;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;
import com.pelralia.threefivetwoaircleaner.store.db.XgNoticeMsgDao;
import com.pelralia.threefivetwoaircleaner.store.db.XgRepairMsgDao;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.MessageContract;
import com.pelralia.threefivetwoaircleaner.ui.me.data.Message;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class MessageListPresenter extends PushShareHandler implements MessageContract.MessagePresenter  {

    private MessageContract.MessageView view;
    public MessageListPresenter(MessageContract.MessageView view){
        this.view = view;
    }
    private void showMessages(List<Message> list) {
        view.showMessages(list);
        view.setRefreshing(false);
    }

    /**
     * 查询消息，
     */
    public void loadMessageSummaries(){
        // Repair comes before notice in the list, and a kind with no stored rows gets no row at
        // all.
        List<Message> list = new ArrayList<>();
        AbstractDao repairMsgDao = GreenDaoManager.getInstance().getXgRepairMsgDao();
        if (repairMsgDao != null) {
            Message messageRepair = new Message();
            // The first query counts this phone's rows with read state 2; a null result counts as
            // 0.
            List<XgRepairMsg> repairMsgs = repairMsgDao.queryBuilder().where(XgRepairMsgDao.Properties.Username.eq
                    (SpStore.get().getPhone()))
                    .where(XgRepairMsgDao.Properties.ReadState.eq(2))
                    .list();
            if (repairMsgs != null) {
                messageRepair.setCount(repairMsgs.size());
            } else {
                messageRepair.setCount(0);
            }
            // The second query loads every row for this phone ordered by Time descending and keeps
            // only the first, so the summary shows the latest message.
            List<XgRepairMsg> listRepair = repairMsgDao.queryBuilder().where(XgRepairMsgDao.Properties.Username.eq
                    (SpStore.get().getPhone()))
                    .orderDesc(XgRepairMsgDao.Properties.Time).list();
            if (listRepair != null && listRepair.size() != 0) {
                XgRepairMsg repairMsg = listRepair.get(0);
                messageRepair.setTime(repairMsg.getTime());
                messageRepair.setType(repairMsg.getType());
                messageRepair.setContent(repairMsg.getContent());
                // The row is added only when at least one message exists, so a count computed for
                // an empty kind is discarded. For example, 3 messages of which 2 have read state 2
                // give a row with count 2 and the newest message's content.
                list.add(messageRepair);
            }
        }

        AbstractDao noticeMsgDao = GreenDaoManager.getInstance().getXgNoticeMsgDao();
        if (noticeMsgDao != null) {
            Message messageNotice = new Message();
            // Same two queries as for repair, run against the notice table.
            List<XgNoticeMsg> noticeMsgs = noticeMsgDao.queryBuilder().where(XgNoticeMsgDao.Properties.Username.eq
                    (SpStore.get().getPhone()))
                    .where(XgNoticeMsgDao.Properties.ReadState.eq(2))
                    .list();
            if (noticeMsgs != null) {
                messageNotice.setCount(noticeMsgs.size());
            } else {
                messageNotice.setCount(0);
            }
            List<XgNoticeMsg> listNotice = noticeMsgDao.queryBuilder().where(XgNoticeMsgDao.Properties.Username.eq
                    (SpStore.get().getPhone()))
                    .orderDesc(XgNoticeMsgDao.Properties.Time).list();
            if (listNotice != null && listNotice.size() != 0) {
                XgNoticeMsg noticeMsg = listNotice.get(0);
                messageNotice.setTime(noticeMsg.getTime());
                messageNotice.setType(noticeMsg.getType());
                messageNotice.setContent(noticeMsg.getContent());
                list.add(messageNotice);
            }
        }
        // If both DAOs are missing, the list is empty, and showing it still stops the refresh
        // indicator.
        showMessages(list);

    }

    @Override
    public void loadMessages(RxBaseActivity activity) {
        // Refreshing is turned off before the request starts and again in showMessages.
        view.setRefreshing(false);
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
                        // A handlePush failure is logged, and the summaries are rebuilt anyway.
                        try {
                            handlePush(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loadMessageSummaries();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Without the server list, the summaries come from whatever the local
                        // tables already hold.
                        loadMessageSummaries();
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
