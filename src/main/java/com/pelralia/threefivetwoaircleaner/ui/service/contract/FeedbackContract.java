/*
 * Contract for the feedback screen: submitFeedback takes a type and free-text content. The
 * presenter wraps the request in showLoading and hideLoading, and calls onSuccess only when the
 * server accepts it.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.presenter.FeedbackPresenterImpl;

/**
 * 提交反馈信息界面逻辑接口
 */
public class FeedbackContract {
    public interface FeedbackPresenter{
        void submitFeedback(RxBaseActivity activity,String type,String content);
    }

    public interface FeedbackView{
        void showLoading();
        void hideLoading();
        void onSuccess();
    }

    public static FeedbackPresenterImpl createPresenter(FeedbackView view){
        return new FeedbackPresenterImpl(view);
    }
}
