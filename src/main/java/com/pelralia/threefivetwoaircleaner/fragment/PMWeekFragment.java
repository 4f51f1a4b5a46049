/*
 * Shows a seven-day line chart of indoor and outdoor PM values for the device held by the hosting
 * BoxPMMenuActivity. Each onResume starts a QueryDayPmTask on a new thread and gives it this
 * fragment's handler; the handler's messages call updateChart. updateChart parses both series,
 * spreads six axis labels between their minimum and maximum, and builds one entry per day from six
 * days ago to today. It then widens the graph and posts a scroll toward its right end.
 */
package com.pelralia.threefivetwoaircleaner.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.activity.BoxPMMenuActivity;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.engine.QueryDayPmTask;
import com.pelralia.threefivetwoaircleaner.f.DisplayUtils;
import com.pelralia.threefivetwoaircleaner.view.ChartDataSet;
import com.pelralia.threefivetwoaircleaner.view.ChartEntry;
import com.pelralia.threefivetwoaircleaner.view.LineGraph;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PMWeekFragment extends Fragment{
	
	/**
	 * This is a cast of the attached activity. onCreateView reads device from it, and loadData
	 * reads cityName.
	 */
	private BoxPMMenuActivity activity;
	private TextView unitLabel;
	private View rootView;
	private TextView valueLabel5, valueLabel4, valueLabel3, valueLabel2, valueLabel1, valueLabel0;
	private Device device;
	private String deviceMac;
	private LineGraph lineGraph;
	/**
	 * Set in onAttach and cleared in onDetach(). It gates loadData and updateChart, so a result that
	 * arrives after detach touches neither the activity nor the views.
	 */
	private boolean attached;
	/**
	 * The six axis label texts, rewritten on each updateChart; index 0 holds the highest value and
	 * index 5 the lowest.
	 */
	private String[] values = new String[] {"0", "0", "0", "0", "0", "0"};
	
	HorizontalScrollView scrollView;
	
	/**
	 * QueryDayPmTask receives this handler, and its message cases are what lead to updateChart.
	 */
	private final Handler handler = new PMWeekHandler(this);
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BoxPMMenuActivity)activity;
		attached = true;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		attached = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The query runs again on every resume, so returning to the fragment reloads the week.
		loadData();
	}
	
	private void loadData() {
		if(attached){
			// Nothing cancels this thread; if its result comes back after detach, the attached
			// check in updateChart drops it.
			QueryDayPmTask task = new QueryDayPmTask(getActivity(), deviceMac, handler, activity.cityName);
			Thread t = new Thread(task);
			t.start();
		}
	}
	
	private void initViews() {
		valueLabel5 = (TextView)rootView.findViewById(R.id.valueLabel5);
		valueLabel4 = (TextView)rootView.findViewById(R.id.valueLabel4);
		valueLabel3 = (TextView)rootView.findViewById(R.id.valueLabel3);
		valueLabel2 = (TextView)rootView.findViewById(R.id.valueLabel2);
		valueLabel1 = (TextView)rootView.findViewById(R.id.valueLabel1);
		valueLabel0 = (TextView)rootView.findViewById(R.id.valueLabel0);
		
		lineGraph = (LineGraph)rootView.findViewById(R.id.chart);
		scrollView = (HorizontalScrollView)rootView.findViewById(R.id.scrollView);
		
		unitLabel = (TextView)rootView.findViewById(R.id.unitLabel);
		unitLabel.setText("μg/m3");
	}
	
	/**
	 * Each element of the "data" and "dataOut" arrays is an object whose first key is a day of the
	 * month and whose value is the reading; for example, {"14":"23.456"} gives day 14 with 23.46.
	 * A null JSON or an empty array gives a single zero reading for day 1. A parse error is
	 * logged, and the series keeps whatever was parsed before the error.
	 */
	@SuppressWarnings("deprecation")
	void updateChart(String json, String jsonOut) {
		if (attached) {
			ArrayList<Float> valueList = new ArrayList<Float>();
			ArrayList<Integer> dateList = new ArrayList<Integer>();
			Map<Integer, Float> valueMap = new HashMap<Integer, Float>();
			ArrayList<Float> valueListOut = new ArrayList<Float>();
			ArrayList<Integer> dateListOut = new ArrayList<Integer>();
			Map<Integer, Float> valueMapOut = new HashMap<Integer, Float>();
			if (json != null) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					JSONArray jsonData = jsonObject.getJSONArray("data");
					if (jsonData.length() != 0) {
						for(int i=0;i<jsonData.length();i++){
							JSONObject dayEntry = jsonData.getJSONObject(i);
							String date = dayEntry.names().get(0).toString();
							float val = Float.parseFloat(dayEntry.getString(date));
							// 保留两位小数
							BigDecimal bg = new BigDecimal(val); 
							// Rounds half up to two decimals, so 23.456 becomes 23.46; the same
							// rounded value goes into the list and the map.
							val = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							valueList.add(val);
							// The day is stored as an int so it can be matched against
							// Calendar.DATE below. A non-numeric key throws and ends parsing of
							// this series.
							dateList.add(Integer.parseInt(date));
							valueMap.put(Integer.parseInt(date), val);
						}
					} else {
						// An empty array still yields one zero reading for day 1, so this branch
						// leaves the series non-empty.
						float val = Float.parseFloat("0");
						// 保留两位小数
						BigDecimal bg = new BigDecimal(val); 
						val = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
						valueList.add(val);
						dateList.add(Integer.parseInt("1"));
						valueMap.put(Integer.parseInt("1"), val);
					}
				} catch(Exception e) {
					Log.e("EnergyMonthFragment", e.getMessage(), e);
				}
			} else {
				float val = Float.parseFloat("0");
				// 保留两位小数
				BigDecimal bg = new BigDecimal(val); 
				val = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				valueList.add(val);
				dateList.add(Integer.parseInt("1"));
				valueMap.put(Integer.parseInt("1"), val);
			}
			if (jsonOut != null) {
				try {
					JSONObject jsonObject = new JSONObject(jsonOut);
					JSONArray jsonData = jsonObject.getJSONArray("dataOut");
					if (jsonData.length() != 0) {
						for(int i=0;i<jsonData.length();i++){
							JSONObject dayEntry = jsonData.getJSONObject(i);
							String date = dayEntry.names().get(0).toString();
							float val = Float.parseFloat(dayEntry.getString(date));
							// 保留两位小数
							BigDecimal bg = new BigDecimal(val); 
							val = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							valueListOut.add(val);
							dateListOut.add(Integer.parseInt(date));
							valueMapOut.put(Integer.parseInt(date), val);
						}
					} else {
						float val = Float.parseFloat("0");
						// 保留两位小数
						BigDecimal bg = new BigDecimal(val); 
						val = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
						valueListOut.add(val);
						dateListOut.add(Integer.parseInt("1"));
						valueMapOut.put(Integer.parseInt("1"), val);
					}
				} catch(Exception e) {
					Log.e("EnergyMonthFragment", e.getMessage(), e);
				}
			} else {
				float val = Float.parseFloat("0");
				// 保留两位小数
				BigDecimal bg = new BigDecimal(val); 
				val = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				valueListOut.add(val);
				dateListOut.add(Integer.parseInt("1"));
				valueMapOut.put(Integer.parseInt("1"), val);
			}
			// Both maps are empty only when both parses threw before adding an entry, because
			// every other branch adds at least one.
			if (valueMap.isEmpty() && valueMapOut.isEmpty()) { //查不到数据
				return;
			}
			// Both calendars start six days back, so the seven loop steps end on today; on the
			// 14th, for example, they cover the 8th to the 14th.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -6);
			Calendar calendarOut = Calendar.getInstance();
			calendarOut.add(Calendar.DATE, -6);
			ChartDataSet chartDataSet = new ChartDataSet();
			ChartDataSet chartDataSetOut = new ChartDataSet();		
			// Stays -1 unless one of the seven days is the 1st of a month. Both loops cover the
			// same days, so they set the same index.
			int todayPosition = -1;
			float dataMax = valueList.isEmpty() ? 0f : Collections.max(valueList);
			float dataMin = valueList.isEmpty() ? 0f : Collections.min(valueList);
			float dataMaxOut = valueListOut.isEmpty() ? 0f : Collections.max(valueListOut);
			float dataMinOut = valueListOut.isEmpty() ? 0f : Collections.min(valueListOut);
			// The axis spans the larger maximum and the smaller minimum of the two series.
			dataMax = dataMax >= dataMaxOut ? dataMax : dataMaxOut;
			dataMin = dataMin <= dataMinOut ? dataMin : dataMinOut;
			// With fewer than seven indoor readings the axis starts at 0.
			if(valueList.size() < 7 && valueList.size() < 7){
				dataMin = 0;
			}
			// i runs from 0 to 5 and writes values[5-i], so the lowest value lands in index 5. For
			// example, with min 0 and max 42 the steps are 0, 8.4, 16.8, 25.2, 33.6 and 42,
			// rounded to 0, 8, 17, 25, 34 and 42, giving values[5]="0" and values[0]="42".
			for (int i=0; i<=5; i++){
				float vi = dataMin + (dataMax - dataMin) * ((float)i / 5);
				values[5-i] = String.format("%d", Math.round(vi));
			}
			valueLabel5.setText(values[5]);
			valueLabel4.setText(values[4]);
			valueLabel3.setText(values[3]);
			valueLabel2.setText(values[2]);
			valueLabel1.setText(values[1]);
			valueLabel0.setText(values[0]);
			for (int i=0; i<7; i++) {
				ChartEntry chartEntry = new ChartEntry();
				chartEntry.setX(i);
				String day = getString(R.string.monthTag, calendar.get(Calendar.DATE));
				chartEntry.setLabel(day);
				// A day with no reading plots as 0; contains boxes the int and matches by value.
				if (dateList.contains(calendar.get(Calendar.DATE))) {
					chartEntry.setY(valueMap.get(calendar.get(Calendar.DATE)));
				} else {
					chartEntry.setY(0.0f);
				}
				chartDataSet.addEntry(chartEntry);
				if (calendar.get(Calendar.DATE) == 1) {
					todayPosition = i;
				}
				calendar.add(Calendar.DATE, 1);
			}
			for (int i=0; i<7; i++) {
				ChartEntry chartEntry = new ChartEntry();
				chartEntry.setX(i);
				String day = getString(R.string.monthTag, calendarOut.get(Calendar.DATE));
				chartEntry.setLabel(day);
				if (dateListOut.contains(calendarOut.get(Calendar.DATE))) {
					chartEntry.setY(valueMapOut.get(calendarOut.get(Calendar.DATE)));
				} else {
					chartEntry.setY(0.0f);
				}
				chartDataSetOut.addEntry(chartEntry);
				if (calendarOut.get(Calendar.DATE) == 1) {
					todayPosition = i;
				}
				calendarOut.add(Calendar.DATE, 1);
			}

			// Each day gets a 50 dp column, so the graph is seven columns wide.
			int chartWidth = DisplayUtils.dip2px(getActivity(), 50.0F);
			ViewGroup.LayoutParams params = lineGraph.getLayoutParams();
			params.width = chartWidth * 7;
			lineGraph.setLayoutParams(params);
			lineGraph.setSubValue(todayPosition);
			lineGraph.setLineToFill(0);
			lineGraph.setIndoorDataSet(chartDataSet);
			lineGraph.setOutdoorDataSet(chartDataSetOut);
			// The scroll is posted 20 ms later on a new Handler for the current thread, to an x of
			// the graph width minus 400 px.
			new Handler().postDelayed(new PMWeekScrollRunnable(this,params.width - 400), 20);//滚动条移到最右边
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.fragment_box_pm_chart, null);
		} catch(Exception e) {
		}
		
		// onAttach has already set activity by this point. Its device must be non-null, because
		// its MAC address is read here.
		device = activity.device;
		deviceMac = device.getMacAddress();

		initViews();
		
		lineGraph.setUnit("μg/m3");
		return rootView;
	}
	

}
