/*
 * Drives the two-step password reset for a view. sendCode asks the server to send a verification
 * code. resetPassword submits that code with the new password; if the reply carries a token, it
 * stores the token and password. Both methods sign their parameter map with RsaSigner, run the
 * request on an IO thread, deliver results on the main thread, and stop when the activity is
 * destroyed. Each request shows loading first and hides it in every callback that receives a
 * result or error.
 */
package com.pelralia.threefivetwoaircleaner.ui.login.contract.presenter;

import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.account.api.AccountApi;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ApiException;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.network.http.account.model.FindPasswordResult;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.ResetPasswordContract;
import com.trello.rxlifecycle3.android.ActivityEvent;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import io.reactivex.observers.DisposableObserver;

/**
 *    Reset password presenter impl.
 */
public class ResetPasswordPresenterImpl implements ResetPasswordContract.ResetPasswordPresenter {

  /**
   * Set once in the constructor; all progress, error and success callbacks go to it.
   */
  private ResetPasswordContract.ResetPasswordView view;

  public ResetPasswordPresenterImpl(ResetPasswordContract.ResetPasswordView view) {
    this.view = view;
  }

  @Override
  public void sendCode(final RxBaseActivity activity, String phone) {
    view.showLoading("正在获取验证码");
    Map<String, Object> params = new HashMap<>();
    // The value named phone is sent under the email key to sendVerifyCodeMail, and the success
    // toast tells the user to check their mailbox.
    params.put("email", phone);
    // Signs the single email entry; sign is added only after it is computed.
    String sign = RsaSigner.signParamsEncoded(params);
    params.put("sign", sign);

    AccountApi accountApi = RetrofitClient.createService(activity, AccountApi.class);
    accountApi.sendVerifyCodeMail(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new DisposableObserver<HttpResult>() {
          @Override
          public void onNext(HttpResult result) {
            view.hideLoading();
            view.onCodeSent();
            Toast.makeText(activity, "已发送验证码到您的邮箱", Toast.LENGTH_SHORT)
                .show();
          }

          @Override
          public void onError(Throwable t) {
            view.hideLoading();
            // Failures that arrive as ApiException show their message through the view. Every
            // other failure, such as a network error, goes to ErrorHandler.
            if (t instanceof ApiException) {
              view.showError(t.getMessage());
            } else {
              ErrorHandler.handle(activity, t);
            }
          }

          @Override
          public void onComplete() {
            // no-op
          }
        });
  }

  @Override
  public void resetPassword(final RxBaseActivity activity, String phone, String code, final String pwd) {
    view.showLoading("正在设置密码");
    Map<String, Object> params = new HashMap<>();
    params.put("email", phone);
    params.put("sms", code);
    // The server receives the MD5 of the new password; the raw value is kept only for SpStore.
    params.put("newPwd", DeviceUtils.md5(pwd));
    params.put("appType", "1");
    params.put("appVersion", DeviceUtils.getVersionName(activity));
    String sign = RsaSigner.signParamsEncoded(params);
    params.put("sign", sign);
    // Built before the request is created so it can be passed to the subscribe call at the end of
    // the chain.
    DisposableObserver<FindPasswordResult> observer = new DisposableObserver<FindPasswordResult>() {
      @Override
      public void onNext(FindPasswordResult result) {
        view.hideLoading();
        // If the reply has no token, only the loading indicator is hidden: nothing is stored,
        // onPasswordReset is not called and no toast appears.
        if (result.getToken() != null) {
          SpStore.get().setToken(result.getToken());
          // Saves the password as typed, while the server was sent its hash.
          SpStore.get().setPwd(pwd);
          view.onPasswordReset();
          Toast.makeText(activity, "密码设置成功", Toast.LENGTH_SHORT)
              .show();
        }
      }

      @Override
      public void onError(Throwable t) {
        view.hideLoading();
        // The view is not told of the failure through showError here; only ErrorHandler reports
        // it.
        ErrorHandler.handle(activity, t);
      }

      @Override
      public void onComplete() {
        // no-op
      }
    };
    AccountApi api = RetrofitClient.createService(activity, AccountApi.class);
    api.findPassword(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(observer);
  }
}
