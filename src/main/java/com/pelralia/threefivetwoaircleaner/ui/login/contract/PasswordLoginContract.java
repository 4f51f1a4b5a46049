/*
 * Groups the view callbacks and the presenter entry point for password login, plus a factory that
 * creates a PasswordLoginPresenterImpl bound to a given view.
 */
package com.pelralia.threefivetwoaircleaner.ui.login.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.presenter.PasswordLoginPresenterImpl;

/**
 *    Contract for password login.
 */
public class PasswordLoginContract {

  public interface PasswordLoginView {

    void showLoading(String text);

    void hideLoading();

    /**
     * PasswordLoginPresenterImpl calls this after hiding loading and after ErrorHandler has
     * handled the same error.
     */
    void onError(Throwable t);

    void onLoginSuccess();

  }

  public interface PasswordLoginPresenter {

    void loginByPassword(RxBaseActivity activity, String account, String pwd);

  }

  public static PasswordLoginPresenter createPresenter(PasswordLoginView view) {
    return new PasswordLoginPresenterImpl(view);
  }
}
