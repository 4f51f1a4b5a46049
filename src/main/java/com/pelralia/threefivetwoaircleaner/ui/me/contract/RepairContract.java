/*
 * Pairs the repair message list screen with a presenter that loads, deletes and marks read the
 * repair messages stored on the device. The presenter returns the list through showRepairs and
 * ends pull-to-refresh through setRefreshing.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.contract;

import com.pelralia.threefivetwoaircleaner.model.XgRepairMsg;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.presenter.RepairPresenterImpl;

import java.util.List;

public class RepairContract {

    public interface RepairView {
        void showRepairs(List<XgRepairMsg> repairs);
        void setRefreshing(boolean refreshing);
    }

    public interface RepairPresenter {
        void loadRepairs(RxBaseActivity activity);
        void deleteRepair(RxBaseActivity activity, XgRepairMsg msg);
        void markAsRead(RxBaseActivity activity, XgRepairMsg msg);
    }

    /**
     * Every call builds a separate RepairPresenterImpl bound to the given view.
     */
    public static RepairPresenterImpl createPresenter(RepairView view){
        return new RepairPresenterImpl(view);
    };
}
