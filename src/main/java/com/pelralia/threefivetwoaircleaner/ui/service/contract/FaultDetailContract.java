/*
 * Pairs the repair-detail screen with a presenter that turns a FaultRepairRecord the caller
 * already holds into a FaultDetail and pushes it to showDetail. createPresenter is the factory
 * that binds a view to a new FaultDetailPresenterImpl.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.contract;

import com.pelralia.threefivetwoaircleaner.model.FaultRepairRecord;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.presenter.FaultDetailPresenterImpl;
import com.pelralia.threefivetwoaircleaner.ui.service.data.FaultDetail;

/**
 * 设备报修详情
 */
public class FaultDetailContract {

    public interface FaultDetailView{
        void showDetail(FaultDetail faultDetail);
    }
    public interface  FaultDetailPresenter{
        void loadDetail(RxBaseActivity activity,FaultRepairRecord faultRepairRecord);
    }

    public static FaultDetailPresenterImpl createPresenter(FaultDetailView view){
        return new FaultDetailPresenterImpl(view);
    }
}
