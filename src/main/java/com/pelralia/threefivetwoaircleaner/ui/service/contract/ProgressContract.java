/*
 * Contract for the repair-progress screen: loadTimeline fetches the state history of one service
 * request by its serviceId. The presenter hands the assembled Timeline to showTimeline and wraps
 * the request in showLoading and hideLoading.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.presenter.ProgressPresenterImpl;
import com.pelralia.threefivetwoaircleaner.ui.service.data.Timeline;

/**
 * 维修进度逻辑交互类
 */
public class ProgressContract {

    public interface  ProgressView{
        void showTimeline(Timeline mTimeline);
        void hideLoading();
        void showLoading();
    }
    public interface ProgressPresenter{
        void loadTimeline(RxBaseActivity activity,String serviceId);
    }

    public static ProgressPresenterImpl createPresenter(ProgressView view){
        return new ProgressPresenterImpl(view);
    }
}
