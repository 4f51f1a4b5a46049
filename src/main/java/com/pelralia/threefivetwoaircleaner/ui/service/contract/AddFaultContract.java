/*
 * Defines what the repair-request screen and its presenter exchange. The screen passes a filled-in
 * AddFault to submitFault, and the presenter reports back through showLoading, hideLoading and
 * onSubmitResult.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.presenter.AddFaultPresenterImpl;
import com.pelralia.threefivetwoaircleaner.ui.service.data.AddFault;

/**
 * 维修申请逻辑处理接口
 */
public class AddFaultContract {

    public interface AddFaultPresenter{
        void submitFault(RxBaseActivity activity,AddFault addFault);
    }

    public interface AddFaultView{
        void showLoading();
        void hideLoading();
        void onSubmitResult(boolean success);
    }
    public static AddFaultPresenterImpl createPresenter(AddFaultView view){
        return new AddFaultPresenterImpl(view);
    }
}
