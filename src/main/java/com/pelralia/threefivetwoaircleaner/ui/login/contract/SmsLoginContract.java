/*
 * Declares the SMS-login view callbacks and the presenter's three calls (send a code, log in with
 * it, check a phone number), plus a factory for the implementation.
 */
package com.pelralia.threefivetwoaircleaner.ui.login.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.presenter.SmsLoginPresenterImpl;

/**
 *    Contract for sms login.
 */
public class SmsLoginContract {

  public interface SmsLoginView {

    void showLoading(String text);

    void hideLoading();

    void onCodeSent();

    void onPhoneChecked();

    void onLoginSuccess();

  }

  public interface SmsLoginPresenter {

    void sendSmsCode(RxBaseActivity activity, String phone, String phoneCode);

    void loginBySms(RxBaseActivity activity, String phone, String code, String phoneCode);

    void checkPhone(RxBaseActivity activity, String phone);

  }

  /**
   * Returns the concrete SmsLoginPresenterImpl type rather than the interface, so callers hold the
   * implementation class directly.
   */
  public static SmsLoginPresenterImpl createPresenter(SmsLoginView view) {
    return new SmsLoginPresenterImpl(view);
  }
}
