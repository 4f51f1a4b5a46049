/*
 * Screen where a user who has just registered by phone sets a password. onCreate binds the views
 * and attaches a text watcher to pwdEdit. The watcher enables the login text only while
 * isPasswordValid accepts the current input. Tapping that text hands the input to submitPassword,
 * which signs a request, sends it through AccountApi off the main thread and, on success, records
 * the new password state in SpStore and closes the screen. The account-login link opens
 * PhoneRegisterActivity and closes this screen.
 */
package com.pelralia.threefivetwoaircleaner.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.account.api.AccountApi;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.PageNamed;
import com.pelralia.threefivetwoaircleaner.widget.PwdView;
import com.pelralia.threefivetwoaircleaner.widget.NoOpTextWatcher;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordActivity extends BaseActivity implements PageNamed {

  @BindView(R.id.iv_logo)
  ImageView ivLogo;
  @BindView(R.id.v_pwd)
  PwdView vPwd;
  @BindView(R.id.tv_login)
  TextView tvLogin;
  @BindView(R.id.tv_account_login)
  TextView tvAccountLogin;
  @BindView(R.id.rl_main)
  FrameLayout rlMain;

  /**
   * Found by id in onCreate rather than bound by ButterKnife. Both the validator and the submit
   * path read it, so it must be set before any text change or click.
   */
  EditText pwdEdit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_set_password);
    ButterKnife.bind(this);
    StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));

    vPwd.setLockIconVisibility(View.GONE);
    pwdEdit = findViewById(R.id.pwd_edit);

    NoOpTextWatcher textWatcher = new NoOpTextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        // The binding's unbind sets tvLogin to null, so the watcher checks for null before
        // touching it.
        if (tvLogin != null) {
          // Runs after every edit, so while the field holds a rejected character the toast is
          // shown again on each keystroke.
          tvLogin.setEnabled(isPasswordValid());
        }
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {}
    };
    pwdEdit.addTextChangedListener(textWatcher);
  }

  @Override
  public String getPageName() {
    return "手机号注册后设置密码页面";
  }

  /** 密码最小长度 */
  private static final int MIN_PASSWORD_LENGTH = 6;
  /** 密码最大长度 */
  private static final int MAX_PASSWORD_LENGTH = 12;

  /**
   * 校验密码是否有效。
   * 
   * @return 密码有效返回true，否则返回false。
   */
  private boolean isPasswordValid() {
    String password = pwdEdit.getText().toString();
    // Empty text skips the character check. Clearing the field therefore shows no toast; it simply
    // fails the length test below, because 0 < 6.
    if (password.length() > 0 && !StringUtils.isValidInput(password)) {
      Toast.makeText(this,
          "不允许输入符号或空格",
          Toast.LENGTH_SHORT).show();
      return false;
    }
    // Both bounds are inclusive. For example, 'abc12' (5 characters) fails, 'abc123' (6) and any
    // 12-character valid entry pass, and 13 characters fail.
    return password.length() >= MIN_PASSWORD_LENGTH
        && password.length() <= MAX_PASSWORD_LENGTH;
  }

  @OnClick({ R.id.tv_login, R.id.tv_account_login })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_login:
        // The input is not validated again here. Only the watcher's enabled state on tvLogin
        // stands between invalid text and submitPassword, because a disabled view does not deliver
        // clicks.
        String password = pwdEdit.getText().toString();
        submitPassword(password);
        break;
      case R.id.tv_account_login:
        // 使用账号登录
        Intent registerIntent = new Intent(SetPasswordActivity.this, PhoneRegisterActivity.class);
        startActivity(registerIntent);
        // Finishing removes this screen from the back stack, so backing out of the register page
        // does not return here.
        SetPasswordActivity.this.finish();
        break;
      default:
        break;
    }
  }

  /**
   * 提交新密码到服务端。
   *
   * @param password 用户输入的新密码。
   */
  private void submitPassword(final String password) {
    showLoadingProgress();
    Map<String, Object> params = new HashMap<>();
    // The account is identified only by the stored token; the new password travels as its MD5 from
    // DeviceUtils.
    params.put("token", SpStore.get().getToken());
    params.put("newPwd", DeviceUtils.md5(password));
    // The signature covers only token and newPwd, because it is computed before the sign entry is
    // put. Any key added after this line would be sent unsigned.
    String sign = RsaSigner.signParamsEncoded(params);
    params.put("sign", sign);
    AccountApi accountApi = RetrofitClient.createService(this, AccountApi.class);
    accountApi.setPassword(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.<HttpResult>bindToLifecycle())
        .subscribe(new DisposableObserver<HttpResult>() {
          @Override
          public void onNext(HttpResult result) {
            dismissProgress();
            SpStore.get().setHasSetPassword(true);
            // Stores the password as typed, not its hash; the next line sets the stored pin to an
            // empty string.
            SpStore.get().setPwd(password);
            SpStore.get().setPin("");
            AnalyticsTracker.trackChangePassword();
            Toast.makeText(SetPasswordActivity.this,
                "密码设置成功",
                Toast.LENGTH_SHORT).show();
            SetPasswordActivity.this.finish();
          }

          @Override
          public void onError(Throwable t) {
            dismissProgress();
            // Errors are shown by ErrorHandler, and the screen stays open so the user can try
            // again.
            ErrorHandler.handle(SetPasswordActivity.this, t);
          }

          @Override
          public void onComplete() {
            // no-op
          }
        });
  }
}
