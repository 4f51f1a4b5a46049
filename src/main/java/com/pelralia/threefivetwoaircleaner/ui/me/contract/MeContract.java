/*
 * Defines the contract between the personal-center screen and its presenter. The view takes
 * display callbacks for score and rank, unread counts, attendance, avatar and nickname. The
 * presenter fills those callbacks from server calls, from local database counts, or by opening the
 * store page.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.presenter.MePresenterImpl;

public class MeContract {

    public interface MePresenter {
        /**
         * Each presenter call takes the hosting activity, which supplies the context and the
         * lifecycle that network requests are bound to.
         */
        void openStore(RxBaseActivity activity); //打开在线商城
        void signIn(RxBaseActivity activity); //用户签到
        void loadMessageCount(RxBaseActivity activity); //获取消息数量
        void loadScore(RxBaseActivity activity); //获取积分与级别
        void loadUserInfo(RxBaseActivity activity); //获取用户信息
    }

    public interface MeView {
        void showScore(int totalScore, int rank);
        void showMessageCount(int count);
        void setAttendance(boolean isAttendance);
        void showShareCount(int count);
        void hideLoading();
        void showLoading();
        void showPortrait(String portrait);
        void showNickName(String nickName);
    }

    /**
     * Builds a new MePresenterImpl that holds on to the given view and reports every result
     * through it.
     */
    public static MePresenterImpl createPresenter(MeView view){
        return new MePresenterImpl(view);
    };
}
