/*
 * Checks whether a newer app version exists and shows the result by switching between three
 * layouts: checking, already latest and new version available. onCreate binds the views and then
 * calls checkSoftwareUpdate, which sends a signed request for the version. The request's callbacks
 * run only until the activity is destroyed. A newer version that comes with a URL makes the update
 * button start a service that downloads that URL. Errors hide all three layouts, so the page then
 * shows none of the states.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.base.AppResult;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.update.UpdateByStartService;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.trello.rxlifecycle3.android.ActivityEvent;



import java.util.HashMap;
import java.util.Map;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.google.gson.Gson;

/**
 * 检查软件更新页面.　
 */
public class CheckSoftwareUpdateActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_latest)
    LinearLayout llLatest;
    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.ll_new_version)
    LinearLayout llNewVersion;

    /**
     * 检查app软件更新.
     */
    private void checkSoftwareUpdate() {
        // Parameters are built in this order because the signature must be computed over the map
        // as it stands before the sign entry is added.
        Map<String, Object> map = new HashMap<>();
        map.put("appType", 1);
        map.put("sign", RsaSigner.signParamsEncoded(map));
        // The lifecycle compose stops the callbacks once the activity reaches DESTROY, so they
        // never touch views after that.
        RetrofitClient.createService(this, FilterApi.class)
                .getAppVersion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<AppResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<AppResult>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // All three layouts are hidden, so after an error the page shows no state
                        // at all.
                        ErrorHandler.handle(CheckSoftwareUpdateActivity.this, e);
                        llCheck.setVisibility(View.GONE);
                        llLatest.setVisibility(View.GONE);
                        llNewVersion.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(final AppResult result) {
                        Logger.debug("CheckSoftwareUpdateActi", "onNext: " + new Gson().toJson(result));
                        // A result that is not successful, or that has an empty version, leaves
                        // the layouts unchanged, so the checking layout stays visible.
                        if (result.isSuccess()) {
                            try {
                                if (!TextUtils.isEmpty(result.getVersion())) {
                                    // Dots are removed so the versions can be compared as
                                    // integers, for example "1.2.3" becomes 123. A version that is
                                    // not numeric throws NumberFormatException, which the catch
                                    // below absorbs.
                                    String newVersion = result.getVersion().replace(".", "").trim();
                                    String currentVersion = DeviceUtils.getVersionName(CheckSoftwareUpdateActivity.this).replace(".", "").trim();
                                    // Both versions are cut to three digits. For example
                                    // "1.2.10" becomes "1210" and then "121", so the same
                                    // version on both sides compares as equal.
                                    if (currentVersion.length() > 3) {
                                        currentVersion = currentVersion.substring(0, 3);
                                    }
                                    if (newVersion.length() > 3) {
                                        newVersion = newVersion.substring(0, 3);
                                    }
                                    // Update app.
                                    // newVersion > currentAppversion
                                    if (Integer.valueOf(newVersion) > Integer.valueOf(currentVersion)) {
                                        // 软件有更新.
                                        if (!TextUtils.isEmpty(result.getUrl())) {
                                            // An update is shown only when a download URL is
                                            // present. A newer version with an empty URL leaves
                                            // the layouts as they are.
                                            llCheck.setVisibility(View.GONE);
                                            llLatest.setVisibility(View.GONE);
                                            llNewVersion.setVisibility(View.VISIBLE);
                                            // The listener captures this result, so a later onNext
                                            // replaces it with the newer URL.
                                            tvUpdate.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    startDownload(result.getUrl());
                                                }
                                            });
                                        }
                                    } else {
                                        // 已经是最新的版本了.
                                        llCheck.setVisibility(View.GONE);
                                        llLatest.setVisibility(View.VISIBLE);
                                        llNewVersion.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                // A failed parse is only logged, and the screen keeps whatever
                                // layout it already shows.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 启动下载放在新的版本的apk.
     * @param url url.
     */
    private void startDownload(final String url) {
        Logger.debug("CheckSoftwareUpdateActi", "startToDownloadNewVersion: " + url);
        // The service reads the APK location from the "apk_url" extra, so that key must match what
        // UpdateByStartService expects.
        Intent intent = new Intent(this, UpdateByStartService.class);
        intent.putExtra("apk_url", url);
        startService(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_software_update);
        // Binding must happen before checkSoftwareUpdate, because its callbacks use the bound
        // layout fields.
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);

        checkSoftwareUpdate();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "检查软件更新页面";
    }

}
