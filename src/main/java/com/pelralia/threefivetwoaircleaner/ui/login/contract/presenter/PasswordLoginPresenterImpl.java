/*
 * Logs a user in with an account name and password on behalf of a view. loginByPassword shows
 * loading, then builds and RSA-signs a parameter map. It calls AccountApi on an IO thread and
 * delivers the reply on the main thread. On success it saves the account, password and token in
 * SpStore and notifies the view. On failure it hides loading, lets ErrorHandler report the error,
 * then passes the same error to the view.
 */
package com.pelralia.threefivetwoaircleaner.ui.login.contract.presenter;

import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.account.api.AccountApi;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.network.http.account.model.TokenResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.PasswordLoginContract;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Login by password impl.
 */
public class PasswordLoginPresenterImpl implements PasswordLoginContract.PasswordLoginPresenter {

    /**
     * Set once by the constructor; every callback reports to this view.
     */
    private PasswordLoginContract.PasswordLoginView view;

    public PasswordLoginPresenterImpl(PasswordLoginContract.PasswordLoginView view) {
        this.view = view;
    }

    @Override
    public void loginByPassword(final RxBaseActivity activity, final String account, final String pwd) {
        view.showLoading("正在登录");
        Map<String, Object> params = new HashMap<>();
        params.put("username", account);
        // Only the MD5 of the password is sent; the raw value is what gets saved to SpStore on
        // success.
        params.put("password", DeviceUtils.md5(pwd));
        params.put("appType", "1");
        params.put("appVersion", DeviceUtils.getVersionName(activity));
        // Computed over the four entries above. The sign entry is added afterwards, so it is not
        // part of its own input.
        String sign = RsaSigner.signParamsEncoded(params);
        params.put("sign", sign);

        AccountApi accountApi = RetrofitClient.createService(activity, AccountApi.class);
        accountApi.loginByPassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<TokenResult>() {
                    @Override
                    public void onNext(TokenResult result) {
                        SpStore.get().setPhone(account);
                        SpStore.get().setPwd(pwd);
                        // A reply without data still counts as a success: phone and password are
                        // saved and onLoginSuccess runs, but the previously stored token is kept.
                        if (result.getData() != null) {
                            SpStore.get().setToken(result.getData().getToken());
                        }
                        view.onLoginSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.hideLoading();
                        // ErrorHandler reports the failure first, and view.onError then receives
                        // the same Throwable.
                        ErrorHandler.handle(activity, t);
                        view.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        // no-op
                    }
                });
    }
}
