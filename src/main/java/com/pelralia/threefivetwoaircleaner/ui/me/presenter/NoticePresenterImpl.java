/*
 * Serves the notice list straight from the local notice table, with no network calls. Only rows
 * owned by the current phone number are loaded, and they are sorted unread first, then newest
 * first. Delete and mark-as-read change the given row in the database. The list on screen is not
 * reloaded here; the caller refreshes it.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.presenter;

import com.pelralia.threefivetwoaircleaner.model.XgNoticeMsg;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;
import com.pelralia.threefivetwoaircleaner.store.db.XgNoticeMsgDao;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.NoticeContract.NoticePresenter;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.NoticeContract.NoticeView;

import java.util.List;

public class NoticePresenterImpl implements NoticePresenter {

    private NoticeView view;

    public NoticePresenterImpl(NoticeView view) {
        this.view = view;
    }

    /**
     * The descending sort on read state and then time puts unread rows (2) above read rows (1).
     * For example, rows (read, time 500), (unread, time 100) and (unread, time 300) come out as
     * unread 300, unread 100, read 500.
     */
    @Override
    public void loadNotices(RxBaseActivity activity) {
        XgNoticeMsgDao msgDao = GreenDaoManager.getInstance().getXgNoticeMsgDao();
        if(msgDao != null){
            List<XgNoticeMsg> list = msgDao.queryBuilder()
                    .where(XgNoticeMsgDao.Properties.Username.eq(SpStore.get().getPhone()))
                    .orderDesc(XgNoticeMsgDao.Properties.ReadState, XgNoticeMsgDao.Properties.Time)
                    .list();
            view.showNotices(list);
        }
        // This runs even when the DAO is missing, so the refresh spinner always stops. In that
        // case showNotices is not called and the old list stays.
        view.setRefreshing(false);
    }

    /**
     * Deletes the row that matches the given message. The activity argument is not used.
     */
    @Override
    public void deleteNotice(RxBaseActivity activity, XgNoticeMsg msg) {
        XgNoticeMsgDao msgDao = GreenDaoManager.getInstance().getXgNoticeMsgDao();
        if(msgDao != null){
            msgDao.delete(msg);
        }
    }

    /**
     * The passed object is changed to read state 1 before it is saved, so any list holding the
     * same instance already shows it as read. If the DAO is missing, neither the object nor the
     * row changes.
     */
    @Override
    public void markAsRead(RxBaseActivity activity, XgNoticeMsg msg) {
        XgNoticeMsgDao msgDao = GreenDaoManager.getInstance().getXgNoticeMsgDao();
        if(msgDao != null){
            msg.setReadState(1);
            msgDao.update(msg);
        }
    }
}
