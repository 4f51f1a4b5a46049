/*
 * Screen where a user rates a service and writes a comment, then submits both to the server. start
 * opens it for a result, passing a service id and a list position. onCreate reads these values,
 * preferring saved state over the intent. Each text change enables or disables the submit button
 * depending on whether the text is empty. submitEvaluation signs the parameters and sends them on
 * an IO thread. On success it returns RESULT_OK with the position, so the caller can use
 * getPositionExtra to learn which item was evaluated.
 */
package com.pelralia.threefivetwoaircleaner.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.service.ServiceApi;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.widget.LimitTextLayout;
import com.pelralia.threefivetwoaircleaner.widget.NoOpTextWatcher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class AddEvaluationActivity extends BaseActivity implements View.OnClickListener {

    private TextView commitButton;
    private RatingBar ratingBar;
    private LimitTextLayout contentInput;
    private String serviceId;
    /**
     * Index of the item in the caller's list, echoed back on success. It is -1 when the launching
     * intent lacks it.
     */
    private int position;

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Only a successful submit returns the position. The back button yields RESULT_CANCELED with
     * no data.
     */
    private void finishWithResult(boolean submitted) {
        if (submitted) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finishWithResult(false);
        } else if (id == R.id.tv_commit) {
            submitEvaluation(ratingBar.getRating(), contentInput.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_evaluation);
        serviceId = getIntent().getStringExtra("serviceId");
        position = getIntent().getIntExtra("position", -1);
        // After recreation, the saved values replace the intent extras. onSaveInstanceState writes
        // the same two keys.
        if (savedInstanceState != null) {
            serviceId = savedInstanceState.getString("serviceId");
            position = savedInstanceState.getInt("position");
        }
        commitButton = findViewById(R.id.tv_commit);
        ratingBar = findViewById(R.id.rb_score);
        contentInput = findViewById(R.id.lt_content);
        contentInput.addTextWatcher(new NoOpTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit, so clearing the text disables submission again.
                // Before the first edit, the button keeps whatever state the layout gives it.
                commitButton.setEnabled(!StringUtils.isEmpty(s.toString()));
            }
        });
        commitButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("serviceId", serviceId);
        outState.putInt("position", position);
    }

    private void submitEvaluation(float rating, String content) {
        showLoadingProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("token", SpStore.get().getToken());
        map.put("serviceId", serviceId);
        map.put("content", content);
        // The star rating is doubled and truncated to an integer, so 3.5 stars becomes "7" and 4.0
        // becomes "8". The value is sent as a string.
        map.put("score", Integer.toString((int) (rating * 2)));
        // The signature covers every entry put so far, so "sign" is added afterwards and is not
        // part of what it signs. Any parameter added after this line would be sent unsigned.
        String sign = RsaSigner.signParamsEncoded(map);
        map.put("sign", sign);
        ServiceApi api = RetrofitClient.createService(this, ServiceApi.class);
        // The request runs on the IO scheduler and results arrive on the main thread. The
        // subscription is disposed on DESTROY, so no callback touches a destroyed screen.
        api.evaluateFaultRepair(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        dismissProgress();
                        Toast.makeText(AddEvaluationActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                        // Any emitted HttpResult is treated as success here, and the screen closes
                        // with RESULT_OK.
                        finishWithResult(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        // On failure the screen stays open with its input intact, so the user can
                        // submit again.
                        ErrorHandler.handle(AddEvaluationActivity.this, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reads the position back from the result data. It returns -1 if the extra is absent.
     */
    public static int getPositionExtra(Intent intent) {
        return intent.getIntExtra("position", -1);
    }

    public static void start(Activity activity, String serviceId, int position) {
        Intent intent = new Intent(activity, AddEvaluationActivity.class);
        // Request code 1 identifies this result in the caller's onActivityResult. SINGLE_TOP
        // avoids stacking a second copy when this screen is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 1);
    }
}
