/*
 * Pairs the notice list screen with a presenter that loads, deletes and marks read the notice
 * messages stored on the device. The presenter returns the list through showNotices and ends
 * pull-to-refresh through setRefreshing.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.contract;

import com.pelralia.threefivetwoaircleaner.model.XgNoticeMsg;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.presenter.NoticePresenterImpl;

import java.util.List;

public class NoticeContract {

    public interface NoticePresenter {
        void loadNotices(RxBaseActivity activity);
        void deleteNotice(RxBaseActivity activity, XgNoticeMsg msg);
        void markAsRead(RxBaseActivity activity, XgNoticeMsg msg);
    }

    public interface NoticeView {
        void showNotices(List<XgNoticeMsg> notices);
        void setRefreshing(boolean refreshing);
    }

    /**
     * Every call builds a separate NoticePresenterImpl bound to the given view, so callers should
     * keep the instance they get.
     */
    public static NoticePresenterImpl createPresenter(NoticeView view){
        return new NoticePresenterImpl(view);
    };
}
