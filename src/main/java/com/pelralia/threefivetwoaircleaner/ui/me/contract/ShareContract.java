/*
 * Pairs the device-share message screen with a presenter that loads, deletes and answers share
 * messages. Through the view the presenter can replace the whole list, replace one row by
 * position, toggle refresh state and show a loading indicator.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.contract;

import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.presenter.ShareMessagePresenter;

import java.util.List;

public class ShareContract {

    public interface ShareView {
        void showShares(List<XgShareMsg> shares);
        void setRefreshing(boolean refreshing);
        /**
         * Lets the presenter replace a single row at the given list position instead of resending
         * the whole list.
         */
        void updateShare(int position, XgShareMsg newShare);
        void showLoading();
        void hideLoading();
    }

    public interface SharePresenter {
        void loadShares(RxBaseActivity activity);
        void deleteShare(RxBaseActivity activity, XgShareMsg msg);
        /**
         * agreeState is passed as a raw int; pushed shares are stored with agree state 2 by
         * PushShareHandler.
         */
        void respondShare(RxBaseActivity activity, XgShareMsg msg, int agreeState);
    }

    public static ShareMessagePresenter createPresenter(ShareView view){
        return new ShareMessagePresenter(view);
    };
}
