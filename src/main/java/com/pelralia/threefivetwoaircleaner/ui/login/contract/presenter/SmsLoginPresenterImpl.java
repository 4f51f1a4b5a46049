/*
 * Handles SMS-based login for a view through three server calls. sendSmsCode requests a code for a
 * phone number. loginBySms exchanges the phone number and code for a session and stores the
 * results in SpStore. checkPhone queries the server about a number and notifies the view only on
 * success. Each call builds a parameter map, signs it with RsaSigner after all other entries are
 * in place, runs on an IO thread and reports on the main thread. Each is disposed when the
 * activity is destroyed.
 */
package com.pelralia.threefivetwoaircleaner.ui.login.contract.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.account.api.AccountApi;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.SignatureUtils;
import com.pelralia.threefivetwoaircleaner.network.http.account.model.LoginBySmsResult;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.SmsLoginContract;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 *    sms login
 */
public class SmsLoginPresenterImpl implements SmsLoginContract.SmsLoginPresenter {

  /**
   * Set once by the constructor; every call reports to this view.
   */
  private SmsLoginContract.SmsLoginView view;

  public SmsLoginPresenterImpl(SmsLoginContract.SmsLoginView view) {
    this.view = view;
  }

  @Override
  public void sendSmsCode(final RxBaseActivity activity, String phone, String phoneCode) {
    view.showLoading("正在获取验证码");
    Map<String, Object> params = new HashMap<>();
    params.put("phone", phone);
    // 去掉前面的+号
    String cleanCode;
    if (!TextUtils.isEmpty(phoneCode)) {
      // Expects phoneCode to start with '+'. substring(1) drops the first character whatever it
      // is, so '+86' gives '86' and '+1' gives '1'. Null or empty input falls back to '86'.
      cleanCode = phoneCode.substring(1);
    } else {
      // 若为空，默认为国内手机
      cleanCode = "86";
    }
    params.put("state", cleanCode);
    // Derived from the phone and state entries only, and put before signing, so the sign below
    // also covers the request token.
    params.put("http_request_token", SignatureUtils.generateRequestToken(params));
    String sign = RsaSigner.signParamsEncoded(params);
    // sign is added last, so it is never part of its own input.
    params.put("sign", sign);

    AccountApi accountApi = RetrofitClient.createService(activity, AccountApi.class);
    accountApi.sendVerifyCode(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new DisposableObserver<HttpResult>() {
          @Override
          public void onNext(HttpResult result) {
            view.hideLoading();
            view.onCodeSent();
            Toast.makeText(activity, "已发送验证码到您的手机", Toast.LENGTH_SHORT)
                .show();
          }

          @Override
          public void onError(Throwable t) {
            view.hideLoading();
            // ErrorHandler reports the failure; the view gets no callback beyond hideLoading.
            ErrorHandler.handle(activity, t);
          }

          @Override
          public void onComplete() {
            // no-op
          }
        });
  }

  @Override
  public void loginBySms(final RxBaseActivity activity, final String phone, final String code, String phoneCode) {
    view.showLoading("正在登录");
    Map<String, Object> params = new HashMap<>();
    params.put("username", phone);
    // The code goes in the sms key, with no hashing.
    params.put("sms", code);
    params.put("appType", "1");
    params.put("appVersion", DeviceUtils.getVersionName(activity));
    // 去掉前面的+号
    String cleanCode;
    if (!TextUtils.isEmpty(phoneCode)) {
      // Same rule as in sendSmsCode; for example, '+852' becomes '852'.
      cleanCode = phoneCode.substring(1);
    } else {
      // 如果为空，默认为国内手机
      cleanCode = "86";
    }
    params.put("state", cleanCode);
    // Unlike sendSmsCode, no http_request_token is added here. The sign covers username, sms,
    // appType, appVersion and state.
    String sign = RsaSigner.signParamsEncoded(params);
    params.put("sign", sign);

    AccountApi accountApi = RetrofitClient.createService(activity, AccountApi.class);
    accountApi.loginBySms(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new DisposableObserver<LoginBySmsResult>() {
          @Override
          public void onNext(LoginBySmsResult result) {
            view.hideLoading();
            SpStore.get().setPhone(phone);
            // The SMS code itself is saved as the pin.
            SpStore.get().setPin(code);
            // Without data, only phone and pin are stored; token, password flag and push setting
            // keep their old values. The login still counts as a success, and tracking and
            // onLoginSuccess still run.
            if (result.getData() != null) {
              SpStore.get().setToken(result.getData().getToken());
              SpStore.get().setHasSetPassword(result.getData().isHasSetPassword());
              SpStore.get().setPush(result.getData().isPush());
            }
            AnalyticsTracker.trackCodeLogin();
            view.onLoginSuccess();
          }

          @Override
          public void onError(Throwable t) {
            view.hideLoading();
            ErrorHandler.handle(activity, t);
          }

          @Override
          public void onComplete() {
            // no-op
          }
        });
  }

  @Override
  public void checkPhone(final RxBaseActivity activity, String phone) {
    // Unlike the other two calls, this one does not show a loading indicator before the request.
    Map<String, Object> params = new HashMap<>();
    params.put("phone", phone);
    String sign = RsaSigner.signParamsEncoded(params);
    params.put("sign", sign);
    AccountApi accountApi = RetrofitClient.createService(activity, AccountApi.class);
    accountApi.checkPhone(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new DisposableObserver<HttpResult>() {
          @Override
          public void onNext(HttpResult httpResult) {
            // A reply that arrives but reports failure is ignored: there is no view callback and
            // no error message.
            if (httpResult.isSuccess()) {
              view.onPhoneChecked();
            }
          }

          @Override
          public void onError(Throwable t) {
            view.hideLoading();
            // Network and server errors go to ErrorHandler; onPhoneChecked is not called.
            ErrorHandler.handle(activity, t);
          }

          @Override
          public void onComplete() {
            // no-op
          }
        });
  }
}
