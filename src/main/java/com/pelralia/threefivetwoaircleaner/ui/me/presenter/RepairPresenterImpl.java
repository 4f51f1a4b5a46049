/*
 * Serves the repair message list straight from the local repair table, with no network calls. Only
 * rows owned by the current phone number are loaded, and they are sorted unread first, then newest
 * first. Delete and mark-as-read change the given row in the database, and the caller reloads the
 * list.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.presenter;

import com.pelralia.threefivetwoaircleaner.model.XgRepairMsg;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;
import com.pelralia.threefivetwoaircleaner.store.db.XgRepairMsgDao;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.RepairContract.RepairPresenter;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.RepairContract.RepairView;

import java.util.List;

public class RepairPresenterImpl implements RepairPresenter {

    private RepairView view;

    public RepairPresenterImpl(RepairView view){
        this.view = view;
    }

    /**
     * Sorting descending on read state and then time puts unread rows (2) first. For example, rows
     * (read, time 900), (unread, time 200) and (unread, time 700) come out as unread 700, unread
     * 200, read 900.
     */
    @Override
    public void loadRepairs(RxBaseActivity activity) {
        XgRepairMsgDao msgDao = GreenDaoManager.getInstance().getXgRepairMsgDao();
        if(msgDao != null){
            List<XgRepairMsg> list = msgDao.queryBuilder()
                    .where(XgRepairMsgDao.Properties.Username.eq(SpStore.get().getPhone()))
                    .orderDesc(XgRepairMsgDao.Properties.ReadState, XgRepairMsgDao.Properties.Time)
                    .list();
            view.showRepairs(list);
        }
        // Always stops the refresh spinner, even if the DAO is missing and no list was sent to the
        // view.
        view.setRefreshing(false);
    }

    /**
     * Sets read state 1 on the caller's own object and then updates its row. That row stops
     * counting toward the unread total in MePresenterImpl.
     */
    @Override
    public void markAsRead(RxBaseActivity activity, XgRepairMsg msg) {
        XgRepairMsgDao msgDao = GreenDaoManager.getInstance().getXgRepairMsgDao();
        if(msgDao != null){
            msg.setReadState(1);
            msgDao.update(msg);
        }
    }

    /**
     * Removes the row that matches the given message. The on-screen list is left for the caller to
     * update, and the activity argument is not used.
     */
    @Override
    public void deleteRepair(RxBaseActivity activity, XgRepairMsg msg) {
        XgRepairMsgDao msgDao = GreenDaoManager.getInstance().getXgRepairMsgDao();
        if(msgDao != null){
            msgDao.delete(msg);
        }
    }
}
