/*
 * Shows the evaluation left on one service record. It reads serviceId from the launch intent, or
 * from saved state on restore. It then signs a request carrying the user token and that id and
 * fetches the result through ServiceApi. Date, content and star rating are filled when the
 * response arrives. The progress dialog opens before the call and is dismissed on both success and
 * error. The subscription is bound to DESTROY.
 */
package com.pelralia.threefivetwoaircleaner.ui.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.server.model.GetEvaluationResult;
import com.pelralia.threefivetwoaircleaner.network.http.service.ServiceApi;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import io.reactivex.observers.DisposableObserver;

public class CheckEvaluationActivity extends BaseActivity {

    private String serviceId;

    private TextView dateView;
    private RatingBar ratingBar;
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_evaluation);

        Intent intent = getIntent();
        serviceId = intent.getStringExtra("serviceId");
        if (savedInstanceState != null) {
            // When restoring, saved state overrides the intent. onSaveInstanceState writes the
            // same key, so the id survives recreation.
            serviceId = savedInstanceState.getString("serviceId");
        }

        dateView = findViewById(R.id.tv_date);
        ratingBar = findViewById(R.id.rb_score);
        contentView = findViewById(R.id.tv_content);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //与服务器交互获取评价信息
        loadEvaluation(serviceId);
    }

    @Override
    public String getPageName() {
        return "访问查看评价页面";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("serviceId", serviceId);
    }

    private void loadEvaluation(final String serviceId) {
        showLoadingProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("serviceId", serviceId);
        // The signature is computed after token and serviceId are in the map, so it covers exactly
        // those two entries; sign itself is added afterwards.
        params.put("sign", RsaSigner.signParams(params));

        final ServiceApi api = RetrofitClient.createService(this, ServiceApi.class);
        Observable<GetEvaluationResult> evaluationObservable = api.getEvaluationResult(params);
        evaluationObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GetEvaluationResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetEvaluationResult>() {
                    @Override
                    public void onNext(GetEvaluationResult result) {
                        dismissProgress();
                        GetEvaluationResult.Data data = result.getData();
                        // A null data leaves the three views at their layout defaults.
                        if (data != null) {
                            dateView.setText(data.getEvaluateDate());
                            contentView.setText(data.getContent());
                            // The score is halved for the rating bar: a score of 7 shows 3.5
                            // stars, and 10 shows 5.
                            float stars = data.getScore() * 1.0f / 2;
                            ratingBar.setRating(stars);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        // Errors go to ErrorHandler and the views stay unfilled.
                        ErrorHandler.handle(CheckEvaluationActivity.this, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public static void start(Context context, String serviceId) {
        Intent intent = new Intent(context, CheckEvaluationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("serviceId", serviceId);
        context.startActivity(intent);
    }

}
