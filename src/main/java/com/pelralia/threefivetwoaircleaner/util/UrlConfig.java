/*
 * Holds the web links the app opens (official website, user agreement, store, product manuals),
 * as fetched from the server with SettingApi.getSystemLink. load starts the fetch, bound to the
 * calling screen; until it has answered every getter returns null. The X50S manual is not among
 * the system links: MainPresenter finds it in the dictionary list and opens it here for the
 * settings screen. Every link is handed out through RunSetting.
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.content.Context;

import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.setting.SettingApi;
import com.pelralia.threefivetwoaircleaner.network.http.tool.model.GetSystemLinkResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UrlConfig {

    private static UrlConfig instance;

    private GetSystemLinkResult.SystemLink links;
    private String x50AltManualUrl;

    private UrlConfig() {
    }

    public static synchronized UrlConfig getInstance(Context context) {
        if (instance == null) {
            instance = new UrlConfig();
        }
        return instance;
    }

    /**
     * Fetches the system links; a failed request keeps the links fetched before.
     */
    public void load(RxBaseActivity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("sign", RsaSigner.signParamsEncoded(params));
        RetrofitClient.createService(activity, SettingApi.class)
                .getSystemLink(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(result -> {
                    if (result.getSystemLink() != null) {
                        links = result.getSystemLink();
                    }
                }, error -> Logger.log("UrlConfig", "load: " + error));
    }

    /**
     * A link as the server gives it, pointed at the run's server by RunSetting; none stays null.
     */
    private static String link(String url) {
        return url == null ? null : RunSetting.url(url);
    }

    /** Same as getInstance. */
    public static UrlConfig with(Context context) {
        return getInstance(context);
    }

    /**
     * Opens the X50S manual found in the dictionary list to the settings screen, which shows it
     * through getX50AltManualUrl (MainActivity fetches it at its start, "获取说明书").
     */
    public void open(String url) {
        x50AltManualUrl = url;
    }

    public String getX50AltManualUrl() {
        return link(x50AltManualUrl);
    }

    public String getWebsiteUrl() {
        return links == null ? null : link(links.getOfficialWebsite());
    }

    public String getAgreementUrl() {
        return links == null ? null : link(links.getUserAgreementLink());
    }

    /**
     * The system links carry no separate privacy page; the user agreement holds the privacy terms.
     */
    public String getPrivacyUrl() {
        return getAgreementUrl();
    }

    public String getStoreUrl() {
        return links == null ? null : link(links.getMallLink());
    }

    public String getX83ManualUrl() {
        return links == null ? null : link(links.getAirUsageLink());
    }

    public String getX50ManualUrl() {
        return links == null ? null : link(links.getX50airUsageLink());
    }

    public String getG30ManualUrl() {
        return links == null ? null : link(links.getDraughtUsageLink());
    }

    /** The manual of the second version's air cleaner (device type 2). */
    public String getX55MiniDirectionUrl() {
        return links == null ? null : link(links.getAirUsageLink());
    }

    public String getDetectorDirectionUrl() {
        return links == null ? null : link(links.getDetectorUsageLink());
    }

    public String getLinkageDeviceManualUrl() {
        return links == null ? null : link(links.getDetectorUsageLink());
    }

    public String getFilterUrl() {
        return links == null ? null : link(links.getFilterLink());
    }

    public String getQuestionUrl() {
        return links == null ? null : link(links.getProblemLink());
    }

    /**
     * Common fixes for a device that cannot be added.
     */
    public String getResolveUrl() {
        return links == null ? null : link(links.getErrorLink());
    }
}
