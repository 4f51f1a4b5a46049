/*
 * Draws a 24-hour line chart of indoor and outdoor PM2.5 readings, one x slot per hour, and lets
 * the user pick an hour by touching or dragging across it. The hours are laid out once at
 * construction: slot 1 is 23 hours ago and slot 24 is the current hour, while empty slots 0 and 25
 * form margins supplied by a transparent placeholder series. loadOutdoorPm25 is the entry point.
 * It fetches and draws outdoor values, then chains to loadIndoorPm25, which draws indoor values
 * and selects slot 24. Both series live in maps keyed by hour of day, and selectHour reads them to
 * place one-point highlight series, move a vertical marker line and report both values to the
 * ChartSelectListener.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetInsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetRecentOutsideHoursPm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.pm25.Pm25Api;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class PM25ChartView extends FrameLayout {

    private LineChart chart;

    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private Legend legend;

    private int screenWidth; //屏幕宽度

    /**
     * Width of one x slot in pixels. The axis spans 0 to 25 with zero left and right viewport
     * offsets, so a screen-wide chart has 25 equal gaps, e.g. 1080 px / 25 = 43.2 px.
     */
    private float hourWidth; //每一个元素占用的宽度

    /**
     * Number of x positions, 0 to 25. A touch maps to a slot only when it lies strictly between
     * the first and last position, that is slots 1 to 24.
     */
    private float visibleCount; //可见的元素个数

    /**
     * One-point series marking the selected hour on the indoor line, kept so the previous one can
     * be removed before a new one is added.
     */
    private LineDataSet indoorHighlightSet;

    private LineDataSet outdoorHighlightSet;

    /**
     * Outdoor PM2.5 by hour of day (0-23). Results are merged in with putAll, so a later report
     * for the same hour replaces an earlier one.
     */
    private ArrayMap<Integer, Integer> outdoorValues = new ArrayMap<>();

    /**
     * Indoor readings keyed by the hour of day of their report time.
     */
    private ArrayMap<Integer, GetInsidePm25Result.Value> indoorValues = new ArrayMap<>();

    /**
     * Last slot picked by touch, where -1 means none; it keeps repeated ACTION_MOVE events inside
     * one slot from redrawing.
     */
    private int selectedIndex = -1;

    /**
     * Hour of day for each slot, oldest first; slot n (1-24) reads position n-1.
     */
    private LinkedList<Integer> hours = new LinkedList<>();

    /**
     * Lets setChartHeight take effect only on its first call.
     */
    private boolean heightApplied = false;

    public void setOnChartSelect(ChartSelectListener listener) {
        this.listener = listener;
    }

    public ChartSelectListener listener;


    public PM25ChartView(Context context) {
        this(context, null);
    }

    public PM25ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pm25_chart, this);

        chart = (LineChart) findViewById(R.id.bc_chart);

        screenWidth = DeviceUtils.getScreenWidth(getContext());

        // Divided by 25, not 26, because the 26 positions 0 to 25 are separated by 25 gaps.
        hourWidth = screenWidth / 25f;

        visibleCount = 26 + 0f;

        // hours must be filled before setupChart installs the x-axis formatter that reads it.
        // initEmptyChart must run before any draw or highlight method, because those add series to
        // chart.getLineData().
        initHours();
        setupChart();

        initEmptyChart();
    }

    private void setupChart() {
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        //enable touch gestures
        chart.setDragEnabled(true);
        //disable zoom gestures (on axes)
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setTouchEnabled(true);
        // Zero left and right offsets put x=0 and x=25 at the view edges, which the hourWidth
        // division in the touch listener relies on; the 24 dp bottom offset holds the hour labels.
        chart.setViewPortOffsets(0, 0, 0, DeviceUtils.dipToPx(24));

        // select the hour under the finger on touch down and while moving
        chart.setOnTouchListener(new ChartTouchListener(chart) {
            @Override
            public boolean onTouch(View v, MotionEvent e) {

                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stops a scrolling parent from taking over the gesture while the finger
                        // moves along the chart.
                        chart.requestDisallowInterceptTouchEvent(true);
                        // Example: with hourWidth 43.2, a touch at x=500 gives slot 11, which
                        // selects hours.get(10).
                        int index = (int) (e.getX() / hourWidth);
                        if (index > 0 && index < visibleCount - 1 && selectedIndex != index) {
                            selectedIndex = index;
                            selectHour(selectedIndex);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveIndex = (int) (e.getX() / hourWidth);
                        if (moveIndex > 0 && moveIndex < visibleCount - 1 && selectedIndex != moveIndex) {
                            selectedIndex = moveIndex;
                            selectHour(selectedIndex);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return true;
            }
        });

        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisLineWidth(DeviceUtils.dipToPx(1));
        xAxis.setAxisLineColor(Color.parseColor("#F9F9F9"));
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.parseColor("#AAAAAA"));
        xAxis.setLabelCount(26);
        xAxis.setGranularityEnabled(true);
        xAxis.resetAxisMaximum();
        xAxis.isAxisMaxCustom();
        xAxis.setDrawLimitLinesBehindData(true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels appear only when the axis has computed 26 label entries, and then only at
                // positions 6, 12 and 18. Each shows the hour stored at that position in hours,
                // formatted by StringUtils.padHour, followed by ":00".
                if (xAxis.mEntryCount == 26) {
                    int index = (int) value;
                    if (index == 6 || index == 12 || index == 18) {
                        return StringUtils.padHour(hours.get(index - 1)) + ":00";
                    }
                    return "";
                }
                return "";
            }
        });

        leftAxis = chart.getAxisLeft();
        rightAxis = chart.getAxisRight();

        // don't draw right-axis labels
        rightAxis.setEnabled(false);

        leftAxis.setEnabled(false);
        leftAxis.setTextColor(Color.GRAY);
        // draw limit lines behind data instead of on top
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#F9F9F9"));
        leftAxis.setGridLineWidth(1);
        leftAxis.setAxisLineColor(Color.parseColor("#FFFFFF"));
        leftAxis.setAxisLineWidth(1);

        leftAxis.setAxisMinimum(0);
        // Passing true forces exactly four evenly spaced labels.
        leftAxis.setLabelCount(4, true);
        leftAxis.setYOffset(12);

        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Zero is left blank so the baseline carries no label.
                int intValue = (int) value;
                if (intValue == 0) {
                    return "";
                }
                return intValue + "";
            }
        });
        chart.getDescription().setEnabled(false);

        legend = chart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * Steps back from now one hour at a time to collect 24 hours of day, then reverses the list so
     * it runs oldest to newest; e.g. at 14:35 it yields 15, 16, ..., 23, 0, ..., 14. The list is
     * built once and not refreshed.
     */
    private void initHours() {
        hours.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        for (int index = 0; index < 24; ++index) {
            if (index != 0) {
                calendar.add(Calendar.HOUR_OF_DAY, -1);
            }
            String hour = formatHour(calendar.getTime().getTime());
            hours.add(Integer.parseInt(hour));
        }
        Collections.reverse(hours);
    }

    public void setChartHeight(int height) {
        if (heightApplied) return;
        heightApplied = true;
        ViewGroup.LayoutParams params = chart.getLayoutParams();
        params.height = height;
        chart.setLayoutParams(params);
    }

    /**
     * Builds the outdoor line only from hours that have a value, placed at x = position + 1, so
     * missing hours are skipped and the line joins across them. Nothing here notifies or
     * invalidates the chart, and every call adds another series.
     */
    public void drawOutdoorData() {
        List<Entry> entries = new ArrayList<>();
        Entry entry;
        Integer key;
        for (int index = 0; index < hours.size(); index++) {
            key = hours.get(index);

            if (outdoorValues.containsKey(key)) {
                entry = new Entry();
                entry.setX(index + 1);
                entry.setY(outdoorValues.get(key));
                entries.add(entry);
            }
        }

        LineDataSet dataSet = new LineDataSet(entries, "");
        styleDataSet(dataSet, Color.parseColor("#00B2DE"), LineDataSet.Mode.HORIZONTAL_BEZIER);

        chart.getLineData().addDataSet(dataSet);
    }

    /**
     * Requests the last 24 hours of outdoor values for a city, sending the short name of the
     * device's default time zone. The subscription runs on a background scheduler, delivers on the
     * main thread and ends when the activity is destroyed.
     */
    public void loadOutdoorPm25(RxBaseActivity activity, String city, final long macAddress) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SpStore.get().getToken());
        map.put("city", city);
        map.put("timeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        map.put("hours", "24");
        // The signature is added last so it is computed over every other entry.
        map.put("sign", RsaSigner.signParams(map));
        RetrofitClient.createService(activity, Pm25Api.class)
                .getRecentOutsideHoursPm25(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetRecentOutsideHoursPm25Result>() {
                    @Override
                    public void onNext(GetRecentOutsideHoursPm25Result result) {
                        handleOutdoorResult(result);
                        // The indoor request starts only after outdoor data is handled, so the
                        // indoor draw's notifyDataSetChanged also covers the outdoor series. If
                        // the outdoor request fails, indoor data is never requested.
                        loadIndoorPm25(activity, macAddress);
                    }

                    // Errors leave the chart as it was.
                    @Override
                    public void onError(Throwable e) {
                        //Do nothing
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 室内pm2.5
     */
    public void drawIndoorData() {
        // Uses the same slot mapping as the outdoor line, and truncates the PM value to an int
        // before plotting.
        List<Entry> entries = new ArrayList<>();
        Entry entry;
        Integer key;
        for (int index = 0; index < hours.size(); index++) {
            key = hours.get(index);

            if (indoorValues.containsKey(key)) {
                entry = new Entry();
                entry.setX(index + 1);
                entry.setY((int) indoorValues.get(key).getPmValue());
                entries.add(entry);
            }
        }

        LineDataSet dataSet = new LineDataSet(entries, "");
        styleDataSet(dataSet, Color.parseColor("#00DFDE"), LineDataSet.Mode.HORIZONTAL_BEZIER);

        chart.getLineData().addDataSet(dataSet);

        // Recalculates the chart from all series, including an outdoor series that was added
        // without a notification.
        chart.notifyDataSetChanged();

        chart.postInvalidate();
    }

    /**
     * Requests the device's hourly indoor readings from 24 hours ago to now, as local "yyyy-MM-dd
     * HH:mm:ss" strings. The MAC address arrives packed in a long and is sent as hex through
     * NetworkUtils.
     */
    public void loadIndoorPm25(RxBaseActivity activity, final long macAddress) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long curr = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.HOUR_OF_DAY, -24);
        date.setTime(curr);

        String end = sdf.format(date);
        String start = sdf.format(calendar.getTime());

        Map<String, Object> map = new HashMap<>();
        map.put("token", SpStore.get().getToken());
        map.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(macAddress)));
        map.put("startTime", start);
        map.put("endTime", end);
        // This request is signed with signParamsEncoded, again last so that all other entries are
        // covered.
        map.put("sign", RsaSigner.signParamsEncoded(map));

        RetrofitClient.createService(activity, Pm25Api.class)
                .getInsidePm25Hour(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetInsidePm25Result>() {
                    @Override
                    public void onNext(GetInsidePm25Result result) {
                        handleIndoorResult(result);
                        // Selects slot 24, the current hour, once indoor data is drawn.
                        // selectedIndex is not updated here, so a later touch on slot 24 still
                        // reselects it.
                        selectHour(24);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows any outdoor series already added and selects the current hour.
                        selectHour(24);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Replaces the previous outdoor highlight point with one at (index, value), while index 0 only
     * removes it. Missing hours arrive as value 0, so the point then sits on the baseline.
     */
    private void setOutdoorHighlight(int index, int value) {
        if (outdoorHighlightSet != null) {
            chart.getLineData().removeDataSet(outdoorHighlightSet);
        }
        if (index != 0) {
            outdoorHighlightSet = createHighlightSet(index, value, Color.parseColor("#00B2DE"));
            chart.getLineData().addDataSet(outdoorHighlightSet);
        }
    }

    /**
     * Each element of the result data is a map from hour of day to outdoor value. All of them are
     * merged into outdoorValues before the line is drawn.
     */
    public void handleOutdoorResult(GetRecentOutsideHoursPm25Result result) {

        for (int index = 0; index < result.getData().size(); index++) {
            HashMap<Integer, Integer> map = result.getData().get(index);
            outdoorValues.putAll(map);
        }

        drawOutdoorData();
    }

    public void handleIndoorResult(GetInsidePm25Result result) {
        for (int index = 0; index < result.getData().size(); index++) {
            GetInsidePm25Result.Value value = result.getData().get(index);
            // Only the hour of day is kept. Readings from the same hour, including the same hour
            // on both ends of the 24-hour window, share a key, and the later one in the list wins.
            String hour = formatHour(value.getReportTime());
            indoorValues.put(Integer.parseInt(hour), value);
        }
        drawIndoorData();
    }

    /**
     * 26 transparent zero points at x = 0 to 25 fix the x range so that slots 1-24 line up with
     * hours. This also gives the chart a non-null LineData that the draw and highlight methods add
     * to.
     */
    public void initEmptyChart() {
        List<Entry> entries = new ArrayList<>();
        Entry entry;
        for (int index = 0; index <= 25; index++) {
            entry = new Entry(index, 0);
            entries.add(entry);
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setDrawCircles(false);
        // The placeholder can never be picked or show a highlight line.
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawValues(false);
        dataSet.setHighLightColor(Color.TRANSPARENT);

        dataSet.setColor(Color.TRANSPARENT);

        LineData lineData = new LineData(dataSet);

        chart.setData(lineData);
    }


    private void setIndoorHighlight(int index, int value) {
        if (indoorHighlightSet != null) {
            chart.getLineData().removeDataSet(indoorHighlightSet);
        }
        if (index != 0) {
            indoorHighlightSet = createHighlightSet(index, value, Color.parseColor("#00DFDE"));
            chart.getLineData().addDataSet(indoorHighlightSet);
        }
    }

    /**
     * Builds a single-point series drawn as a hollow circle in the line's color, with highlighting
     * and value labels off. It marks the selected hour without adding a segment.
     */
    private LineDataSet createHighlightSet(int index, float value, int color) {
        List<Entry> entries = new ArrayList<>();
        entries.add(new Entry(index, value));
        LineDataSet highlight = new LineDataSet(entries, "");

        highlight.setColor(color);
        highlight.setCircleColor(color);
        highlight.setLineWidth(1f);
        highlight.setCircleRadius(3f);
        highlight.setDrawCircleHole(true);
        highlight.setValueTextSize(10f);
        highlight.setFormLineWidth(1f);
        highlight.setFormSize(15.f);
        highlight.setLabel(null);
        highlight.setHighLightColor(Color.TRANSPARENT);
        highlight.setDrawCircles(true);
        highlight.setDrawValues(false);
        highlight.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        highlight.setHighlightEnabled(false);

        return highlight;
    }

    private void styleDataSet(LineDataSet dataSet, int color, LineDataSet.Mode mode) {
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(10f);
        dataSet.setDrawFilled(false);
        dataSet.setFormLineWidth(1f);
        dataSet.setFormSize(15.f);
        dataSet.setHighLightColor(Color.TRANSPARENT);
        // A null mode falls back to horizontal Bezier, which is also the mode both callers pass.
        if (mode == null) {
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        } else {
            dataSet.setMode(mode);
        }
        dataSet.setLabel(null);

        // Circles and values are off, so the circle color and radius above have no visible effect
        // on the main lines; only highlight series draw a circle.
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(false);
    }

    /**
     * Takes epoch milliseconds and returns the two-digit hour in the
     * default time zone, e.g. "07", which callers parse to 7.
     */
    private String formatHour(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("HH");
        return format.format(millis);
    }

    /**
     * index must be a slot from 1 to 24, because hours is read at index - 1.
     */
    public void selectHour(int index) {
        Integer hour = hours.get(index - 1);
        int indoorValue = 0;
        if (indoorValues.containsKey(hour)) {
            GetInsidePm25Result.Value indoorRecord = indoorValues.get(hour);
            setIndoorHighlight(index, (int) indoorRecord.getPmValue());
            indoorValue = (int) indoorRecord.getPmValue();
        } else {
            // With no reading the highlight still goes on the baseline, and the listener receives
            // 0.
            setIndoorHighlight(index, 0);
        }
        int outdoorValue = 0;
        if (outdoorValues.containsKey(hour)) {
            Integer value = outdoorValues.get(hour);
            setOutdoorHighlight(index, value);
            outdoorValue = value;
        } else {
            setOutdoorHighlight(index, 0);
        }

        if (listener != null) {
            listener.onIndoorValue(indoorValue);
            listener.onOutdoorValue(outdoorValue);
        }

        // Only one marker line exists at a time: the old one is removed before the new one is
        // placed at x = index.
        xAxis.removeAllLimitLines();
        LimitLine limitLine = new LimitLine(index, "");
        limitLine.setLineWidth(1);
        limitLine.setLineColor(Color.parseColor("#F9F9F9"));
        limitLine.setTextSize(10);

        xAxis.addLimitLine(limitLine);

        // Required because data sets were removed and added above.
        chart.notifyDataSetChanged();
        chart.postInvalidate();
    }


    /**
     * Receives the selected hour's values each time selectHour runs, indoor first, then outdoor;
     * hours without data give 0.
     */
    public interface ChartSelectListener {
        void onIndoorValue(int value);

        void onOutdoorValue(int value);
    }
}
