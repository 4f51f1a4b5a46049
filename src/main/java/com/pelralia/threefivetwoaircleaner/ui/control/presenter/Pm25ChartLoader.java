/*
 * Fetches indoor PM2.5 history for one device and turns it into a chart axis for every registered
 * ChartDataContract.View2. loadData picks a time window from the chart type and builds a signed request map.
 * The Retrofit call runs off the main thread, and its result is delivered on the main thread while
 * the activity is alive. onNext drops readings of -1, formats each timestamp for the chosen axis,
 * tracks the peak value, and passes the same axis to every listener. A view must be added before
 * the response arrives to receive it.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.util.Log;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.pm25.Pm25Api;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetInsidePm25Result;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.ChartDataContract;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.ChartAxis;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.ChartEntry;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.DayLabelAxis;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.HourLabelAxis;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.TimeLabelAxis;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Pm25ChartLoader implements ChartDataContract.Listener {

    /**
     * MAC source sent as macAddress in every request; fixed for the loader's life.
     */
    private long deviceId;

    /**
     * Views that receive each finished axis; onNext walks this list on the main thread.
     */
    private List<ChartDataContract.View2> chartListeners;

    public Pm25ChartLoader(long deviceId) {
        this.deviceId = deviceId;
        this.chartListeners = new ArrayList<>();
    }

    @Override
    public void addView(ChartDataContract.View2 listener) {
        chartListeners.add(listener);
    }

    @Override
    public void removeView(ChartDataContract.View2 listener) {
        // Removing a view that is not in the list leaves the list unchanged. A view added twice
        // gets each chart twice and needs two removals.
        chartListeners.remove(listener);
    }

    /**
     * Type 1 requests hourly values over the last month, and type 2 requests daily values over the
     * last 730 days. Type 0 and any other type build no request, so nothing is loaded.
     */
    @Override
    public void loadData(final RxBaseActivity activity, final int type) {
        // Both request bounds use this pattern in the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String startTime;
        String endTime ;
        Date date = new Date();
        // endTime in both branches comes from this single clock reading, while the start is
        // counted back from a separate fresh Date.
        long endDate = System.currentTimeMillis();
        Observable<GetInsidePm25Result> call = null;
        switch (type) {
            case 0:

                break;
            case 1:
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(new Date());
                // Calendar.add goes back one calendar month and clamps the day when the earlier
                // month is shorter, so a 31st becomes that month's last day.
                calendar1.add(Calendar.MONTH, -1);
                date.setTime(endDate);
                endTime = format.format(date);
                startTime = format.format(calendar1.getTime());
                Log.e("PM", "obtainPm25I: ---" + startTime + "---" + endTime);
                // All four fields must be in the map before sign is put, since RsaSigner.signParamsEncoded
                // receives the map holding token, macAddress, startTime and endTime at that
                // moment.
                Map<String, Object> map1 = new HashMap<>();
                map1.put("token", SpStore.get().getToken());
                map1.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(deviceId)));
                map1.put("startTime", startTime);
                map1.put("endTime", endTime);
                map1.put("sign", RsaSigner.signParamsEncoded(map1));
                call = RetrofitClient.createService(activity, Pm25Api.class)
                        .getInsidePm25Hour(map1);
                break;
            case 2:
                GregorianCalendar _gregorianCalendar = new GregorianCalendar();
                _gregorianCalendar.setTime(new Date());

                // The start of the daily window is 730 days before now.
                _gregorianCalendar.add(Calendar.DATE, -730);
                startTime = format.format(_gregorianCalendar.getTime());
                date.setTime(endDate);
                endTime = format.format(date);
                Log.e("PM", "obtainPm25D: ---" + startTime + "---" + endTime);
                Map<String, Object> map = new HashMap<>();
                map.put("token", SpStore.get().getToken());
                map.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(deviceId)));
                map.put("startTime", startTime);
                map.put("endTime", endTime);
                // The same order rule applies here: sign is computed over the four fields already
                // present.
                map.put("sign", RsaSigner.signParamsEncoded(map));
                call = RetrofitClient.createService(activity, Pm25Api.class)
                        .getInsidePm25Day(map);
                break;
        }

        // call is null for type 0 and unknown types, so no request is made and no view is updated.
        if (call != null) {
            // The request runs on the scheduler from Schedulers.io() and results are observed on
            // the main thread. bindUntilEvent(DESTROY) ends the subscription when the activity is
            // destroyed, so callbacks stop reaching its views.
            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new DisposableObserver<GetInsidePm25Result>() {
                        @Override
                        public void onNext(GetInsidePm25Result result) {
                            List<GetInsidePm25Result.Value> data = result.getData();
                            // A null data list gives no chart update at all. An empty list still
                            // sends an axis with no entries and a maximum of 1.
                            if (data != null) {
                                // One Date is reused to format every reading's timestamp.
                                Date date = new Date();

                                SimpleDateFormat format = null;
                                ChartAxis axis1 = null;
                                // The label pattern and axis class follow the chart type: MM/dd
                                // HH:mm with HourLabelAxis for hourly data, yyyy/MM/dd with
                                // DayLabelAxis for daily data.
                                switch (type) {
                                    case 0:
                                        format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                                        axis1 = new TimeLabelAxis();
                                        break;
                                    case 1:
                                        format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
                                        axis1 = new HourLabelAxis();
                                        break;
                                    case 2:
                                        format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                                        axis1 = new DayLabelAxis();
                                        break;
                                }

                                List<ChartEntry> entries = new ArrayList<>();
                                // Starting at 1 keeps the y range at least 0..1 even when every
                                // kept reading is 0 or everything is filtered out.
                                float maxV = 1.0F;

                                for (int index = 0; index < data.size(); index ++) {
                                    GetInsidePm25Result.Value value = data.get(index);
                                    // Readings whose value truncates to -1 are skipped, but index
                                    // still counts them, so x positions keep gaps. For example,
                                    // values [30, -1, 45] give entries at 0 (30) and 2 (45), with
                                    // maxV 45.
                                    if ((int) value.getPmValue() != -1) {
                                        date.setTime(value.getReportTime());
                                        String time = format.format(date);

                                        // Fractional values are truncated toward zero, so 37.9 is
                                        // charted as 37.
                                        int pmValue = (int) value.getPmValue();

                                        ChartEntry entry = new ChartEntry(index, time, pmValue);
                                        maxV = Math.max(maxV, entry.getValue());

                                        entries.add(entry);
                                    }
                                }

                                axis1.setEntries(entries);
                                // The y extent runs from 0 to the largest kept value.
                                axis1.setExtras(0, maxV, new ArrayList<>());

                                // Every registered view gets the same axis object together with
                                // the type.
                                for (int index = 0; index < chartListeners.size(); index ++) {
                                    ChartDataContract.View2 view = chartListeners.get(index);
                                    view.onDataLoaded(type, axis1);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        // Failures leave every view unchanged.
                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }
}
