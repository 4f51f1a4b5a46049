/*
 * Shows a chart marker popup for the selected entry of an MPAndroidChart chart, filling a title
 * and two numbers from lookup tables the host pushes in. setDisplayParams must run first. It fixes
 * the range (1 hourly, 2 daily, 3 dated), the data type (1 PM with outdoor, 2 CO2 indoor only, 3
 * temperature and humidity) and the base index. It also rebuilds the matching time labels, counted
 * back from now. setHourlyData, setDailyData and setDateData supply value maps and key lists.
 * refreshContent then turns the entry's x into a list index, finds the key at that index and reads
 * the values, showing "--" for anything left negative.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetInsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.SevenDaysPmResult;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;

public class PollutantMarkerView extends MarkerView {

    /**
     * Outdoor PM per hourly key, read only when dataType is 1; replaced as a whole by
     * setHourlyData.
     */
    private ArrayMap<Integer, Integer> hourlyPmValues = new ArrayMap<>();
    private ArrayMap<Integer, GetInsidePm25Result.Value> hourlyIndoorValues = new ArrayMap<>();
    /**
     * Hourly keys in label order: position i pairs with hourLabels position i, so the host must
     * supply at least pointCount keys, oldest first.
     */
    private LinkedList<Integer> hourlyKeys = new LinkedList<>();

    /**
     * Daily maps keyed like dailyKeys; a day's position in dailyKeys matches its position in
     * dayLabels.
     */
    private ArrayMap<Integer, SevenDaysPmResult.OutDatasBean> dailyOutdoorData = new ArrayMap<>();
    private ArrayMap<Integer, SevenDaysPmResult.InDatasBean> dailyIndoorData = new ArrayMap<>();
    private LinkedList<Integer> dailyKeys = new LinkedList<>();

    /**
     * Keyed by the MM/dd strings that buildDateKeys puts in dateKeys.
     */
    private ArrayMap<String, Float> outdoorPmByDate = new ArrayMap<>();
    private ArrayMap<String, GetInsidePm25Result.Value> indoorValuesByDate = new ArrayMap<>();

    private LinkedList<String> hourLabels = new LinkedList<>();
    private LinkedList<String> dayLabels = new LinkedList<>();
    /**
     * dateKeys holds MM/dd lookup keys and dateLabels the yyyy-MM-dd titles for the same days;
     * both keep equal length and order.
     */
    private LinkedList<String> dateKeys = new LinkedList<>();
    private LinkedList<String> dateLabels = new LinkedList<>();

    private TextView titleView;
    private LinearLayout outdoorLayout;
    private TextView outdoorLabel, outdoorValue;
    private TextView indoorLabel, indoorValue;

    public OnEntrySelectListener entrySelectListener;

    private int dataType;
    private int range;
    /**
     * Derived from range: 24, 7 or 30; sets how many labels are built.
     */
    private int pointCount;
    /**
     * Subtracted from an entry's x to get a list position, so x equal to baseIndex maps to the
     * oldest label.
     */
    private int baseIndex;

    /**
     * The marker layout passed in must contain all of these ids; findViewById returns null for any
     * that is missing.
     */
    public PollutantMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        titleView = findViewById(R.id.tv_title);
        outdoorLayout = findViewById(R.id.ll_outdoor);
        outdoorLabel = findViewById(R.id.tv_outdoor);
        outdoorValue = findViewById(R.id.outdoor_num);

        LinearLayout indoorLayout = findViewById(R.id.ll_indoor);
        indoorLabel = findViewById(R.id.tv_indoor);
        indoorValue = findViewById(R.id.indoor_num);
    }

    /**
     * Builds pointCount labels ending at the current hour, oldest first. The first pass keeps
     * "now" and each later pass steps back one hour, then the list is reversed. Example: 24 points
     * at 15:xx run from 16 of the previous day up to 15 today.
     */
    private void buildHourLabels() {
        hourLabels.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        for (int i = 0; i < pointCount; i++) {
            if (i != 0) {
                calendar.add(Calendar.HOUR_OF_DAY, -1);
            }
            Date date = calendar.getTime();
            String key = formatHour(date.getTime());
            hourLabels.add(key);
        }
        Collections.reverse(hourLabels);
    }

    /**
     * Call before the marker is shown and again whenever the chart's range or type changes. An
     * unlisted dataType leaves the row labels as they were. An unlisted range keeps the old
     * pointCount and labels.
     */
    public void setDisplayParams(int range, int base, int dataType) {
        this.range = range;
        this.baseIndex = base;
        this.dataType = dataType;

        // Type 2 hides the outdoor row. Type 3 reuses the indoor row for temperature and the
        // outdoor row for humidity.
        switch (dataType) {
            case 1:
                indoorLabel.setText("室内");
                outdoorLabel.setText("室外");
                outdoorLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                indoorLabel.setText("室内");
                outdoorLabel.setText("室外");
                outdoorLayout.setVisibility(View.GONE);
                break;
            case 3:
                indoorLabel.setText("温度");
                outdoorLabel.setText("湿度");
                outdoorLayout.setVisibility(View.VISIBLE);
                break;
        }

        switch (this.range) {
            case 1:
                pointCount = 24;
                buildHourLabels();
                break;
            case 2:
                pointCount = 7;
                buildDayLabels();
                break;
            case 3:
                pointCount = 30;
                buildDateKeys();
                break;
        }
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the popup left by half its width and up by its full height, so it sits centred
        // above the point; a 200 by 80 view gives (-100, -80).
        MPPointF offset = new MPPointF(-(getWidth() / 2), -getHeight());
        return offset;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Both numbers start at -1, which later means no data.
        String title = "";
        int outdoorNum = -1, indoorNum = -1;
        // x is truncated to an int before the base index is subtracted.
        int entryIndex = (int) e.getX();

        // The listener hears every selection first, even when the lookup below finds nothing or
        // returns early.
        if (entrySelectListener != null) {
            entrySelectListener.onEntrySelect(e, highlight);
        }

        switch (range) {
            case 1:
                // Example: x 30 with base 10 gives position 20. The position must lie within the
                // built labels and keys, or LinkedList.get throws IndexOutOfBoundsException.
                int index1 = entryIndex - baseIndex;
                title = hourLabels.get(index1);
                Integer key = hourlyKeys.get(index1);
                if (hourlyIndoorValues.containsKey(key)) {
                    GetInsidePm25Result.Value value = hourlyIndoorValues.get(key);
                    long date = value.getReportTime();
                    // When an indoor record exists, its own report time replaces the generated
                    // label, with 时 (hour) appended.
                    title = formatHour(date) + "时";
                    double v;
                    switch (dataType) {
                        case 1:
                            v = value.getPmValue();
                            indoorNum = (int) v;
                            break;
                        case 2:
                            v = value.getCo2();
                            indoorNum = (int) v;
                            break;
                        case 3:
                            indoorNum = (int) value.getTemperature();
                            outdoorNum = (int) value.getHumidity();
                            break;
                    }
                }
                // Outdoor PM fills the outdoor slot only for type 1; for type 3 that slot already
                // holds humidity.
                if (hourlyPmValues.containsKey(key) && dataType == 1) {
                    outdoorNum = hourlyPmValues.get(key);
                }
                break;
            case 2:
                // Each day spans three x positions, so the offset is divided by 3: offsets 0 to 2
                // give day 0, 3 to 5 give day 1, 20 gives day 6.
                int index2 = (entryIndex - baseIndex) / 3;
                title = dayLabels.get(index2);
                Integer key2 = dailyKeys.get(index2);
                if (dailyIndoorData.containsKey(key2)) {
                    SevenDaysPmResult.InDatasBean value = dailyIndoorData.get(key2);
                    float v;
                    switch (dataType) {
                        case 1:
                            v = value.getPmValue();
                            indoorNum = (int) v;
                            break;
                        case 2:
                            v = value.getCo2();
                            indoorNum = (int) v;
                            break;
                        case 3:
                            indoorNum = (int) value.getTemperature();
                            outdoorNum = (int) value.getHumidity();
                            break;
                    }
                }
                if (dailyOutdoorData.containsKey(key2) && dataType == 1) {
                    outdoorNum = (int) dailyOutdoorData.get(key2).getPmValue();
                }
                break;
            case 3:
                int index3 = entryIndex - baseIndex;
                // Positions past the last dated label return here, before the views are touched,
                // so the popup keeps its previous text.
                if (index3 >= dateLabels.size()) {
                    return;
                }
                title = dateLabels.get(index3);
                String key3 = dateKeys.get(index3);
                if (indoorValuesByDate.containsKey(key3)) {
                    GetInsidePm25Result.Value value = indoorValuesByDate.get(key3);
                    double v;
                    switch (dataType) {
                        case 1:
                            v = value.getPmValue();
                            indoorNum = (int) v;
                            break;
                        case 2:
                            v = value.getCo2();
                            indoorNum = (int) v;
                            break;
                        case 3:
                            indoorNum = (int) value.getTemperature();
                            outdoorNum = (int) value.getHumidity();
                            break;
                    }
                }
                if (outdoorPmByDate.containsKey(key3) && dataType == 1) {
                    // The float outdoor value is truncated toward zero, so 35.9 shows as 35.
                    outdoorNum = Integer.valueOf(outdoorPmByDate.get(key3).intValue());
                }
                break;
        }

        titleView.setText(title);
        // Any negative number, including a measured one such as a sub-zero temperature, is shown
        // as "--".
        if (outdoorNum < 0) {
            outdoorValue.setText("--");
        } else {
            outdoorValue.setText(String.valueOf(outdoorNum));
        }
        if (indoorNum < 0) {
            indoorValue.setText("--");
        } else {
            indoorValue.setText(String.valueOf(indoorNum));
        }

        // MarkerView re-measures and lays itself out here, so this must come after the text
        // changes.
        super.refreshContent(e, highlight);
    }

    public void setOnEntrySelect(OnEntrySelectListener listener) {
        this.entrySelectListener = listener;
    }

    /**
     * Hour-precision string (year/month/day and a 24-hour hour). It builds a new formatter on each
     * call, using the default locale and time zone.
     */
    public static String formatHour(Long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH");
        String date = dateFormat.format(millis);
        return date;
    }

    /**
     * Unlike the hourly labels, this steps back before the first read, so today is left out; 7
     * points cover the seven days before today, oldest first.
     */
    private void buildDayLabels() {
        dayLabels.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        for (int i = 0; i < pointCount; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date date = calendar.getTime();
            String key = formatDate(date.getTime());
            dayLabels.add(key);
        }
        Collections.reverse(dayLabels);
    }

    /**
     * Stores the given references, so later changes the caller makes to these collections show up
     * in the popup.
     */
    public void setHourlyData(ArrayMap<Integer, GetInsidePm25Result.Value> indoorValues, ArrayMap<Integer, Integer> outdoorValues, LinkedList<Integer> keys) {
        this.hourlyIndoorValues = indoorValues;
        this.hourlyPmValues = outdoorValues;
        this.hourlyKeys = keys;
    }

    /**
     * Only for range 3; both maps must use the MM/dd keys from dateKeys.
     */
    public void setDateData(ArrayMap<String, GetInsidePm25Result.Value> valueList, ArrayMap<String, Float> pm25OutdoorData) {
        this.indoorValuesByDate = valueList;
        this.outdoorPmByDate = pm25OutdoorData;
    }

    public static String formatDate(Long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = dateFormat.format(millis);
        return date;
    }

    /**
     * Builds 30 days ending yesterday into two parallel lists: MM/dd for lookups and yyyy-MM-dd
     * for titles. Both lists are reversed so the oldest day is first.
     */
    private void buildDateKeys() {
        dateKeys.clear();
        dateLabels.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        //去除当天
        for (int i = 0; i < pointCount; i++) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                Date date = calendar.getTime();
                String key = formatDateLabel(date.getTime());
                dateKeys.add(key);
                String label = formatDate(date.getTime());
                dateLabels.add(label);
        }
        Collections.reverse(dateKeys);
        Collections.reverse(dateLabels);
    }
    /**
     * 将时间戳格式化为 MM/dd
     */
    private String formatDateLabel(long longDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
        String time = dateFormat.format(longDate);
        return time;
    }

    /**
     * Only for range 2; keys must be in the same oldest-first order as dayLabels.
     */
    public void setDailyData(ArrayMap<Integer, SevenDaysPmResult.InDatasBean> indoorData, ArrayMap<Integer, SevenDaysPmResult.OutDatasBean> outdoorData, LinkedList<Integer> keys) {
        this.dailyIndoorData = indoorData;
        this.dailyOutdoorData = outdoorData;
        this.dailyKeys = keys;
    }

    /**
     * Called from refreshContent on each selection, before the popup text is filled.
     */
    public interface OnEntrySelectListener {
        void onEntrySelect(Entry e, Highlight highlight);
    }
}
