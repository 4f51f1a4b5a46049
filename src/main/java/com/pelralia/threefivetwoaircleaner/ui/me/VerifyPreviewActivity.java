/*
 * Asks for the current password and checks it with the server by performing a password login for
 * the phone number stored in SpStore. A tap on tv_login validates the input locally and then sends
 * the signed request. A reply stores the returned token and moves on to SetPwdActivity, while
 * errors are shown in the password view or passed to ErrorHandler. The views are bound by
 * ButterKnife in onCreate, so they exist only after bind runs.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.account.api.AccountApi;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.network.http.account.model.TokenResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.widget.PwdView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

public class VerifyPreviewActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.v_pwd)
    PwdView vPwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    private void setupViews() {
        vPwd.setLockIconVisibility(8);
        vPwd.setPwdHint("请输入当前密码");
    }

    /**
     * 密码合法
     */
    private boolean isPasswordValid(String password) {
        // The checks run in order and stop at the first failure, each writing its message into
        // vPwd: a failed StringUtils.isAlphaNumeric, then fewer than 6 chars, then more than 12.
        // An empty string skips the first check and fails on length; abc fails on length, and 13
        // letters fail on the upper bound.
        if (password.length() > 0 && !StringUtils.isAlphaNumeric(password)) {
            vPwd.setErrorInfo("不允许输入符号或空格");
            return false;
        }
        if (password.length() < 6) {
            vPwd.setErrorInfo("密码不能少于6位");
            return false;
        }
        if (password.length() > 12) {
            vPwd.setErrorInfo("密码不能大于12位");
            return false;
        }
        return true;
    }

    /**
     * Sends the stored phone number, the MD5 of the entered password, the app type and the
     * version, plus an RSA signature over those four params added last as sign, so the signature
     * does not cover itself. The request runs on the io scheduler, the result returns on the main
     * thread, and the subscription is dropped when the activity is destroyed.
     */
    private void verifyPassword(String password){
        showLoadingProgress();

        Map<String, Object> params = new HashMap<>();
        params.put("username", SpStore.get().getPhone());
        params.put("password", DeviceUtils.md5(password));
        params.put("appType", "1");
        params.put("appVersion", DeviceUtils.getVersionName(this));
        String sign = RsaSigner.signParamsEncoded(params);
        params.put("sign", sign);

        RetrofitClient.createService(this, AccountApi.class)
                .loginByPassword(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<TokenResult>() {
                    @Override
                    public void onNext(TokenResult tokenResult) {
                        dismissProgress();
                        // A reply with data stores its token before SetPwdActivity opens; a reply
                        // without data still goes on to SetPwdActivity.
                        if(tokenResult.getData()!=null)
                            SpStore.get().setToken(tokenResult.getData().getToken());
                        startActivity(new Intent(VerifyPreviewActivity.this, SetPwdActivity.class));
                        finish();
                        if(tokenResult.getData()!=null)
                            SpStore.get().setToken(tokenResult.getData().getToken());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Progress is dismissed on both the success and the error path, so the
                        // dialog closes on either outcome.
                        dismissProgress();
                        showVerifyError(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void showVerifyError(Throwable error) {
        // Only an error whose message equals the wrong-password text is shown inline in vPwd; any
        // other error goes to ErrorHandler.
        if("密码输入错误".equals(error.getMessage())){
            vPwd.setErrorInfo("密码输入错误");
        } else {
            ErrorHandler.handle(this, error);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_preview);
        ButterKnife.bind(this);

        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);

        setupViews();
    }

    @OnClick({R.id.iv_back, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_login:
                String password = vPwd.getText();
                if (isPasswordValid(password)) {
                    verifyPassword(password);
                }
                break;
        }
    }

    @Override
    public String getPageName() {
        return "验证原始密码";
    }
}
