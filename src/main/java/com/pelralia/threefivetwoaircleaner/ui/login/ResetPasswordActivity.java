/*
 * Lets a signed-in user set a new password. A watcher on the password field enables the confirm
 * button only while the input is 6 to 12 letters or digits. Tapping the button sends the
 * password's MD5 with the stored token and a signature to the account service. On success the new
 * password is saved locally, the stored pin is cleared, an analytics event is recorded and the
 * screen closes; on failure the error goes to ErrorHandler.
 */
package com.pelralia.threefivetwoaircleaner.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.account.api.AccountApi;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.contract.PageNamed;
import com.pelralia.threefivetwoaircleaner.widget.PwdView;
import com.pelralia.threefivetwoaircleaner.widget.NoOpTextWatcher;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity implements PageNamed {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * Found by id after binding rather than by annotation.
     */
    EditText pwdEdit;
    @BindView(R.id.v_pwd)
    PwdView vPwd;
    @BindView(R.id.rl_main)
    LinearLayout rlMain;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Called before ButterKnife.bind; it looks up the root itself, so it does not depend on
        // the bound fields.
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));
        ButterKnife.bind(this);
        // The password view's lock icon is hidden on this screen.
        vPwd.setLockIconVisibility(View.GONE);
        pwdEdit = findViewById(R.id.pwd_edit);
        NoOpTextWatcher textWatcher = new NoOpTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (tvLogin != null) {
                    // Re-evaluated after every edit so the button's enabled state follows the
                    // current input.
                    tvLogin.setEnabled(checkInputValid());
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        pwdEdit.addTextChangedListener(textWatcher);
    }

    /**
     * 检查输入合法性
     *
     * @return 只要有一个不合法，返回false
     */
    private boolean checkInputValid() {
        String pwd = pwdEdit.getText().toString();
        // Any character that is not a letter or digit shows a toast and fails at once; because
        // this runs on each edit, the toast repeats while such a character remains.
        if(pwd.length() > 0 && !StringUtils.isLettersOrDigits(pwd)) {
            new ToastUtils(this, "不允许输入符号或空格");
            return false;
        }
        // The bounds are inclusive: "abc12" (5 characters) fails, "abc123" (6) and any
        // 12-character value pass, and 13 characters fail.
        return pwd.length() >= 6 && pwd.length() <= 12;
    }

    private void resetPassword(final String password) {
        // The progress indicator is dismissed in both onNext and onError.
        showLoadingProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        // Only the MD5 digest is sent; the plain password is kept so it can be stored locally on
        // success.
        params.put("newPwd", DeviceUtils.md5(password));
        // The signature is computed before "sign" is added to the map, so it covers token and
        // newPwd only; a parameter added after this line would not be signed.
        params.put("sign", RsaSigner.signParamsEncoded(params));
        // The request runs on the io scheduler and results come back on the main thread, where
        // views and toasts are touched; bindToLifecycle ties the subscription to this activity.
        RetrofitClient.createService(this, AccountApi.class)
                .setPassword(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        dismissProgress();
                        // Records that a password now exists, stores the new password and clears
                        // the pin before the screen closes.
                        SpStore.get().setHasSetPassword(true);
                        SpStore.get().setPwd(password);
                        SpStore.get().setPin("");
                        AnalyticsTracker.trackChangePassword();
                        new ToastUtils(ResetPasswordActivity.this, "密码重置成功");
                        finish();
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        dismissProgress();
                        ErrorHandler.handle(ResetPasswordActivity.this, throwable);
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_login:
                // Sends the field's current text; after each edit the watcher leaves this button
                // enabled only if checkInputValid passed.
                resetPassword(pwdEdit.getText().toString());
                break;
        }
    }

    @Override
    public String getPageName() {
        return "重置密码页面";
    }
}
