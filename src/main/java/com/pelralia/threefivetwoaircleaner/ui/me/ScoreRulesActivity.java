/*
 * Fetches the points rules from the server once, when the screen is created, and lists them.
 * loadRules shows a loading indicator and builds a parameter map with the stored token and a
 * signature. It then calls getScoreRule and subscribes to the result. On success, the rules are
 * converted by Rule.getRulesByResult and given to the adapter; on failure, the error goes to
 * ErrorHandler. Both outcomes call dismissProgress.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.server.model.GetScoreRuleResult;
import com.pelralia.threefivetwoaircleaner.network.http.service.ServiceApi;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.adapter.ScoreRulesAdapter;
import com.pelralia.threefivetwoaircleaner.ui.me.data.Rule;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

public class ScoreRulesActivity extends BaseActivity implements View.OnClickListener {

    private ScoreRulesAdapter adapter;

    private void loadRules() {
        showLoadingProgress();
        Map<String, Object> params = new HashMap<>();
        // signParams receives the map while it holds only the token; sign is added after the call
        // returns.
        params.put("token", SpStore.get().getToken());
        params.put("sign", RsaSigner.signParams(params));
        RetrofitClient.createService(this, ServiceApi.class)
                .getScoreRule(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetScoreRuleResult>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both onError and onNext call dismissProgress, so either outcome ends the
                        // loading state that loadRules began; onComplete does not touch it.
                        dismissProgress();
                        ErrorHandler.handle(ScoreRulesActivity.this, e);
                    }

                    @Override
                    public void onNext(GetScoreRuleResult getScoreRuleResult) {
                        dismissProgress();
                        // The server's rule list is converted by Rule.getRulesByResult before it
                        // reaches the adapter.
                        adapter.setRules(Rule.getRulesByResult(getScoreRuleResult.getRules()));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so any other view id is ignored.
        if (v.getId() == R.id.iv_back) finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_rules);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.root));
        StatusBarUtils.setLightStatusBar(this);
        RecyclerView rvRules = findViewById(R.id.rv_rules);
        rvRules.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScoreRulesAdapter();
        rvRules.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Called after the adapter is set, because onNext writes the loaded rules into it.
        loadRules();
    }

    @Override
    public String getPageName() {
        return null;
    }

}
