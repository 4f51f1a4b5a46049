/*
 * Shows a device's recent readings as a line chart over one of three ranges (24 hourly slots, 7
 * days or 30 days) and mirrors the selected point in number views. newInstance sets the device and
 * range fields. onViewCreated reads the screen width, and loadData then sizes the chart, builds
 * the ordered key list for the range, installs an invisible zero baseline and starts an async
 * request. When the request returns, the readings are mapped by key and plotted at x = xOffset +
 * position, and the newest slot is selected. Later taps or drags map an x position to an index,
 * and showValueAt looks up the reading, moves the selection dots and vertical line, and updates
 * the numbers.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetInsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.SevenDaysPmResult;
import com.pelralia.threefivetwoaircleaner.network.http.pm25.Pm25Api;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter.SevenDaysPmPresenter;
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

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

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

public class G30InfoFragment extends Fragment {

    /**
     * Touch handling divides the raw x by pointWidth, which comes from the screen width, so the
     * index mapping matches only while this chart spans the screen.
     */
    @BindView(R.id.bc_chart)
    LineChart bcChart;

    /**
     * These rows hold the primary and secondary numbers; for deviceType 1 the outdoor row is
     * hidden and only indoorNum is written.
     */
    @BindView(R.id.ll_outdoor)
    LinearLayout llOutdoor;
    @BindView(R.id.ll_indoor)
    LinearLayout llIndoor;

    @BindView(R.id.indoor_num)
    TextView indoorNum;
    @BindView(R.id.outdoor_num)
    TextView outdoorNum;
    /**
     * The panel is visible in non-panel mode and made invisible in panel mode, where the chart
     * marker is attached instead.
     */
    @BindView(R.id.fl_panel)
    FrameLayout flPanel;

    @BindView(R.id.tv_indoor)
    TextView tvIndoor;
    @BindView(R.id.tv_outdoor)
    TextView tvOutdoor;

    /**
     * Created in loadData before setupChart, which attaches it in panel mode; the load callbacks
     * then give it the fetched maps.
     */
    private PollutantMarkerView markerView;

    /**
     * These come only from newInstance and steer every branch: deviceType 1 plots getCo2,
     * deviceType 2 plots temperature and humidity; rangeType 1 uses 24 hour slots, 2 uses seven
     * days, 3 uses thirty days.
     */
    private int deviceType;
    private long deviceId;
    private int rangeType;
    private boolean panelMode;

    /**
     * Geometry set in loadData: pointCount data slots, xOffset empty slots on each side,
     * totalPoints = pointCount + 2*xOffset, and pointWidth = screenWidth/(totalPoints-1) because x
     * runs from 0 to totalPoints-1. Example: 24 slots on a 1080 px screen give totalPoints 26 and
     * pointWidth 1080/25 = 43.2 px.
     */
    private int screenWidth;
    private float pointWidth;
    private int pointCount;
    private int xOffset;
    private int totalPoints;
    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private Legend legend;

    /**
     * Last index the touch handler passed to showValueAt; -1 means nothing is selected yet, so the
     * first touch always updates.
     */
    private int lastSelectedIndex = -1;

    /**
     * Readings keyed by hour of day (0-23), plus the 24 slot hours in chart order; a later reading
     * with the same hour replaces an earlier one in the map.
     */
    private ArrayMap<Integer, GetInsidePm25Result.Value> hourlyData = new ArrayMap<>();
    private LinkedList<Integer> hourKeys = new LinkedList<>();

    /**
     * One-point sets that mark the current selection; each setter removes its previous set before
     * adding a new one, so each line shows one dot.
     */
    private LineDataSet primarySelectionSet;
    private LineDataSet secondarySelectionSet;

    /**
     * Weekly readings keyed by day of month; dayKeys and dayLabels hold the same days oldest
     * first, as integer keys and MM/dd axis text.
     */
    ArrayMap<Integer, SevenDaysPmResult.InDatasBean> sevenDaysData = new ArrayMap<>();
    private LinkedList<Integer> dayKeys = new LinkedList<>();
    private LinkedList<String> dayLabels = new LinkedList<>();

    /**
     * Monthly readings keyed by MM/dd text, the same form as the dateLabels entries, so lookups
     * line up with chart slots.
     */
    private ArrayMap<String, GetInsidePm25Result.Value> dailyData = new ArrayMap<>();
    private LinkedList<String> dateLabels = new LinkedList<>();

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Builds the keys from now backwards: the first pass keeps the current hour and later passes
     * step back one hour each, then the list is reversed so slot 0 is the oldest. Example: at
     * 14:20 with pointCount 24 the keys run 15, 16, ..., 23, 0, ..., 14.
     */
    private void fillHourKeys(){
        hourKeys.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        for(int i=0; i<pointCount; i++){
            if(i != 0){
                calendar.add(Calendar.HOUR_OF_DAY, -1);
            }
            long time = calendar.getTime().getTime();
            String hourStr = formatHour(time);
            hourKeys.add(Integer.parseInt(hourStr));
        }

        Collections.reverse(hourKeys);
    }

    /**
     * Chooses the geometry and key lists for the range, then prepares the chart and starts the
     * request. Order matters: the axis formatter and showValueAt read the key lists, and the build
     * methods add to the LineData that resetChart installs.
     */
    private void loadData(){
        markerView = new PollutantMarkerView(getActivity(), R.layout.view_pollutant_marker);

        Device device = DeviceCollection.getInstance().getDevice(deviceId);

        // deviceType 1 keeps only the indoor row; deviceType 2 puts new label text on both rows
        // for its two readings.
        if(deviceType == 1){
            llOutdoor.setVisibility(View.GONE);
        }else if(deviceType == 2){
            tvOutdoor.setText("湿度");
            tvIndoor.setText("温度");
        }

        if(rangeType == 1){
            pointCount = 24;
            xOffset = 1;
            totalPoints = pointCount + 2 * xOffset;
            pointWidth = 1f * screenWidth / (totalPoints - 1);
            fillHourKeys();
            setupChart(bcChart, totalPoints);
            resetChart(pointCount, xOffset);
            loadHourlyData((RxBaseActivity) getActivity(), deviceId);
        }else if(rangeType == 2){
            // The 19 slots hold seven days three slots apart: day i sits at x = xOffset + 3i, so x
            // runs 1, 4, ..., 19 and totalPoints is 21.
            pointCount = 19;
            xOffset = 1;
            totalPoints = pointCount + 2 * xOffset;
            pointWidth = 1f * screenWidth / (totalPoints - 1);
            fillWeekLabels();
            setupChart(bcChart, totalPoints);
            resetChart(pointCount, xOffset);
            // Weekly loading needs the stored device's city, so without a device or city the chart
            // stays at its empty baseline.
            if(device != null && device.getCity() != null){
                loadWeeklyData((RxBaseActivity) getActivity(), device.getCity(), deviceId, device.getLng(), device.getLat());
            }
        }else if(rangeType == 3){
            // One slot per day for the 30 days before today.
            pointCount = 30;
            xOffset = 1;
            totalPoints = pointCount + 2 * xOffset;
            pointWidth = 1f * screenWidth / (totalPoints - 1);
            fillDateLabels();
            setupChart(bcChart, totalPoints);
            resetChart(pointCount, xOffset);
            loadMonthlyData((RxBaseActivity)getActivity(), deviceId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("G30InfoFragment", "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");

        View root = inflater.inflate(R.layout.fragment_g30_pm, container, false);
        // The @BindView fields are filled here and cannot be used after unbind in onDestroyView.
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

        // Must come before loadData, which derives pointWidth from this width.
        this.screenWidth = DeviceUtils.getScreenWidth(this.getActivity());

        loadData();
    }

    /**
     * Steps back one day before the first format, so it starts at yesterday and today has no slot.
     * It collects pointCount MM/dd labels and reverses them so index 0 is the oldest.
     */
    private void fillDateLabels(){
        dateLabels.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        for(int i=0; i<pointCount; i++){
            calendar.add(Calendar.DATE, -1);
            Date date = calendar.getTime();
            String dateStr = formatMonthDay(date.getTime());
            dateLabels.add(dateStr);
        }
        Collections.reverse(dateLabels);
    }

    /**
     * Collects pointCount/3 + 1 days going back from yesterday: with pointCount 19 that is 19/3 +
     * 1 = 7 days. Each day gets an integer day-of-month key for lookups and an MM/dd label for the
     * axis, and both lists are reversed into oldest-first order.
     */
    private void fillWeekLabels(){
        dayKeys.clear();
        dayLabels.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        for(int i=0; i<=pointCount/3; i++){
            calendar.add(Calendar.DATE, -1);
            Date date = calendar.getTime();
            String dayStr = formatDay(date.getTime());

            dayKeys.add(Integer.parseInt(dayStr));

            String dayLabel = formatMonthDay(date.getTime());
            dayLabels.add(dayLabel);
        }

        Collections.reverse(dayKeys);
        Collections.reverse(dayLabels);
    }

    /**
     * Takes a chart index, subtracts xOffset to get the slot and looks the slot up in the map for
     * the current range. It then moves the selection dots and the vertical line there and updates
     * the numbers. The touch handler and the build methods pass only indexes from xOffset to
     * totalPoints-xOffset-1, which keeps the slot inside the key lists.
     */
    public void showValueAt(int index) {
        int offset = index - xOffset;

        // -1 marks a slot with no reading; it is shown as --.
        int indoorValue = -1;
        int outdoorValue = -1;

        // A slot with no reading still moves the dots, drawn at 0 on the baseline.
        if(rangeType == 1){
            Integer hour = hourKeys.get(offset);
            if (!hourlyData.containsKey(hour)) {
                if (deviceType == 1) {
                    setPrimarySelection(index, 0);
                } else {
                    setPrimarySelection(index, 0);
                    setSecondarySelection(index, 0);
                }
            }else{
                GetInsidePm25Result.Value value = hourlyData.get(hour);

                if(deviceType == 1){
                    indoorValue = (int) value.getCo2();

                    setPrimarySelection(index, (int) value.getCo2());
                }else{
                    indoorValue = (int) value.getTemperature();
                    outdoorValue = (int) value.getHumidity();

                    setPrimarySelection(index, (int) value.getTemperature());
                    setSecondarySelection(index, (int) value.getHumidity());
                }

            }

        }else if(rangeType == 3){
            String date = dateLabels.get(offset);
            if(!dailyData.containsKey(date)){
                if(deviceType == 1){
                    setPrimarySelection(index, 0);
                }else{
                    setPrimarySelection(index, 0);
                    setSecondarySelection(index, 0);
                }
            }else{
                GetInsidePm25Result.Value value = dailyData.get(date);

                if(deviceType == 1){
                    indoorValue = (int) value.getCo2();

                    setPrimarySelection(index, (int) value.getCo2());
                }else{
                    indoorValue = (int) value.getTemperature();
                    outdoorValue = (int) value.getHumidity();

                    setPrimarySelection(index, (int) value.getTemperature());
                    setSecondarySelection(index, (int) value.getHumidity());
                }
            }

        }else if(rangeType == 2){
            // each day spans three chart points
            offset = offset / 3;

            // Example: indexes 11, 12 and 13 give offsets 10, 11 and 12, which map to days 3, 3
            // and 4.
            Integer day = dayKeys.get(offset);
            if(!sevenDaysData.containsKey(day)){
                if(deviceType == 1){
                    setPrimarySelection(index, 0);
                }else{
                    setPrimarySelection(index, 0);
                    setSecondarySelection(index, 0);
                }
            }else{
                SevenDaysPmResult.InDatasBean value = sevenDaysData.get(day);

                if(deviceType == 1){
                    indoorValue = (int) value.getCo2();

                    setPrimarySelection(index, (int) value.getCo2());
                }else{
                    indoorValue = (int) value.getTemperature();
                    outdoorValue = (int) value.getHumidity();

                    setPrimarySelection(index, (int) value.getTemperature());
                    setSecondarySelection(index, (int) value.getHumidity());
                }
            }

        }

        // Any value below zero shows --, which covers the -1 left when a slot has no reading.
        if(deviceType == 1){
            if(indoorValue < 0) {
                indoorNum.setText("--");
            }else {
                indoorNum.setText(indoorValue + "");
            }
        }else{
            if(indoorValue < 0) {
                indoorNum.setText("--");
            }else {
                indoorNum.setText(indoorValue + "");
            }

            if(outdoorValue < 0) {
                outdoorNum.setText("--");
            }else {
                outdoorNum.setText(outdoorValue + "");
            }
        }

        // The old vertical line is cleared first so only the selected index carries one; it is
        // drawn behind the data.
        xAxis.removeAllLimitLines();
        LimitLine limit = new LimitLine(index, "");
        limit.setLineWidth(1f);
        limit.setLineColor(Color.parseColor("#F9F9F9"));
        limit.setTextSize(10f);
        xAxis.addLimitLine(limit);
        // Data sets were added and removed above, so the chart recomputes its bounds before the
        // redraw.
        bcChart.notifyDataSetChanged();
        bcChart.postInvalidate();
    }

    /**
     * Index 0 is the left padding slot, so no dot is added there, but the old set is still
     * removed.
     */
    private void setPrimarySelection(int index, float value) {
        if (primarySelectionSet != null) {
            bcChart.getLineData().removeDataSet(primarySelectionSet);
        }
        if (index != 0) {
            primarySelectionSet = createSelectionSet(index, value, Color.parseColor("#00DFDE"));
            bcChart.getLineData().addDataSet(primarySelectionSet);
        }
    }

    private void setSecondarySelection(int index, float value) {
        if (secondarySelectionSet != null) {
            bcChart.getLineData().removeDataSet(secondarySelectionSet);
        }
        if (index != 0) {
            secondarySelectionSet = createSelectionSet(index, value,Color.parseColor("#00B2DE"));
            bcChart.getLineData().addDataSet(secondarySelectionSet);
        }
    }

    /**
     * A one-entry set draws only its circle, with no segment. Highlighting is disabled so taps do
     * not select the dot itself.
     */
    private LineDataSet createSelectionSet(int index, float value, int lineColor) {
        List<Entry> values = new ArrayList<>();
        values.add(new Entry(index, value));
        LineDataSet selectionSet = new LineDataSet(values, "");
        selectionSet.setColor(lineColor);
        selectionSet.setCircleColor(lineColor);
        selectionSet.setLineWidth(1f);
        selectionSet.setCircleRadius(3f);
        selectionSet.setDrawCircleHole(true);
        selectionSet.setValueTextSize(10f);
        selectionSet.setFormLineWidth(1f);
        selectionSet.setFormSize(15.f);
        selectionSet.setLabel(null);
        selectionSet.setHighLightColor(Color.TRANSPARENT);
        selectionSet.setDrawCircles(true);
        selectionSet.setDrawValues(false);
        selectionSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        selectionSet.setHighlightEnabled(false);
        return selectionSet;
    }

    /**
     * Requests readings from 31 days ago to now. The callback keys them by MM/dd so they line up
     * with the 30 dateLabels; days outside those labels are stored but never plotted.
     */
    public void loadMonthlyData(RxBaseActivity activity, long deviceId){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        Date date = new Date();
        long nowTime = System.currentTimeMillis();

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -31);
        String startTime = simpleDateFormat.format(calendar.getTime());

        date.setTime(nowTime);
        String endTime = simpleDateFormat.format(date);

        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(deviceId)));
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // The signature is computed from the parameters already put, so a new parameter must be
        // added before this line to be covered by it.
        params.put("sign", RsaSigner.signParamsEncoded(params));

        // The request runs on the scheduler from Schedulers.io() and delivers on the main thread; the
        // subscription ends when the activity is destroyed.
        RetrofitClient.createService(activity, Pm25Api.class).getInsidePm25Day(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetInsidePm25Result>() {
                    @Override
                    public void onNext(GetInsidePm25Result getInsidePm25Result) {
                        // The map is cleared on each response, so a reload replaces the monthly
                        // readings instead of merging them.
                        dailyData.clear();

                        for(int i=0; i<getInsidePm25Result.getData().size(); i++){
                            GetInsidePm25Result.Value value = getInsidePm25Result.getData().get(i);

                            String label = formatMonthDay(value.getReportTime());
                            dailyData.put(label, value);
                        }

                        // The marker gets the same map, with an empty second map.
                        markerView.setDateData(dailyData, new ArrayMap<String, Float>());

                        // The primary set is built first and selects the last slot; for deviceType
                        // 2 the humidity line is added after it.
                        buildDailyPrimarySet();

                        if(deviceType == 2){
                            buildDailyHumiditySet();
                        }
                    }

                    // On failure nothing on screen changes; the chart keeps its baseline.
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds one entry for each dateLabels slot that has a reading, at x = xOffset + i. Slots
     * without data are skipped, so the curve joins the neighbouring points across gaps instead of
     * dropping to zero.
     */
    public void buildDailyPrimarySet(){
        List<Entry> values = new ArrayList<>();
        for(int i=0; i<dateLabels.size(); i++){
            String date = dateLabels.get(i);

            if(dailyData.containsKey(date)){
                Entry entry = new Entry();
                entry.setX(xOffset + i);
                if (deviceType == 1){
                    entry.setY((int)dailyData.get(date).getCo2());
                }else{
                    entry.setY((int)dailyData.get(date).getTemperature());
                }

                values.add(entry);
            }

        }

        LineDataSet set = new LineDataSet(values, "");
        styleDataSet(set, Color.parseColor("#00DFDE"), LineDataSet.Mode.HORIZONTAL_BEZIER);

        bcChart.getLineData().addDataSet(set);
        bcChart.notifyDataSetChanged();
        bcChart.postInvalidate();

        // Selects the newest slot: pointCount + xOffset - 1 = 30 for the monthly chart.
        showValueAt(pointCount + xOffset - 1);
    }

    /**
     * Uses the same slots as buildDailyPrimarySet but plots humidity; it is only called for
     * deviceType 2.
     */
    public void buildDailyHumiditySet(){
        List<Entry> values = new ArrayList<>();
        for(int i=0; i<dateLabels.size(); i++){
            String date = dateLabels.get(i);
            if(dailyData.containsKey(date)){
                Entry entry = new Entry();
                entry.setX(xOffset + i);
                entry.setY((int)dailyData.get(date).getHumidity());

                values.add(entry);
            }

        }

        LineDataSet set = new LineDataSet(values, "");
        styleDataSet(set, Color.parseColor("#00B2DE"), LineDataSet.Mode.HORIZONTAL_BEZIER);

        bcChart.getLineData().addDataSet(set);
        bcChart.notifyDataSetChanged();
        bcChart.postInvalidate();
    }

    /**
     * Passes loading to SevenDaysPmPresenter, along with getActivity() and this fragment's
     * deviceId field. The listener fills sevenDaysData and plots it.
     */
    public void loadWeeklyData(RxBaseActivity activity, String city, long deviceId, double lng, double lat){

        SevenDaysPmPresenter.getInstance().loadSevenDaysPm((RxBaseActivity) getActivity(), new SevenDaysPmPresenter.Listener() {
            @Override
            public void onResult(SevenDaysPmResult result) {
                for(SevenDaysPmResult.InDatasBean inDatasBean : result.getInDatas()){
                    String dayLabel = formatDay(inDatasBean.getReportTime());
                    // Keys are days of the month, so two readings with the same day number share
                    // one entry and the later one wins.
                    sevenDaysData.put(Integer.parseInt(dayLabel), inDatasBean);
                }
                markerView.setDailyData(sevenDaysData, new ArrayMap<Integer, SevenDaysPmResult.OutDatasBean>(), dayKeys);

                buildWeekPrimarySet();

                if(deviceType == 2){
                    buildWeekHumiditySet();
                }
            }
        }, city, this.deviceId, lng, lat);
    }

    /**
     * Entries sit three slots apart at x = xOffset + 3i, which is 1, 4, ..., 19 for seven days,
     * and the bezier curve runs through them.
     */
    public void buildWeekPrimarySet(){
        List<Entry> values = new ArrayList<>();
        for(int i=0; i<dayKeys.size(); i++){
            Integer day = dayKeys.get(i);

            if(sevenDaysData.containsKey(day)){
                Entry entry = new Entry();
                entry.setX(xOffset + i * 3);
                if (deviceType == 1) {
                    entry.setY((int) sevenDaysData.get(day).getCo2());
                }else{
                    entry.setY((int) sevenDaysData.get(day).getTemperature());
                }

                values.add(entry);
            }

        }

        LineDataSet set = new LineDataSet(values, "");
        styleDataSet(set, Color.parseColor("#00DFDE"), LineDataSet.Mode.HORIZONTAL_BEZIER);

        bcChart.getLineData().addDataSet(set);
        bcChart.notifyDataSetChanged();
        bcChart.postInvalidate();

        // Selects index 19, which showValueAt maps to day (19-1)/3 = 6, the newest day.
        showValueAt(pointCount + xOffset - 1);
    }

    /**
     * Humidity counterpart of buildWeekPrimarySet, at the same x positions; it is only called for
     * deviceType 2.
     */
    public void buildWeekHumiditySet(){
        List<Entry> values = new ArrayList<>();
        for(int i=0; i<dayKeys.size(); i++){
            Integer day = dayKeys.get(i);
            if(sevenDaysData.containsKey(day)){
                Entry entry = new Entry();
                entry.setX(xOffset + i * 3);
                entry.setY((int) sevenDaysData.get(day).getHumidity());

                values.add(entry);
            }

        }

        LineDataSet set = new LineDataSet(values, "");
        styleDataSet(set, Color.parseColor("#00B2DE"), LineDataSet.Mode.HORIZONTAL_BEZIER);

        bcChart.getLineData().addDataSet(set);
        bcChart.notifyDataSetChanged();
        bcChart.postInvalidate();
    }

    /**
     * Requests the last 24 hours. Each reading is keyed by its hour of day, so it lands in the
     * hourKeys slot with the same hour.
     */
    public void loadHourlyData(RxBaseActivity activity, long deviceId){
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        long nowTime = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.HOUR_OF_DAY, -24);

        date.setTime(nowTime);
        String endTime = simpleDateFormat.format(date);
        String startTime = simpleDateFormat.format(calendar.getTime());

        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(deviceId)));
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("sign", RsaSigner.signParamsEncoded(params));

        RetrofitClient.createService(activity, Pm25Api.class).getInsidePm25Hour(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetInsidePm25Result>() {
                    @Override
                    public void onNext(GetInsidePm25Result getInsidePm25Result) {
                        if (bcChart == null) {
                            return;
                        }
                        for(int i=0; i<getInsidePm25Result.getData().size(); i++){
                            GetInsidePm25Result.Value value = getInsidePm25Result.getData().get(i);

                            String hourLabel = formatHour(value.getReportTime());
                            // The HH text is parsed to an int, so 07 becomes 7 and matches the
                            // keys that fillHourKeys built.
                            hourlyData.put(Integer.parseInt(hourLabel), value);
                        }

                        // The marker gets the same map and key order, with an empty second map.
                        markerView.setHourlyData(hourlyData, new ArrayMap<Integer, Integer>(), hourKeys);

                        buildHourlyPrimarySet();

                        if(deviceType == 2){
                            buildHourlyHumiditySet();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * SimpleDateFormat without a locale or zone uses the device defaults, the same clock the key
     * lists were built from, so labels and keys agree.
     */
    private String formatMonthDay(long timeInMillis){
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        return sdf.format(timeInMillis);
    }

    /**
     * The two-digit day text is parsed to an int by callers; for example 05 becomes key 5.
     */
    private String formatDay(long timeInMillis){
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(timeInMillis);
    }

    private String formatHour(long timeInMillis){
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        return sdf.format(timeInMillis);
    }

    /**
     * Hour slot i is plotted at x = xOffset + i, so the oldest hour sits at 1 and the current hour
     * at 24; hours without a reading are skipped.
     */
    public void buildHourlyPrimarySet(){
        List<Entry> values = new ArrayList<>();
        for(int i=0; i<hourKeys.size(); i++){
            Integer hour = hourKeys.get(i);
            if(hourlyData.containsKey(hour)){
                Entry entry = new Entry();
                entry.setX(xOffset + i);
                if (deviceType == 1) {
                    entry.setY((int) hourlyData.get(hour).getCo2());
                }else{
                    entry.setY((int) hourlyData.get(hour).getTemperature());
                }

                values.add(entry);
            }
        }

        LineDataSet set = new LineDataSet(values, "");
        styleDataSet(set, Color.parseColor("#00DFDE"), LineDataSet.Mode.HORIZONTAL_BEZIER);

        bcChart.getLineData().addDataSet(set);
        bcChart.notifyDataSetChanged();
        bcChart.postInvalidate();

        // Selects index 24, the current hour.
        showValueAt(pointCount + xOffset - 1);
    }

    /**
     * Humidity line for deviceType 2, on the same hour slots as the primary set.
     */
    public void buildHourlyHumiditySet(){
        List<Entry> values = new ArrayList<>();
        for(int i=0; i<hourKeys.size(); i++){
            Integer hour = hourKeys.get(i);

            if(hourlyData.containsKey(hour)){
                Entry entry = new Entry();
                entry.setX(xOffset + i);
                entry.setY((int)hourlyData.get(hour).getHumidity());

                values.add(entry);
            }

        }

        LineDataSet set = new LineDataSet(values, "");
        styleDataSet(set, Color.parseColor("#00B2DE"), LineDataSet.Mode.HORIZONTAL_BEZIER);

        bcChart.getLineData().addDataSet(set);
        bcChart.notifyDataSetChanged();
        bcChart.postInvalidate();
    }

    /**
     * Installs a fresh LineData with one invisible zero entry at every x from 0 to pointCount +
     * 2*xOffset - 1 (0 to 25 for 24 and 1). This fixes the x range used by touch mapping and keeps
     * the y range starting at zero. The build and selection methods add to getLineData(), so this
     * must run before them.
     */
    public void resetChart(int pointCount, int xOffset){
        List<Entry> values = new ArrayList<>();
        for(int i=0; i<pointCount + xOffset * 2; i++){
            values.add(new Entry(i, 0));
        }

        LineDataSet set = new LineDataSet(values, "");
        set.setDrawCircles(false);
        set.setHighlightEnabled(false);
        set.setDrawValues(false);
        set.setHighLightColor(Color.TRANSPARENT);
        set.setColor(Color.TRANSPARENT);

        LineData data = new LineData(set);
        bcChart.setData(data);
    }

    /**
     * Shared look for reading lines: no circles, values or fill, and a transparent highlight; a
     * null mode falls back to horizontal bezier.
     */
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

        if (mode == null) {
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        } else {
            dataSet.setMode(mode);
        }

        dataSet.setLabel(null);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
    }

    /**
     * Turns off zoom and the grid, and keeps 24 dp at the bottom for axis labels with no other
     * padding. With no left padding, x = 0 sits at the left edge, which is what lets pointWidth
     * map a raw touch x onto an index.
     */
    private void setupChart(LineChart chart, int pointCount){
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighlightPerTapEnabled(true);
        chart.setTouchEnabled(true);

        chart.setViewPortOffsets(0, 0, 0, DeviceUtils.dipToPx(24));

        // Panel mode hides the number panel and relies on the marker and the chart's own value
        // selection. Otherwise a custom touch handler drives showValueAt, and the panel shows the
        // numbers.
        if(panelMode){
            flPanel.setVisibility(View.INVISIBLE);

            // The marker receives the range type, the xOffset and a third value that is 2 for
            // deviceType 1 and 3 for deviceType 2.
            if(deviceType == 1){

                if(rangeType == 1){
                    markerView.setDisplayParams(1, xOffset, 2);
                }else if(rangeType == 2){
                    markerView.setDisplayParams(2, xOffset, 2);
                }else if(rangeType == 3){
                    markerView.setDisplayParams(3, xOffset, 2);
                }

            }else if(deviceType == 2){

                if(rangeType == 1){
                    markerView.setDisplayParams(1, xOffset, 3);
                }else if(rangeType == 2){
                    markerView.setDisplayParams(2, xOffset, 3);
                }else if(rangeType == 3){
                    markerView.setDisplayParams(3, xOffset, 3);
                }

            }

            this.markerView.setChartView(chart);

            chart.setMarker(markerView);
            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // The entry's x is already a chart index, so it goes straight to showValueAt.
                    int index = (int) e.getX();
                    showValueAt(index);
                }

                @Override
                public void onNothingSelected() {

                }

            });

        }else{
            flPanel.setVisibility(View.VISIBLE);
            chart.setOnTouchListener(new ChartTouchListener(chart) {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Stops parent views from intercepting, so a horizontal drag keeps
                            // feeding this chart.
                            chart.requestDisallowInterceptTouchEvent(true);
                            // Example: with pointWidth 43.2, a touch at x = 500 gives index 11,
                            // which is slot 10. Only indexes from xOffset to totalPoints-xOffset-1
                            // are accepted, which skips the padding slots at both ends.
                            int downIndex = (int) (event.getX() / pointWidth);
                            if (downIndex >= xOffset && downIndex < totalPoints - xOffset) {
                                // Moves that stay within the same index skip the redraw.
                                if (lastSelectedIndex != downIndex) {
                                    lastSelectedIndex = downIndex;
                                    showValueAt(lastSelectedIndex);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int moveIndex = (int) (event.getX() / pointWidth);
                            if (moveIndex >= xOffset && moveIndex < totalPoints - xOffset) {
                                if (lastSelectedIndex != moveIndex) {
                                    lastSelectedIndex = moveIndex;
                                    showValueAt(lastSelectedIndex);
                                }
                            }
                            break;
                    }
                    // Returning true claims every event of the gesture for this handler.
                    return true;
                }
            });
        }

        this.xAxis = chart.getXAxis();
        this.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The axis starts at 0 so the left padding slot is included.
        this.xAxis.setAxisMinimum(0);
        this.xAxis.setAxisLineWidth(DeviceUtils.dipToPx(1));
        this.xAxis.setAxisLineColor(Color.parseColor("#F9F9F9"));
        this.xAxis.setDrawGridLines(false);
        this.xAxis.setTextColor(Color.parseColor("#AAAAAA"));
        // setupChart is called with totalPoints, so every x gets a label slot; the formatter below
        // decides which slots get text.
        this.xAxis.setLabelCount(pointCount, false);
        this.xAxis.setAvoidFirstLastClipping(true);
        this.xAxis.setDrawLimitLinesBehindData(true);

        // Converts an x value to a slot (value - xOffset) and returns text only for chosen slots,
        // an empty string otherwise.
        this.xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value - xOffset;

                if(rangeType == 1){

                    // Hour slots 5, 11 and 17 (x 6, 12 and 18) show the slot's hour as HH:00.
                    if(index == 5 || index == 11 || index == 17){
                        return StringUtils.toTwoDigits(hourKeys.get(index)) + ":00";
                    }else{
                        return "";
                    }

                }else if(rangeType == 3){
                    // Panel mode labels slots 0, 5, 10, 15, 19, 24 and 29, with dash padding
                    // before the first label and after the last; otherwise only slots 7, 14 and 21
                    // are labelled.
                    if(panelMode){
                        if(index == 0){
                            return "-    " + dateLabels.get(index);
                        }else if(index == 5 || index == 10 || index == 15
                            || index == 19 || index == 24){
                            return dateLabels.get(index);
                        }else{
                            if(index == 29){
                                return dateLabels.get(index) + "    -";
                            }else{
                                return "";
                            }
                        }
                    }else{
                        if(index == 7 || index == 14 || index == 21){
                            return dateLabels.get(index);
                        }else{
                            return "";
                        }
                    }
                }else if(rangeType == 2){
                    // Panel mode labels each day slot (the multiples of 3) with the day at index /
                    // 3; otherwise dayLabels positions 1, 3 and 5 are read directly.
                    if(panelMode){
                        if(index == 0 || index == 3 || index == 6 || index == 9 || index == 12 || index == 15 || index == 18){
                            return dayLabels.get(index / 3);
                        }else{
                            return "";
                        }
                    }else{
                        if(index == 1 || index == 3 || index == 5){
                            return dayLabels.get(index);
                        }else{
                            return "";
                        }
                    }
                }

                // Any other range type gets no labels.
                return "";
            }
        });

        this.leftAxis = chart.getAxisLeft();
        this.rightAxis = chart.getAxisRight();
        this.rightAxis.setEnabled(false);

        // Outside panel mode the left axis is hidden, though the styling below still applies to
        // it.
        if (!panelMode) {
            this.leftAxis.setEnabled(false);
        }
        this.leftAxis.setTextColor(Color.GRAY);
        this.leftAxis.setDrawLimitLinesBehindData(true);
        this.leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        this.leftAxis.setDrawGridLines(true);
        this.leftAxis.setGridColor(Color.parseColor("#F9F9F9"));
        this.leftAxis.setGridLineWidth(1f);
        this.leftAxis.setAxisLineColor(Color.parseColor("#FFFFFF"));
        this.leftAxis.setAxisLineWidth(1f);

        this.leftAxis.setGranularityEnabled(true);
        // The axis floor is 0 and four evenly spaced labels are forced; the formatter blanks
        // values at or below zero, so the baseline has no label.
        this.leftAxis.setAxisMinimum(0);

        this.leftAxis.setLabelCount(4, true);
        this.leftAxis.setYOffset(12);
        this.leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int vInt = (int)value;
                if (vInt <= 0) {
                    return "";
                } else {
                    return "" + vInt;
                }
            }
        });

        chart.getDescription().setEnabled(false);

        this.legend = chart.getLegend();
        this.legend.setEnabled(false);
    }

    /**
     * Sets the fields directly. They must be in place before the view is created, because
     * onViewCreated runs loadData with them; isFullScreen becomes panelMode.
     */
    public static G30InfoFragment newInstance(int deviceType, long deviceId,
                                              int rangeType, boolean isFullScreen) {
        G30InfoFragment fragment = new G30InfoFragment();
        fragment.deviceType = deviceType;
        fragment.deviceId = deviceId;
        fragment.rangeType = rangeType;

        fragment.panelMode = isFullScreen;
        return fragment;
    }
}
