/*
 * Loads seven-day PM data for one device's location through the PM2.5 API, shared app-wide as a
 * lazily created singleton. Results are cached for a single MAC address, so asking again for the
 * same device answers from the cache without a network call. Asking for a different device clears
 * the cache before a new signed request goes out.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.pm25.Pm25Api;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.SevenDaysPmResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class SevenDaysPmPresenter {

    private static SevenDaysPmPresenter instance;
    private SevenDaysPmPresenter(){

    }
    /**
     * Double-checked locking creates the single instance on first use only.
     */
    public static SevenDaysPmPresenter getInstance(){
        if(instance == null){
            synchronized (SevenDaysPmPresenter.class){
                if(instance == null){
                    instance = new SevenDaysPmPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the last non-null result, which belongs to cachedMacAddress. It stays null after an
     * error, so the next call for that device tries the network again.
     */
    private SevenDaysPmResult cachedResult;
    private long cachedMacAddress;

    public void loadSevenDaysPm(final RxBaseActivity activity, final Listener listener,
                                String mDistrict, long register, double mLongitude, double mLatitude) {
        // A hit calls the listener synchronously and returns before any request is built.
        if(cachedResult!= null && cachedMacAddress == register){
            listener.onResult(cachedResult);
            return;
        }
        cachedMacAddress = register;
        // the cached result belongs to another device
        cachedResult = null;

        Map<String, Object> request = new HashMap<>();
        request.put("token", SpStore.get().getToken());
        request.put("city", mDistrict);
        // Longitude and latitude are sent as strings made by plain double concatenation.
        request.put("lon", mLongitude + "");
        request.put("lat", mLatitude + "");
        // The time zone is sent as its short standard-time name, with daylight saving not applied.
        request.put("timeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        request.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(register)));
        // This request is signed with signParams, not signParamsEncoded as the device calls are;
        // the sign covers every field added above.
        request.put("sign", RsaSigner.signParams(request));

        RetrofitClient.createService(activity, Pm25Api.class)
                .getSevenDaysPm25(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<SevenDaysPmResult>() {

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onNext(SevenDaysPmResult sevenDaysPmResult) {
                        // The result is cached only when both it and the listener are non-null
                        // and it still belongs to the device last asked for.
                        if (sevenDaysPmResult != null && listener != null) {
                            if (cachedMacAddress == register) {
                                cachedResult = sevenDaysPmResult;
                            }
                            listener.onResult(sevenDaysPmResult);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    public interface Listener {
        void onResult(SevenDaysPmResult pmData);
    }

}
