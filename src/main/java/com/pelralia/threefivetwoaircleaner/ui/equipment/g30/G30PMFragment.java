/*
 * Draws a line chart of outdoor and indoor PM2.5 values for one device in one of three modes
 * chosen by dataType: 24 hourly columns (1), seven daily points spread over 19 columns (2), or 30
 * daily columns (3). onViewCreated builds the ordered column keys, configures the chart and seeds
 * a transparent zero baseline that fixes the x range, then requests outdoor data. Each outdoor
 * response adds its series and then starts the matching indoor request, whose response adds the
 * indoor series and feeds the marker view. Selection arrives either from a library tap or from a
 * raw touch mapped to a column. In both cases it goes through updateSelection, which moves the two
 * point marks, the vertical limit line and the number text views, and notifies selectionListener.
 * The key lists, value maps and offset are state shared by every series and selection method, so
 * the keys must exist before any data arrives.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.g30;

import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.pm25.Pm25Api;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetInsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetRecentOutsideDaysPm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetRecentOutsideHoursPm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.SevenDaysPmResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter.SevenDaysPmPresenter;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.widget.PollutantMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class G30PMFragment extends Fragment {

    /**
     * One flattened outdoor daily reading. The server reply carries only the day of month, so
     * month is filled in afterwards by walking the list backwards in loadRecentOutdoorDays.
     */
    public static class PmEntry {

        /**
         * Calendar month from 1 to 12. It is the current month shifted back by the number of month
         * rollovers seen so far, counting from the newest entry.
         */
        public int month;
        public int day;
        public float pmValue;
    }


    @BindView(R.id.bc_chart)
    LineChart bcChart;
    @BindView(R.id.fl_panel)
    FrameLayout flPanel;
    @BindView(R.id.outdoor_num)
    TextView outdoorNum;

    @BindView(R.id.indoor_num)
    TextView indoorNum;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Screen width in pixels. The touch mapping assumes the plot spans this full width, which
     * holds because setupChart sets zero left and right viewport offsets.
     */
    private int screenWidth;

    /**
     * Horizontal pixels between adjacent columns, computed as screenWidth / (totalCount - 1)
     * because totalCount columns at x 0..totalCount-1 leave totalCount-1 gaps. With 1080 px and 26
     * hourly columns this is 43.2 px.
     */
    private float pixelsPerStep;

    /**
     * When true, library tap highlights and the marker view drive selection, the left axis is
     * shown and flPanel is hidden. When false, flPanel is visible and a raw touch listener picks
     * columns instead.
     */
    private boolean showPanel;

    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private Legend legend;


    private long deviceId;

    private PollutantMarkerView markerView;

    /**
     * Number of real data columns for the mode: 24, 19 or 30.
     */
    private int pointCount;

    /**
     * Empty padding columns on each side of the data. Data index i is drawn at x = i + offset, and
     * updateSelection subtracts offset to get back to i.
     */
    private int offset;

    /**
     * Equals pointCount + 2 * offset; also the size of the zero baseline and the x-axis label
     * count.
     */
    private int totalCount;

    /**
     * Single-point data set currently marking the selected outdoor value. It is kept so the next
     * selection can remove it from the chart data before adding a new one.
     */
    private LineDataSet outdoorMarkLine;

    private LineDataSet indoorMarkLine;

    /**
     * Column last chosen by the touch listener; -1 means none yet, so the first touch always
     * selects. This stops updateSelection from repeating while a drag stays inside one column.
     */
    private int lastSelectedIndex =  -1;

    /**
     * Outdoor hourly values keyed by hour of day, merged from the server maps and matched against
     * hourKeys.
     */
    private ArrayMap<Integer, Integer> outdoorHourValues = new ArrayMap<>();
    /**
     * Indoor hourly readings keyed by the hour of day of their report time; a later reading with
     * the same hour replaces an earlier one.
     */
    private ArrayMap<Integer, GetInsidePm25Result.Value> indoorHourValues = new ArrayMap<>();
    /**
     * Hours of day for the 24 hourly columns, oldest first; the last element is the current hour.
     */
    private LinkedList<Integer> hourKeys = new LinkedList<>();
    /**
     * Day-of-month keys for the seven sparse daily points, oldest first with yesterday last. The
     * two daily maps below use the same keys.
     */
    private LinkedList<Integer> dayKeys = new LinkedList<>();
    ArrayMap<Integer, SevenDaysPmResult.OutDatasBean> outdoorDayValues = new ArrayMap<>();
    ArrayMap<Integer, SevenDaysPmResult.InDatasBean> indoorDayValues = new ArrayMap<>();
    /**
     * Outdoor daily values keyed by zero-padded "MM/dd" text, the same form as dateLabels, so
     * lookups are plain string matches.
     */
    private ArrayMap<String, Float> outdoorDateValues = new ArrayMap<>();
    private ArrayMap<String, GetInsidePm25Result.Value> indoorDateValues = new ArrayMap<>();


    /**
     * "MM/dd" labels that line up index for index with dayKeys; the x-axis formatter uses them in
     * mode 2.
     */
    private LinkedList<String> dayLabels = new LinkedList<>();
    /**
     * "MM/dd" labels for the 30 daily columns, oldest first. In mode 3 they serve both as column
     * keys and as axis text.
     */
    private LinkedList<String> dateLabels = new LinkedList<>();
    /**
     * Chart mode: 1 hourly, 2 seven-day, 3 thirty-day. It is set by newInstance and read by
     * onViewCreated, setupChart, the axis formatter and updateSelection.
     */
    private int dataType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("G30PMFragment", "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        View root= inflater.inflate(R.layout.fragment_g30_pm, container, false);
        // Fills the @BindView fields from root; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("G30PMFragment", "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");
        screenWidth = DeviceUtils.getScreenWidth(getActivity());
        DeviceUtils.getScreenHeight(getActivity());
        markerView = new PollutantMarkerView(getActivity(), R.layout.view_pollutant_marker);

        Device device = DeviceCollection.getInstance().getDevice(deviceId);

        // Each case follows the same order: size the columns, build the keys that the series and
        // formatter look up, configure the chart, seed the baseline, then start the outdoor
        // request. initChartData must run before any response arrives, because the add*Series
        // methods append to bcChart.getLineData(). When the device or its city is missing, no
        // request is sent and only the empty baseline is drawn.
        switch (dataType) {
            case 1:
                pointCount = 24;
                offset = 1;
                // With offset 1 the 24 hourly columns become 26, where indices 0 and 25 are empty
                // padding; pixelsPerStep then divides the width by the 25 gaps.
                totalCount = pointCount + 2 * offset;
                pixelsPerStep = screenWidth * 1.0f / (totalCount - 1);
                loadHourKeys();
                setupChart(bcChart, totalCount);
                initChartData(pointCount, offset);
                if (device != null && device.getCity() != null) {
                    loadRecentOutdoorHours((RxBaseActivity) getActivity(), device.getCity(),
                            deviceId, device.getLng(), device.getLat());
                }
                break;
            case 2:

                // 19 columns hold seven days placed three columns apart. Day i sits at index 3 *
                // i, so indices 0, 3, ..., 18 are days and the two columns between each pair stay
                // empty.
                pointCount = 19;
                offset = 1;
                totalCount = pointCount + 2 * offset;
                pixelsPerStep = screenWidth * 1.0f / (totalCount - 1);
                loadSparseDayKeys();
                setupChart(bcChart, totalCount);
                initChartData(pointCount, offset);
                if (device != null && device.getCity() != null) {
                    loadSevenDaysPm((RxBaseActivity) getActivity(), device.getCity(),
                            deviceId, device.getLng(), device.getLat());
                }
                break;
            case 3:
                pointCount = 30;
                offset = 1;
                totalCount = pointCount + 2 * offset;
                pixelsPerStep = screenWidth * 1.0f / (totalCount - 1);
                loadDayLabels();
                setupChart(bcChart, totalCount);
                initChartData(pointCount, offset);
                if (device != null && device.getCity() != null) {
                    loadRecentOutdoorDays((RxBaseActivity) getActivity(), device.getCity(),
                            deviceId, device.getLng(), device.getLat());
                }
                break;
        }
    }

    private String formatMonth(long millis) {
        return new SimpleDateFormat("MM").format(millis);
    }


    /**
     * Builds 30 "MM/dd" labels from yesterday back to 30 days ago, then reverses them so index 0
     * is the oldest and index 29 is yesterday; today has no column.
     */
    private void loadDayLabels() {
        dateLabels.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        for (int i = 0; i < pointCount; i++) {
            calendar.add(Calendar.DATE, -1);
            Date date = calendar.getTime();
            dateLabels.add(formatMonthDay(date.getTime()));
        }
        Collections.reverse(dateLabels);
    }


    /**
     * The loop runs pointCount/3 + 1 times; with 19 columns that is 6 by integer division plus
     * one, giving seven days. Each pass steps back a day before reading it, so the newest key is
     * yesterday. After reversal, dayKeys[6] is yesterday and dayLabels lines up index for index.
     */
    private void loadSparseDayKeys() {
        dayKeys.clear();
        dayLabels.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        for (int i = 0; i <= pointCount/3; i++) {
            calendar.add(Calendar.DATE, -1);
            Date date = calendar.getTime();
            String day = formatDayOfMonth(date.getTime());
            // Parsing "dd" yields 1 to 31, the same key form used by indoorDayValues and
            // outdoorDayValues.
            dayKeys.add(Integer.parseInt(day));
            dayLabels.add(formatMonthDay(date.getTime()));
        }
        Collections.reverse(dayKeys);
        Collections.reverse(dayLabels);
    }

    private String formatHour(long millis) {
        return new SimpleDateFormat("HH").format(millis);
    }

    /**
     * Collects the current hour and the 23 hours before it; the first pass skips the step back so
     * the current hour is included. After reversal, at 14:30 the list runs 15, 16, ..., 23, 0,
     * ..., 14, ending at the current hour.
     */
    private void loadHourKeys() {
        hourKeys.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        for (int i = 0; i < pointCount; i++) {
            if (i != 0) {
                calendar.add(Calendar.HOUR_OF_DAY, -1);
            }
            Date date = calendar.getTime();
            String hour = formatHour(date.getTime());
            hourKeys.add(Integer.parseInt(hour));
        }
        Collections.reverse(hourKeys);
    }


    /**
     * Requests outdoor daily values for the city, signed over token, city, short time-zone name
     * and a 31-day count. The sign is computed before it is put in the map, so it does not cover
     * itself. On success the date map is rebuilt and the outdoor series added. loadIndoorDays is
     * then chained, so the indoor request starts only once outdoor values exist for the marker
     * view.
     */
    public void loadRecentOutdoorDays(RxBaseActivity activity, String cityCode, long macAddress,
                                      double lng, double lat) {
        formatMonth(System.currentTimeMillis());

        String token = SpStore.get().getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("city", cityCode);
        String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        map.put("timeZone", timeZone);
        map.put("days", "31");

        String sign = RsaSigner.signParams(map);
        map.put("sign", sign);
        RetrofitClient.createService(activity, Pm25Api.class)
                .getRecentOutsideDaysPm25(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<GetRecentOutsideDaysPm25Result>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetRecentOutsideDaysPm25Result>() {
                    @Override
                    public void onError(Throwable e) {
                        loadIndoorDays(activity, cityCode, macAddress, lng, lat);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(GetRecentOutsideDaysPm25Result t) {
                        // Each list element maps day of month to value. Entries are flattened in
                        // list order, then map iteration order, and the month walk below assumes
                        // this order runs from oldest to newest.
                        outdoorDateValues.clear();
                        List<PmEntry> list = new ArrayList<>();
                        for (int i = 0; i < t.getData().size(); i++) {
                            HashMap<Integer, Float> values = t.getData().get(i);
                            for (Map.Entry<Integer, Float> value : values.entrySet()) {
                                PmEntry item = new PmEntry();
                                item.day = value.getKey();
                                item.pmValue = value.getValue();
                                list.add(item);
                            }
                        }
                        // Walk backwards from the newest entry; a larger day before a smaller one means the previous month
                        int monthOffset = 0;
                        // Example with current month 05 and days 29, 30, 1, 2. Day 2 gets 05 and
                        // day 1 gets 05. Day 30 comes before 1 and is larger, so monthOffset
                        // becomes -1 and days 30 and 29 get 04. Calendar.add also rolls the year,
                        // so a -1 offset in January yields month 12.
                        for (int i = list.size(); i > 0; i--) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.MONTH, monthOffset);
                            int month = calendar.get(Calendar.MONTH) + 1;
                            PmEntry item = list.get(i - 1);
                            item.month = month;
                            if (i > 1 && list.get(i - 2).day > item.day) {
                                monthOffset--;
                            }
                        }


                        for (int i = 0; i < list.size(); i++) {
                            PmEntry item = list.get(i);
                            // Padding both parts to two digits produces keys such as "04/29" that
                            // match formatMonthDay output in dateLabels; a repeated key overwrites
                            // the earlier value.
                            outdoorDateValues.put(formatTwoDigits(item.month) + "/" + formatTwoDigits(item.day), item.pmValue);
                        }
                        addOutdoorDateSeries();
                        loadIndoorDays(activity, cityCode, macAddress, lng, lat);
                    }
                });
    }

    /**
     * Left-pads a single digit with one zero, so 4 becomes "04" and 12 stays "12".
     */
    private String formatTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Delegates the fetch to the SevenDaysPmPresenter singleton with the current activity, city,
     * deviceId and coordinates; the activity and macAddress parameters are not read. onLoaded keys
     * outdoor beans by the number after the first "/" in reportTime and indoor beans by the day of
     * month of their timestamp, so both match dayKeys. It then adds both series, passes the data
     * to the marker and selects the newest column.
     */
    public void loadSevenDaysPm(RxBaseActivity activity, String cityCode, long macAddress,
                                double lng, double lat) {

        SevenDaysPmPresenter.getInstance().loadSevenDaysPm((RxBaseActivity) getActivity(), new SevenDaysPmPresenter.Listener() {
            @Override
            public void onResult(SevenDaysPmResult sevenDaysPmResult) {
                List<SevenDaysPmResult.OutDatasBean> outDatas = sevenDaysPmResult.getOutDatas();
                List<SevenDaysPmResult.InDatasBean> inDatas = sevenDaysPmResult.getInDatas();
                for (SevenDaysPmResult.OutDatasBean outDatasBean : outDatas) {
                    String reportTime = outDatasBean.getReportTime();
                    // Report times without a "/", or with nothing after it, are skipped rather
                    // than split and parsed; a non-numeric part would still throw from parseInt.
                    if (reportTime.contains("/")) {
                        String[] split = reportTime.split("/");
                        if (split.length > 1) {
                            String substring = outDatasBean.getReportTime().split("/")[1];
                            outdoorDayValues.put(Integer.parseInt(substring), outDatasBean);
                        }
                    }
                }
                for (SevenDaysPmResult.InDatasBean bean : inDatas) {
                    String day = formatDayOfMonth(bean.getReportTime());
                    indoorDayValues.put(Integer.parseInt(day), bean);
                }
                addOutdoorDaySeries();
                addIndoorDaySeries();
                markerView.setDailyData(indoorDayValues, outdoorDayValues, dayKeys);
                // pointCount + offset - 1 = 19 is the last data column: index 18, day position 6,
                // which is yesterday.
                updateSelection(pointCount + offset - 1);
            }
        }, cityCode, deviceId, lng, lat);

    }

    /**
     * Requests outdoor hourly values for the city, signed over token, city, time zone and a
     * 24-hour count. Each map in the reply is merged into outdoorHourValues by hour of day. The
     * outdoor series is then added and selected at the newest column, and loadIndoorHours is
     * started.
     */
    public void loadRecentOutdoorHours(RxBaseActivity activity, String cityCode, long macAddress,
                                       double lng, double lat) {
        String token = SpStore.get().getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("city", cityCode);
        String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        map.put("timeZone", timeZone);
        map.put("hours", "24");

        String sign = RsaSigner.signParams(map);
        map.put("sign", sign);
        RetrofitClient.createService(activity, Pm25Api.class)
                .getRecentOutsideHoursPm25(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<GetRecentOutsideHoursPm25Result>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetRecentOutsideHoursPm25Result>() {
                    @Override
                    public void onError(Throwable e) {
                        loadIndoorHours(activity, cityCode, macAddress, lng, lat);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(GetRecentOutsideHoursPm25Result t) {
                        if (bcChart == null) {
                            return;
                        }
                        for (int i = 0; i < t.getData().size(); i++) {
                            HashMap<Integer, Integer> values = t.getData().get(i);
                            outdoorHourValues.putAll(values);
                        }
                        addOutdoorHourSeries();
                        loadIndoorHours(activity, cityCode, macAddress, lng, lat);
                    }
                });
    }

    /**
     * Requests indoor hourly readings from 24 hours ago to now, identifying the device by its id
     * turned into MAC bytes and then hex text. The request is signed with signParamsEncoded rather
     * than signParams. The reply replaces indoorHourValues, is handed to the marker view with the
     * outdoor map and hourKeys, and becomes the indoor series.
     */
    public void loadIndoorHours(RxBaseActivity activity, String cityCode, long macAddress,
                                double lng, double lat) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long currentTimeMillis = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Subtracting 24 hours from now gives a start time with the same minute and second as the
        // end time; both are formatted in the device's default time zone.
        calendar.add(Calendar.HOUR_OF_DAY, -24);

        date.setTime(currentTimeMillis);
        String endTime = sdf.format(date);
        Date dateStart = calendar.getTime();
        String startTime = sdf.format(dateStart);

        String token = SpStore.get().getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        String macAddress1 = NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(macAddress));
        map.put("macAddress", macAddress1);
        map.put("startTime", startTime);
        map.put("endTime", endTime);

        String sign = RsaSigner.signParamsEncoded(map);
        map.put("sign", sign);
        RetrofitClient.createService(activity, Pm25Api.class)
                .getInsidePm25Hour(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<GetInsidePm25Result>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetInsidePm25Result>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(GetInsidePm25Result t) {
                        if (bcChart == null) {
                            return;
                        }
                        indoorHourValues.clear();
                        for (int i = 0; i < t.getData().size(); i++) {
                            GetInsidePm25Result.Value value = t.getData().get(i);
                            // reportTime here is epoch millis and only its hour of day is kept, so
                            // readings are matched to columns by hour alone.
                            String time = formatHour(value.getReportTime());
                            indoorHourValues.put(Integer.parseInt(time), value);
                        }
                        markerView.setHourlyData(indoorHourValues, outdoorHourValues, hourKeys);
                        addIndoorHourSeries();
                    }
                });
    }

    /**
     * Works like loadIndoorHours but over the last 30 days, and runs only after outdoor daily
     * values are in. Readings are keyed by the "MM/dd" of their report time to match dateLabels.
     * The marker view receives both date maps, and addIndoorDateSeries also selects the newest
     * column.
     */
    public void loadIndoorDays(RxBaseActivity activity, String cityCode, long macAddress,
                               double lng, double lat) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        long currentTimeMillis = System.currentTimeMillis();

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -30);

        String startTime = sdf.format(calendar.getTime());

        date.setTime(currentTimeMillis);
        String endTime = sdf.format(date);

        String token = SpStore.get().getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        String macAddress1 = NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(macAddress));
        map.put("macAddress", macAddress1);
        map.put("startTime", startTime);
        map.put("endTime", endTime);

        String sign = RsaSigner.signParamsEncoded(map);
        map.put("sign", sign);
        RetrofitClient.createService(activity, Pm25Api.class)
                .getInsidePm25Day(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<GetInsidePm25Result>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetInsidePm25Result>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(GetInsidePm25Result t) {
                        indoorDateValues.clear();
                        for (int i = 0; i < t.getData().size(); i++) {
                            GetInsidePm25Result.Value value = t.getData().get(i);
                            String day = formatMonthDay(value.getReportTime());
                            indoorDateValues.put(day, value);
                        }
                        markerView.setDateData(indoorDateValues, outdoorDateValues);
                        addIndoorDateSeries();
                    }
                });
    }

    /**
     * Builds the indoor hourly series by walking hourKeys in column order. Hours without a reading
     * are skipped, so the bezier line joins across the gap instead of dropping to zero, and values
     * are truncated to int. The set is appended after the baseline and outdoor sets, then the
     * chart recomputes its bounds and redraws.
     */
    public void addIndoorHourSeries() {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < hourKeys.size(); i++) {
            Integer hour = hourKeys.get(i);
            if (indoorHourValues.containsKey(hour)) {
                Entry entry = new Entry();
                entry.setX(i + offset);
                GetInsidePm25Result.Value value = indoorHourValues.get(hour);
                entry.setY((int) value.getPmValue());
                entries.add(entry);
            }
        }

        LineDataSet set = new LineDataSet(entries, "");
        styleLineSet(set, Color.parseColor("#00DFDE"), LineDataSet.Mode.HORIZONTAL_BEZIER);

        bcChart.getLineData().addDataSet(set);
        bcChart.notifyDataSetChanged();
        bcChart.postInvalidate();
    }

    public void addOutdoorDaySeries() {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dayKeys.size(); i++) {
            Integer day = dayKeys.get(i);
            if (outdoorDayValues.containsKey(day)) {
                Entry entry = new Entry();
                // Day i of seven sits at x = 3 * i + offset; for example yesterday, i = 6, is at x
                // 19.
                entry.setX(3 * i + offset);
                SevenDaysPmResult.OutDatasBean value = outdoorDayValues.get(day);
                entry.setY((int) value.getPmValue());
                entries.add(entry);
            }
        }

        LineDataSet set = new LineDataSet(entries, "");
        styleLineSet(set, Color.parseColor("#00B2DE"), LineDataSet.Mode.HORIZONTAL_BEZIER);

        bcChart.getLineData().addDataSet(set);
        bcChart.notifyDataSetChanged();
        bcChart.postInvalidate();
    }

    /**
     * Indoor counterpart of addOutdoorDaySeries, with the same 3 * i + offset placement. It does
     * not select a column, because loadSevenDaysPm calls updateSelection after both series are
     * added.
     */
    public void addIndoorDaySeries() {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dayKeys.size(); i++) {
            Integer day = dayKeys.get(i);
            if (indoorDayValues.containsKey(day)) {
                Entry entry = new Entry();
                entry.setX(3 * i + offset);
                SevenDaysPmResult.InDatasBean value = indoorDayValues.get(day);
                entry.setY((int) value.getPmValue());
                entries.add(entry);
            }
        }

        LineDataSet set = new LineDataSet(entries, "");
        styleLineSet(set, Color.parseColor("#00DFDE"), LineDataSet.Mode.HORIZONTAL_BEZIER);

        bcChart.getLineData().addDataSet(set);
        bcChart.notifyDataSetChanged();
        bcChart.postInvalidate();
    }

    public void addOutdoorHourSeries() {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < hourKeys.size(); i++) {
            Integer hour = hourKeys.get(i);
            if (outdoorHourValues.containsKey(hour)) {
                Entry entry = new Entry();
                entry.setX(i + offset);
                Integer value = outdoorHourValues.get(hour);
                entry.setY(value);
                entries.add(entry);
            }
        }

        LineDataSet set = new LineDataSet(entries, "");
        styleLineSet(set, Color.parseColor("#00B2DE"), LineDataSet.Mode.HORIZONTAL_BEZIER);

        bcChart.getLineData().addDataSet(set);
        bcChart.notifyDataSetChanged();
        bcChart.postInvalidate();

        // Selects the newest data column, x = 24. The indoor request has not answered yet at this
        // point, so the indoor mark sits at y 0 and the indoor text shows "--".
        updateSelection(pointCount + offset - 1);
    }

    /**
     * Selects the newest column (29 + offset = 30) after adding; this is the first point at which
     * both date maps are filled.
     */
    public void addIndoorDateSeries() {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dateLabels.size(); i++) {
            String date = dateLabels.get(i);
            if (indoorDateValues.containsKey(date)) {
                Entry entry = new Entry();
                entry.setX(i + offset);
                GetInsidePm25Result.Value value = indoorDateValues.get(date);
                entry.setY((int) value.getPmValue());
                entries.add(entry);
            }
        }

        LineDataSet set = new LineDataSet(entries, "");
        styleLineSet(set, Color.parseColor("#00DFDE"), LineDataSet.Mode.HORIZONTAL_BEZIER);

        bcChart.getLineData().addDataSet(set);
        bcChart.notifyDataSetChanged();
        bcChart.postInvalidate();

        updateSelection(pointCount + offset - 1);
    }

    /**
     * Outdoor date series, placed at i + offset like the indoor one. It makes no selection, since
     * the indoor request that follows selects.
     */
    public void addOutdoorDateSeries() {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dateLabels.size(); i++) {
            String date = dateLabels.get(i);
            if (outdoorDateValues.containsKey(date)) {
                Entry entry = new Entry();
                entry.setX(i + offset);
                Float value = outdoorDateValues.get(date);
                entry.setY(value.intValue());
                entries.add(entry);
            }
        }

        LineDataSet set = new LineDataSet(entries, "");
        styleLineSet(set, Color.parseColor("#00B2DE"), LineDataSet.Mode.HORIZONTAL_BEZIER);

        bcChart.getLineData().addDataSet(set);
        bcChart.notifyDataSetChanged();
        bcChart.postInvalidate();
    }

    /**
     * Shared look for data series: thin line with no circles or value text. Highlighting stays on
     * but with a transparent highlight color, so taps still reach onValueSelected without drawing
     * crosshairs. A null mode falls back to horizontal bezier.
     */
    private void styleLineSet(LineDataSet set, int parseColor, LineDataSet.Mode cubicBezier) {
        set.setColor(parseColor);
        set.setCircleColor(parseColor);
        set.setLineWidth(1f);
        set.setCircleRadius(3f);
        set.setDrawCircleHole(false);
        set.setValueTextSize(10f);
        set.setDrawFilled(false);
        set.setFormLineWidth(1f);
        set.setFormSize(15.f);
        set.setHighlightEnabled(true);
        set.setHighLightColor(Color.TRANSPARENT);

        if (cubicBezier == null) {
            set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        } else {
            set.setMode(cubicBezier);
        }

        set.setLabel(null);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setDrawFilled(false);
    }


    /**
     * Configures interaction, axes and the selection path. Scaling and double-tap zoom are off, so
     * the column spacing stays at pixelsPerStep. Viewport offsets are zero except 24 dp at the
     * bottom for labels, so x 0 sits at the left screen edge and x totalCount - 1 at the right
     * edge. labelCount is totalCount, which asks the axis for one label per column.
     */
    private void setupChart(LineChart chart, int labelCount) {
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighlightPerTapEnabled(true);

        chart.setTouchEnabled(true);
        chart.setViewPortOffsets(0f, 0f, 0f, DeviceUtils.dipToPx(24));

        chart.requestDisallowInterceptTouchEvent(true);

        // Must run after markerView is created in onViewCreated, since this branch configures it.
        if (showPanel) {
            flPanel.setVisibility(View.GONE);
            switch (dataType) {
                case 1:
                    markerView.setDisplayParams(1, offset, 1);
                    break;
                case 2:
                    markerView.setDisplayParams(2, offset, 1);
                    break;
                case 3:
                    markerView.setDisplayParams(3, offset, 1);
                    break;
            }
            // The marker draws at the highlighted entry. Selection comes from library tap
            // highlights, so only entries of data series can be chosen; the baseline and mark sets
            // have highlighting off.
            markerView.setChartView(chart);
            chart.setMarker(markerView);
            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    updateSelection((int) e.getX());
                }

                @Override
                public void onNothingSelected() {

                }
            });
        } else {
            flPanel.setVisibility(View.VISIBLE);
            // Map the touch position to a chart column and select it
            chart.setOnTouchListener(new ChartTouchListener(chart) {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            chart.requestDisallowInterceptTouchEvent(true);
                            // The column is floor(x / pixelsPerStep), so a touch between columns k
                            // and k + 1 picks k. With 43.2 px steps, a touch at 500 px gives
                            // column 11, which is data index 10. Padding columns 0 and totalCount
                            // - 1 fail the range check and are ignored.
                            int downIndex = (int) (motionEvent.getX() / pixelsPerStep);
                            if (downIndex >= offset && downIndex < totalCount - offset
                                    && lastSelectedIndex != downIndex) {
                                lastSelectedIndex = downIndex;
                                updateSelection(lastSelectedIndex);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int moveIndex = (int) (motionEvent.getX() / pixelsPerStep);
                            if (moveIndex >= offset && moveIndex < totalCount - offset
                                    && lastSelectedIndex != moveIndex) {
                                lastSelectedIndex = moveIndex;
                                updateSelection(lastSelectedIndex);
                            }
                            break;
                    }
                    // Returning true consumes every event. Because this listener takes the chart's
                    // touch events, library dragging and tap highlighting do not run in this mode.
                    return true;
                }
            });
        }

        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setAxisMinimum(0f);
        xAxis.setAxisLineWidth(DeviceUtils.dipToPx(1));
        xAxis.setAxisLineColor(Color.parseColor("#F9F9F9"));
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.parseColor("#AAAAAA"));
        xAxis.setLabelCount(labelCount);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawLimitLinesBehindData(true);

        // Turns an x value into a data index and returns text only for chosen columns. Every other
        // column, including the padding at index -1 and pointCount, gets an empty string, so
        // labels appear sparsely.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value - offset;
                if (dataType == 2) {
                    if (showPanel) {
                        // These are the seven day columns at 3 * i; dividing the index by 3 maps
                        // each back to dayLabels positions 0 to 6.
                        if (index == 0 || index == 3 || index == 6 ||
                                index == 9 || index == 12 || index == 15 || index == 18) {
                            return dayLabels.get(index / 3);
                        }
                    } else {
                        if (index == 1 || index == 3 || index == 5) {
                            return dayLabels.get(index);
                        }
                    }
                } else if (dataType == 1) {
                    // Hour labels appear on three columns, showing the two-digit hourKeys value as
                    // "HH:00".
                    if (index == 5 || index == 11 || index == 17) {
                        String hour = StringUtils.formatTwoDigits(hourKeys.get(index));
                        return hour + ":00";
                    }
                } else if (dataType == 3) {
                    if (showPanel) {
                        if (index == 0) {
                            // The first and last labels, indices 0 and 29, carry dash padding on
                            // their outer side.
                            return "-    " + dateLabels.get(index);
                        } else if (index == 5 || index == 10 || index == 15 || index == 19 || index == 24) {
                            return dateLabels.get(index);
                        } else if (index == 29) {
                            return dateLabels.get(index) + "    -";
                        }
                    } else {
                        if (index == 7 || index == 14 || index == 21) {
                            return dateLabels.get(index);
                        }
                    }
                }
                return "";
            }

        });

        leftAxis = chart.getAxisLeft();
        rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        // Value labels on the left axis appear only in showPanel mode; the right axis is always
        // off.
        if (!showPanel) {
            leftAxis.setEnabled(false);
        }
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#F9F9F9"));
        leftAxis.setGridLineWidth(1f);
        leftAxis.setAxisLineColor(Color.parseColor("#FFFFFF"));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setAxisMinimum(0f);
        // Requests four evenly spaced labels starting at 0. The formatter hides the zero label and
        // truncates the others to int.
        leftAxis.setLabelCount(4, true);
        leftAxis.setYOffset(12f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int intValue = (int) value;
                return intValue == 0 ? "" : "" + intValue;
            }
        });

        chart.getDescription().setEnabled(false);
        legend = chart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * Formats a time in millis as "MM/dd" in the default time zone, the same form used by
     * dateLabels and the outdoor date keys.
     */
    private String formatMonthDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        return sdf.format(time);
    }

    /**
     * Formats the day of month as "dd", 01 to 31; callers parse the result to int keys.
     */
    private String formatDayOfMonth(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(time);
    }

    /**
     * Receives the selected column's values from updateSelection; -1 means that column has no
     * reading.
     */
    public interface PmValueListener {
        void setOutdoorValue(int val);

        void setIndoorValue(int val);
    }

    /**
     * Optional; updateSelection notifies it only when it is non-null.
     */
    public PmValueListener selectionListener;

    /**
     * Stores the device id, mode and panel flag directly in fields. onViewCreated reads them, so
     * they must be set before the view is created.
     */
    public static G30PMFragment newInstance(long deviceId, int dataType, boolean showPanel) {
        G30PMFragment fragment = new G30PMFragment();
        fragment.deviceId = deviceId;
        fragment.dataType = dataType;
        fragment.showPanel = showPanel;
        return fragment;
    }

    /**
     * Adds pointCount + 2 * offset entries at y 0 for x 0 to totalCount - 1, drawn transparent and
     * not highlightable. This fixes the x range so columns line up with pixelsPerStep before any
     * data arrives. It also creates the LineData that every later series and mark is appended to;
     * calling it again replaces all sets.
     */
    public void initChartData(int pointCount, int offset) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i <= pointCount + 2 * offset - 1; i++) {
            Entry entry = new Entry(i, 0);
            entries.add(entry);
        }
        LineDataSet set = new LineDataSet(entries, "");
        set.setDrawCircles(false);
        set.setHighlightEnabled(false);
        set.setDrawValues(false);
        set.setHighLightColor(Color.TRANSPARENT);
        set.setColor(Color.TRANSPARENT);
        LineData data = new LineData(set);
        bcChart.setData(data);
    }

    /**
     * Replaces the outdoor mark with a one-point set at (x, val), removing the previous set first
     * so at most one outdoor mark exists.
     */
    private void setOutdoorMark(int x, int val) {
        if (outdoorMarkLine != null) {
            bcChart.getLineData().removeDataSet(outdoorMarkLine);
        }
        // A column of 0 only removes the old mark and adds no new one.
        if (x != 0) {
            outdoorMarkLine = createMarkLine(x, val, Color.parseColor("#00B2DE"));
            bcChart.getLineData().addDataSet(outdoorMarkLine);
        }
    }

    private void setIndoorMark(int x, int val) {
        if (indoorMarkLine != null) {
            bcChart.getLineData().removeDataSet(indoorMarkLine);
        }
        if (x != 0) {
            indoorMarkLine = createMarkLine(x, val, Color.parseColor("#00DFDE"));
            bcChart.getLineData().addDataSet(indoorMarkLine);
        }
    }

    /**
     * A single-entry set draws no line, only a circle with a hole at the point, in the given
     * color. Highlighting is off, so the mark cannot itself be tapped.
     */
    private LineDataSet createMarkLine(int x, float val, int lineColor) {
        List<Entry> entries = new ArrayList<>();
        Entry entry = new Entry(x, val);
        entries.add(entry);
        LineDataSet set = new LineDataSet(entries, "");
        set.setColor(lineColor);
        set.setCircleColor(lineColor);
        set.setLineWidth(1f);
        set.setCircleRadius(3f);
        set.setDrawCircleHole(true);
        set.setValueTextSize(10f);
        set.setFormLineWidth(1f);
        set.setFormSize(15.f);
        set.setLabel(null);
        set.setHighLightColor(Color.TRANSPARENT);
        set.setDrawCircles(true);
        set.setDrawValues(false);
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setHighlightEnabled(false);
        return set;
    }

    /**
     * adjusted is the chart x value, and index = adjusted - offset addresses hourKeys, dayKeys or
     * dateLabels. Each value defaults to -1 and stays -1 when its map has no entry; the text views
     * then show "--", the listener receives -1 and the mark is placed at y 0. Finally the single
     * vertical limit line moves to the column and the chart redraws.
     */
    public void updateSelection(int adjusted) {
        int index = adjusted - offset;
        Integer indoorVal = -1;
        Integer outDoorVal = -1;
        switch (dataType) {
            case 1:
                Integer hour = hourKeys.get(index);
                if (indoorHourValues.containsKey(hour)) {
                    indoorVal = (int) indoorHourValues.get(hour).getPmValue();
                    setIndoorMark(adjusted, indoorVal);
                } else {
                    setIndoorMark(adjusted, 0);
                }
                if (outdoorHourValues.containsKey(hour)) {
                    outDoorVal = outdoorHourValues.get(hour);
                    setOutdoorMark(adjusted, outDoorVal);
                } else {
                    setOutdoorMark(adjusted, 0);
                }
                break;
            case 2:
                // Columns between day points resolve to the earlier day. For example, adjusted 5
                // gives index 4 and pos 1, yet the marks are still drawn at x 5.
                int pos = index / 3;
                Integer day = dayKeys.get(pos);
                if (indoorDayValues.containsKey(day)) {
                    indoorVal = (int) indoorDayValues.get(day).getPmValue();
                    setIndoorMark(adjusted, indoorVal);
                } else {
                    setIndoorMark(adjusted, 0);
                }
                if (outdoorDayValues.containsKey(day)) {
                    outDoorVal = (int) outdoorDayValues.get(day).getPmValue();
                    setOutdoorMark(adjusted, outDoorVal);
                } else {
                    setOutdoorMark(adjusted, 0);
                }
                break;
            case 3:
                final String date = dateLabels.get(index);
                if (indoorDateValues.containsKey(date)) {
                    GetInsidePm25Result.Value value = indoorDateValues.get(date);
                    indoorVal = (int) value.getPmValue();
                    setIndoorMark(adjusted, indoorVal);
                } else {
                    setIndoorMark(adjusted, 0);
                }
                if (outdoorDateValues.containsKey(date)) {
                    Float aFloat = outdoorDateValues.get(date);
                    outDoorVal = aFloat.intValue();
                    setOutdoorMark(adjusted, outDoorVal);
                } else {
                    setOutdoorMark(adjusted, 0);
                }
                break;
        }
        if (selectionListener != null) {
            selectionListener.setIndoorValue(indoorVal);
            selectionListener.setOutdoorValue(outDoorVal);
        }

        // Negative means no reading for this column, which covers the -1 default.
        if (outDoorVal < 0) {
            outdoorNum.setText("--");
        } else {
            outdoorNum.setText(String.valueOf(outDoorVal));
        }
        if (indoorVal < 0) {
            indoorNum.setText("--");
        } else {
            indoorNum.setText(String.valueOf(indoorVal));
        }
        // Removing all limit lines first keeps exactly one vertical selection line on the axis.
        xAxis.removeAllLimitLines();
        LimitLine limitLine = new LimitLine(adjusted, "");
        limitLine.setLineWidth(1f);
        limitLine.setLineColor(Color.parseColor("#F9F9F9"));
        limitLine.setTextSize(10f);
        xAxis.addLimitLine(limitLine);
        bcChart.notifyDataSetChanged();
        bcChart.postInvalidate();
    }
}
