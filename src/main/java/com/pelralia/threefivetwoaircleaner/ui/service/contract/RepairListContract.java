/*
 * Contract for the repair-record list: loadRecords fetches all records and feeds showRecords,
 * while cancelRecord and markRepaired change one record and report it through onRecordUpdated. The
 * pos argument travels unchanged from the call to that callback, so the view can refresh the
 * matching row.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.contract;

import com.pelralia.threefivetwoaircleaner.model.FaultRepairRecord;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.presenter.RepairListPresenterImpl;

import java.util.List;

/**
 * 维修列表逻辑交互类
 */
public class RepairListContract {
    public interface RepairListPresenter{
        void loadRecords(RxBaseActivity activity);
        void cancelRecord(RxBaseActivity activity,FaultRepairRecord record,int pos);
        void markRepaired(RxBaseActivity activity,FaultRepairRecord record,int pos);
    }

    public interface RepairListView{
        void showLoading();
        void hideLoading();
        void showRecords(List<FaultRepairRecord> records);
        void setRefreshing(boolean on);
        void onRecordUpdated(int pos,FaultRepairRecord record);
    }

    public static RepairListPresenterImpl createPresenter(RepairListView view){
        return new RepairListPresenterImpl(view);
    }
}
