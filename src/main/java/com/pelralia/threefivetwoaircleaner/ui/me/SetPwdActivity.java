/*
 * Lets the user choose a new account password and sends it to the account API. On a confirm click,
 * the text from the password view is checked for allowed characters and a length of 6 to 12. If it
 * passes, the value from DeviceUtils.md5 is sent together with the session token and a signature
 * from RsaSigner. The request runs on the io scheduler, reports on the main thread and is bound to
 * the activity lifecycle. On success the local store records that a password exists and the screen
 * closes. On failure the shared ErrorHandler reports the error.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.account.api.AccountApi;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.pelralia.threefivetwoaircleaner.widget.PwdView;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置密码
 */
public class SetPwdActivity extends BaseActivity {

    /**
     * These views are filled in by ButterKnife.bind in onCreate and set back to null by the
     * binding's unbind.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.et_pwd)
    PwdView etPwd;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
    }

    /**
     * The checks run in order, and the first failure writes its message into the password view and
     * returns false. An empty string skips the character check because of the length guard, then
     * fails with the too-short message. A 5-character valid string fails the minimum. A
     * 13-character one fails the maximum. "abc123" passes all three.
     */
    private boolean isValidPassword(String pwd) {
        if (pwd.length() > 0 && !StringUtils.isValidChars(pwd)) {
            etPwd.setErrorInfo("不允许输入符号或空格");
            return false;
        }

        if (pwd.length() < 6) {
            etPwd.setErrorInfo("密码不能少于6位");
            return false;
        }

        if (pwd.length() > 12) {
            etPwd.setErrorInfo("密码不能大于12位");
            return false;
        }
        return true;
    }

    private void submitPassword(final String pwd) {
        showLoadingProgress();
        // The signature is computed over the token and newPwd entries before "sign" is added, so
        // the signature is not part of its own input.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("token", SpStore.get().getToken());
        paramMap.put("newPwd", DeviceUtils.md5(pwd));
        final String sign = RsaSigner.signParamsEncoded(paramMap);
        paramMap.put("sign", sign);
        AccountApi api = RetrofitClient.createService(this, AccountApi.class);
        api.setPassword(paramMap)
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .compose(bindToLifecycle())
           .subscribe(new DisposableObserver<HttpResult>() {

               @Override
               public void onNext(HttpResult result) {
                   // Both onNext and onError dismiss the progress first, so each path pairs with
                   // showLoadingProgress at the start of this method.
                   dismissProgress();
                   // SettingActivity reads this flag to choose between the reset and set paths, so
                   // it must be written before the screen closes.
                   SpStore.get().setHasSetPassword(true);
                   // The store keeps the password as typed, while the server receives the hashed
                   // value.
                   SpStore.get().setPwd(pwd);
                   SpStore.get().setPin("");
                   AnalyticsTracker.trackChangePassword();
                   ToastUtils.showToastWithIcon("密码设置成功", R.mipmap.toast_success_icon);
                   finish();
               }

               @Override
               public void onError(Throwable e) {
                   dismissProgress();
                   ErrorHandler.handle(SetPwdActivity.this, e);
               }

               @Override
               public void onComplete() {

               }

           });
    }

    @OnClick({R.id.iv_back, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // The keyboard is hidden on every handled click, before the action runs.
        DeviceUtils.hideKeyboard(view);
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                String pwd = etPwd.getText();
                // Nothing is sent when validation fails; the reason is already shown inline by
                // isValidPassword.
                if (isValidPassword(pwd)) {
                    submitPassword(pwd);
                }
                break;
        }
    }

    @Override
    public String getPageName() {
        return "设置密码";
    }

}
