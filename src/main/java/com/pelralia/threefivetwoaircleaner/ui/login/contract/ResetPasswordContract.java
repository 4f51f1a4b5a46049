/*
 * Defines the reset screen's callbacks and the presenter's two steps: first send a code, then
 * reset the password with it. createPresenter wires a ResetPasswordPresenterImpl to a view.
 */
package com.pelralia.threefivetwoaircleaner.ui.login.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.presenter.ResetPasswordPresenterImpl;

/**
 *    Contract for reset password
 */
public class ResetPasswordContract {

  public interface ResetPasswordView {

    void showLoading(String text);

    void hideLoading();

    /**
     * Receives the server message only for ApiException failures of sendCode; ErrorHandler deals
     * with all other errors.
     */
    void showError(String error);

    void onCodeSent();

    void onPasswordReset();

  }

  public interface ResetPasswordPresenter {

    void sendCode(RxBaseActivity activity, String phone);

    void resetPassword(RxBaseActivity activity, String phone, String code, String pwd);

  }

  public static ResetPasswordPresenter createPresenter(ResetPasswordView view) {
    return new ResetPasswordPresenterImpl(view);
  }
}
