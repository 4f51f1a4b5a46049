/*
 * Lets the user bind an email. When launched with a non-empty "email" extra, it shows that address
 * with a button to change it; otherwise it shows an input form. Confirm sends the token, the typed
 * address and a signature to the bindEmail request, and a successful reply sets emailBound.
 * Leaving by the back key or the back icon then returns the address to the caller as RESULT_OK, or
 * RESULT_CANCELED if no request succeeded. Views are looked up by hand in onCreate, and one click
 * listener serves them all.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.account.api.AccountApi;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.widget.NoOpTextWatcher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class BoundEmailActivity extends BaseActivity implements View.OnClickListener {

    private EditText emailEdit;
    private TextView confirmButton;
    private TextView boundEmailText;
    private TextView changeEmailButton;
    private View boundDivider;
    private LinearLayout emailInputLayout;
    private LinearLayout boundLayout;
    private LinearLayout rootLayout;
    /**
     * Holds the address of the last successful bind request; it is returned only when emailBound is true.
     */
    private String email;
    /**
     * Starts false and becomes true only in the success callback of the bind request.
     */
    private boolean emailBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_email);

        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);

        emailInputLayout = (LinearLayout) findViewById(R.id.ll_bound);
        emailEdit = (EditText) findViewById(R.id.et_email);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        boundLayout = (LinearLayout) findViewById(R.id.ll_bounded);
        boundEmailText = (TextView) findViewById(R.id.tv_email);
        changeEmailButton = (TextView) findViewById(R.id.tv_bound_new);
        boundDivider = findViewById(R.id.view_bound_divider);
        rootLayout = (LinearLayout) findViewById(R.id.ll_main);
        int i = R.id.iv_back;
        findViewById(i).setOnClickListener(this);
        int j = R.id.ll_main;
        // The root layout also gets the click listener, so a tap on empty space reaches onClick,
        // hides the keyboard and falls into the default branch.
        findViewById(j).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        changeEmailButton.setOnClickListener(this);
        emailEdit.addTextChangedListener(new NoOpTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is enabled only while the text passes StringUtils.isEmail,
                // and this is rechecked on every edit.
                confirmButton.setEnabled(StringUtils.isEmail(s.toString()));
            }
        });
        // initial data
        String em = getIntent().getStringExtra("email");

        emailBound = false;

        // When the activity is recreated, a value in the saved state replaces the intent extra.
        if (savedInstanceState != null) {
            em = savedInstanceState.getString("email", em);
        }
        // launch turns a null email into "". For example, an account without an email reaches this
        // branch and shows the input form on a white background.
        if (StringUtils.isEmpty(em)) {
            emailInputLayout.setVisibility(View.VISIBLE);
            boundLayout.setVisibility(View.GONE);
            boundDivider.setVisibility(View.GONE);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            emailInputLayout.setVisibility(View.GONE);
            boundLayout.setVisibility(View.VISIBLE);
            boundEmailText.setText(em);
            boundDivider.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.gray_background));
        }
    }

    /**
     * Shared by the back key and the back icon, so both leave the same result.
     */
    private void finishWithResult() {
        if (emailBound) {
            Intent data = new Intent();
            data.putExtra("email", email);
            setResult(RESULT_OK, data);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click before the id is checked.
        DeviceUtils.hideKeyboard(v);
        switch (v.getId()) {
            default:
                break;
            case R.id.iv_back: {
                finishWithResult();
                break;
            }
            case R.id.tv_bound_new: {
                // Switches to the input form, matching the empty-email layout set in onCreate.
                boundLayout.setVisibility(View.GONE);
                emailInputLayout.setVisibility(View.VISIBLE);
                boundDivider.setVisibility(View.GONE);
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            break;
            case R.id.btn_confirm:
                sendBindEmail(emailEdit.getText().toString());
                break;
        }
    }

    private void sendBindEmail(String email) {

        // The loading view is dismissed in both onNext and onError, so it does not stay up
        // whichever way the request ends.
        showLoadingProgress();

        Map<String, Object> map = new HashMap<>();
        map.put("token", SpStore.get().getToken());
        map.put("email", email);
        // The sign entry is added last and is computed from the map that already holds the token
        // and email.
        map.put("sign", RsaSigner.signParamsEncoded(map));

        RetrofitClient
                .createService(this, AccountApi.class)
                .bindEmail(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {
                    // The HttpResult is not inspected, so any emitted item counts as success.
                    @Override
                    public void onNext(HttpResult result) {
                        dismissProgress();
                        BoundEmailActivity.this.email = email;
                        emailBound = true;
                        new ToastUtils(BoundEmailActivity.this, "绑定链接已发送到您的邮箱");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ErrorHandler.handle(BoundEmailActivity.this, e);
                    }
                });
    }

    public static void launch(Activity activity, String email) {
        Intent intent = new Intent(activity, BoundEmailActivity.class);
        // The result comes back to the caller under request code 200. SINGLE_TOP keeps a copy that
        // is already on top from being stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (email == null) {
            email = "";
        }
        intent.putExtra("email", email);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    public String getPageName() {
        return null;
    }
}
