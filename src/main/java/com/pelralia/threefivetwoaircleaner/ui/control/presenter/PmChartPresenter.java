/*
 * Loads and draws one device's indoor history chart. loadRange picks the range from the chart
 * type: 0 waits for live Pm events, 1 requests hourly data for the past month, and 2 requests
 * daily data for the past 730 days. The HTTP reply is cached in values. refreshChart builds
 * labelled entries from that cache for whichever measure pmType selects, so onPmTypeChanged can
 * switch the measure without a new request.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import com.pelralia.threefivetwoaircleaner.model.Pm;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetInsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.pm25.Pm25Api;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.ChartContract;
import com.pelralia.threefivetwoaircleaner.util.RxBus;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.ChartAxis;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.ChartEntry;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.DayLabelAxis;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.HourLabelAxis;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.TimeLabelAxis;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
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

public class PmChartPresenter implements ChartContract.Presenter {

    private ChartContract.View2 view;
    /**
     * The MAC as a long; each request converts it to a hex string.
     */
    private long deviceMac;
    private int chartType;
    private int pmType;
    /**
     * Null until the first reply arrives; refreshChart draws nothing before then.
     */
    private List<GetInsidePm25Result.Value> values;
    /**
     * Holds only the RxBus subscription used for chart type 0; the HTTP requests are tied to the
     * activity's DESTROY event instead.
     */
    private Disposable subscription;

    public PmChartPresenter(long deviceMac, ChartContract.View2 view) {
        this.deviceMac = deviceMac;
        this.view = view;
    }

    @Override
    public void destroy() {
        // Leaves any pending HTTP request alone, since that request ends with the activity.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }


    private void subscribePmUpdates() {
        // Any Pm event on the bus makes the view show its empty state while the chart type is 0;
        // the event's contents are not read.
        subscription = RxBus.getInstance().toObservable(Pm.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pm>() {
                    @Override
                    public void accept(Pm pm) throws Exception {
                        if (chartType == 0) {
                            view.showEmpty();
                        }
                    }
                });
    }

    @Override
    public void loadRange(final RxBaseActivity activity, int chartType, int pmType) {
        // Stored before the request so refreshChart uses them when the reply arrives.
        this.chartType = chartType;
        this.pmType = pmType;
        // Both ends of the range are sent as local-time strings in this pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date nowDate = new Date();
        long now = System.currentTimeMillis();
        Observable<GetInsidePm25Result> observable = null;
        switch (chartType) {
            case 0:
                subscribePmUpdates();
                break;

            case 1:
                Calendar c1 = Calendar.getInstance();
                c1.setTime(new Date());
                // Start is one calendar month before now, and the end is now.
                c1.add(Calendar.MONTH, -1);
                nowDate.setTime(now);
                String endDate_1 = format.format(nowDate);
                String beginDate_1 = format.format(c1.getTime());
                Map<String, Object> params_1 = new HashMap<>();
                params_1.put("token", SpStore.get().getToken());
                params_1.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(deviceMac)));
                params_1.put("startTime", beginDate_1);
                params_1.put("endTime", endDate_1);
                params_1.put("sign", RsaSigner.signParamsEncoded(params_1));
                observable = RetrofitClient.createService(activity, Pm25Api.class).
                        getInsidePm25Hour(params_1);
                break;

            case 2:
                GregorianCalendar c2 = new GregorianCalendar();
                c2.setTime(new Date());
                // Start is 730 days before now, and the end is now.
                c2.add(Calendar.DAY_OF_MONTH, -730);
                String beginDate_2 = format.format(c2.getTime());
                nowDate.setTime(now);
                String endDate_2 = format.format(nowDate);
                Map<String, Object> params_2 = new HashMap<>();
                params_2.put("token", SpStore.get().getToken());
                params_2.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(deviceMac)));
                params_2.put("startTime", beginDate_2);
                params_2.put("endTime", endDate_2);
                params_2.put("sign", RsaSigner.signParamsEncoded(params_2));
                observable = RetrofitClient.createService(activity, Pm25Api.class).
                        getInsidePm25Day(params_2);
                break;
        }
        // Type 0 and unknown types create no request, so observable stays null and nothing is
        // subscribed.
        if (observable != null) {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.<GetInsidePm25Result>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new DisposableObserver<GetInsidePm25Result>() {
                        @Override
                        public void onNext(GetInsidePm25Result result) {
                            // Replaces the cached list and redraws; later measure switches reuse
                            // this list.
                            values = result.getData();
                            refreshChart();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void onPmTypeChanged(int pmType) {
        // Changes only the measure and redraws from the cache; if no reply has arrived yet,
        // nothing is drawn.
        this.pmType = pmType;
        refreshChart();
    }

    private void refreshChart() {
        if (values != null) {
            ChartAxis labelAxis;
            SimpleDateFormat format;
            Date date = new Date();
            // The chart type picks both the axis class and the label pattern; type 0 and any
            // unknown type get the time axis with "HH:mm".
            switch (chartType) {
                case 1:
                    labelAxis = new HourLabelAxis();
                    format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
                    break;

                case 2:
                    labelAxis = new DayLabelAxis();
                    format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                    break;

                default:
                    labelAxis = new TimeLabelAxis();
                    format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    break;
            }
            List<ChartEntry> enries = new ArrayList<>();
            // Starts at 1, so the axis maximum is never below 1 even when every value is 0 or
            // skipped.
            float maxValue = 1;
            for (int i = 0; i < values.size(); i++) {
                GetInsidePm25Result.Value value = values.get(i);
                int v = 0;
                // pmType 1 picks CO2, 2 humidity and 3 temperature; any other value picks the PM
                // reading. Each value is cast to int, which drops its fraction.
                switch (pmType) {
                    default:
                        v = (int) value.getPmValue();
                        break;

                    case 1:
                        v = (int) value.getCo2();
                        break;

                    case 2:
                        v = (int) value.getHumidity();
                        break;

                    case 3:
                        v = (int) value.getTemperature();
                        break;
                }
                // A value of -1 is left out, but x stays the index into values, so skipped samples
                // leave gaps; e.g. PM values 10, -1, 25 give entries at x 0 and 2, with maxValue
                // 25.
                if (v != -1) {
                    date.setTime(value.getReportTime());
                    ChartEntry e = new ChartEntry(i, format.format(date), v);
                    maxValue = Math.max(maxValue, e.getValue());
                    enries.add(e);
                }
            }
            labelAxis.setEntries(enries);
            // The value range runs from 0 to the largest plotted value, with an empty list as the
            // third argument.
            labelAxis.setExtras(0, maxValue, new ArrayList<>());
            view.showChart(chartType, labelAxis);
        }
    }
}
