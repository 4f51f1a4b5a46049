/*
 * Loads and saves the signed-in user's profile, using the copy kept in SpStore as the reference.
 * Saving compares the edited UserInfo with a fresh copy read from SpStore and sends an update
 * request only when something differs. The portrait file is attached only when the portrait
 * changed. On success SpStore is updated, so later loads and comparisons see the new values.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.presenter;

import com.pelralia.threefivetwoaircleaner.network.account.api.AccountApi;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.account.model.UpdateUserInfoRequest;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.store.FileStore;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.UserInfoView;
import com.pelralia.threefivetwoaircleaner.ui.me.data.UserInfo;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class UserInfoPresenter implements com.pelralia.threefivetwoaircleaner.ui.me.contract.UserInfoPresenter {

    private UserInfoView view;

    public UserInfoPresenter(UserInfoView view){
        this.view = view;
    }

    /**
     * 加载用户详情
     * @param activity
     */
    @Override
    public void loadUserInfo(RxBaseActivity activity) {
        // Reads straight from SpStore, so no network call is made and the activity argument is
        // unused.
        UserInfo userInfo = new UserInfo();
        userInfo.updateFromSp();
        view.showUserInfo(userInfo);
    }

    /**
     * 保存用户信息，未发生改变时直接结束
     * @param userInfo
     */
    @Override
    public void saveUserInfo(RxBaseActivity activity, final UserInfo userInfo) {
        final UserInfo originUserInfo = new UserInfo();
        originUserInfo.updateFromSp();
        // The portrait change is checked separately because only then is the image file attached.
        boolean portraitChanged = userInfo.isPortraitChanged(originUserInfo);
        if (userInfo.isChanged(originUserInfo)) {
            view.showLoading();
            UpdateUserInfoRequest builder = UpdateUserInfoRequest.create();
            if (portraitChanged) {
                // The file is looked up by the portrait name in the icon directory; for example, a
                // portrait named head.png resolves to the icon directory, a separator, then
                // head.png.
                String newPortraitPath = new FileStore().getIconDir() + File.separator + userInfo
                        .getPortrait();
                builder.file(newPortraitPath);
            }
            // Every field is sent, changed or not; locate takes longitude before latitude.
            builder.token(SpStore.get().getToken())
                    .sex(userInfo.getSex())
                    .age(userInfo.getAge())
                    .job(userInfo.getProfession())
                    .nickName(userInfo.getNickname())
                    .imageName(userInfo.getPortrait())
                    .address(userInfo.getAddress())
                    .locate(userInfo.getLng(), userInfo.getLat())
                    .getSign();
            RetrofitClient.createService(activity, AccountApi.class)
                    .uploadUserInfo(builder.build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new DisposableObserver<HttpResult>() {
                        @Override
                        public void onNext(HttpResult result) {
                            view.hideLoading();
                            // SpStore is updated only after the server accepts, so a failed save
                            // leaves the stored profile, and the next comparison, unchanged.
                            SpStore.get().storeByUpdateUserInfo(userInfo);
                            new ToastUtils(activity, "保存成功");
                            view.showError();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideLoading();
                            ErrorHandler.handle(activity, e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // When nothing changed, no request is sent, and the view gets the same showError call
            // as after a successful save.
            view.showError();
        }
    }
}
